/*
 * Inflates the user center screen and keeps references to its username text, user icon and view
 * pager, without binding any data to them.
 */
package com.tencent.gamehelper.ui.account;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.xw.R;

public class UserCenterActivity extends BaseActivity {
    private TextView usernameText;
    private ImageView userIconView;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center);

        initViews();
    }

    /**
     * The three views are only looked up and stored; no text, image or adapter is set on them
     * here.
     */
    private void initViews() {
        usernameText = (TextView) findViewById(R.id.tgt_usercenter_username);
        userIconView = (ImageView) findViewById(R.id.tgt_usercenter_user_icon);
        viewPager = (ViewPager) findViewById(R.id.tgt_usercenter_viewpager);
    }
}
