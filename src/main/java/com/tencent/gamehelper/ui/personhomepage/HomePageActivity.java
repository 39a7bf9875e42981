package com.tencent.gamehelper.ui.personhomepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A user's homepage (extra "userId" long).
 */
public class HomePageActivity extends PersonalHomePageActivity {
    public static void startHomePage(Activity activity, long userId) {
        activity.startActivity(new Intent(activity, HomePageActivity.class).putExtra("userId", userId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("personal_homepage_user_id", getIntent().getLongExtra("userId", 0));
        super.onCreate(savedInstanceState);
    }
}
