package com.tencent.gamehelper.ui.personhomepage;

import android.app.Activity;
import android.content.Intent;

/**
 * A user's homepage.
 */
public class HomePageActivity extends PersonalHomePageActivity {
    public static void startHomePage(Activity activity, long userId) {
        activity.startActivity(new Intent(activity, HomePageActivity.class).putExtra("personal_homepage_user_id", userId));
    }
}
