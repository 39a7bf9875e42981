package com.tencent.gamehelper.ui.personhomepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.xw.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The homepage (newer version) of the user "userId" (long extra; 0 = the signed-in user's own).
 * A link that names it (a forwarded moment's author) hands the user over in "data" (JSON).
 */
public class HomePageActivity extends BaseActivity {

    public static void startHomePage(Activity activity, long userId) {
        activity.startActivity(new Intent(activity, HomePageActivity.class).putExtra("userId", userId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main_content);
        if (savedInstanceState != null) {
            return;
        }
        long userId = getIntent().getLongExtra("userId", 0);
        String data = getIntent().getStringExtra("data");
        if (data != null) {
            try {
                userId = new JSONObject(data).optLong("userId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HomePageFragmentV2 fragment = new HomePageFragmentV2();
        Bundle args = new Bundle();
        args.putLong("userId", userId);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }
}
