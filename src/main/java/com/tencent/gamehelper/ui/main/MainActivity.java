/*
 * Checks for a stored platform account before inflating anything, then wires the avatar to the
 * slider menu and the RadioGroup to showTab. showTab keeps one fragment per tab in
 * main_tab_content, tagged with "tab_" plus the checked button's id. Tab fragments are added once
 * and afterwards only hidden or shown, so each keeps its state while another tab is on screen.
 * onResume reloads the avatar, so changed account info shows on return.
 */
package com.tencent.gamehelper.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.SliderMenuLeftPopuFragment;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.contact.ContactFragment;
import com.tencent.gamehelper.ui.account.RoleCardFragment;
import com.tencent.gamehelper.ui.login.LoginActivity;
import com.tencent.gamehelper.ui.moment.MomentMainFragment;
import com.tencent.gamehelper.xw.R;

/**
 * The launcher: the signed-in user's small avatar, which opens the slider menu, over the tab area
 * whose tab bar shows one of the fragments written to live in it.
 * Without a stored account it opens the sign-in instead.
 */
public class MainActivity extends BaseActivity {
    private ImageView smallAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so smallAvatar stays null; onResume's account check skips
        // the image in that case.
        if (AccountMgr.getInstance().getPlatformAccountInfo() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        smallAvatar = (ImageView) findViewById(R.id.main_small_avatar);
        smallAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSmallAvatarClicked();
            }
        });
        RadioGroup tabs = (RadioGroup) findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });
        // Only on a fresh start is the first child checked, which fires the listener and shows
        // that tab. After recreation the fragment manager restores the fragments it had, and an
        // empty group shows nothing.
        if (savedInstanceState == null && tabs.getChildCount() > 0) {
            tabs.check(tabs.getChildAt(0).getId());
        }
    }

    /** Shows the tab's fragment, created the first time, and hides the others. */
    private void showTab(int tabId) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Only fragments placed in the tab container are hidden, so others, such as the slider
        // menu, are left alone.
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.getId() == R.id.main_tab_content) {
                transaction.hide(fragment);
            }
        }
        // The tag joins "tab_" with the button id: a button whose id is 7 gives "tab_7", so each
        // button maps to exactly one fragment.
        Fragment fragment = manager.findFragmentByTag("tab_" + tabId);
        if (fragment == null) {
            transaction.add(R.id.main_tab_content, createTab(tabId), "tab_" + tabId);
        } else {
            transaction.show(fragment);
        }
        // Committing synchronously lets a quick second switch find the just-added fragment by its
        // tag, and allowing state loss lets a switch made after state was saved go through instead
        // of throwing.
        transaction.commitNowAllowingStateLoss();
    }

    private Fragment createTab(int tabId) {
        switch (tabId) {
            case R.id.main_tab_contact:
                return new ContactFragment();
            case R.id.main_tab_moment:
                return new MomentMainFragment();
            case R.id.main_tab_role:
                return new RoleCardFragment();
            default:
                return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        if (account != null) {
            // default_avatar is shown when the URL is empty or the load fails.
            ImageLoader.getInstance().displayImage(account.avatar, smallAvatar, new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_avatar).showImageOnFail(R.drawable.default_avatar).build());
        }
    }

    public void onSmallAvatarClicked() {
        new SliderMenuLeftPopuFragment().showSafely(getSupportFragmentManager(), "slider_menu");
    }
}
