/*
 * Maps each of RoleManageActivity's four radio button ids to a view pager index from 0 to 3, in
 * the page order of RoleManagePagerAdapter. RolePageChangeListener maps the other way, so a tap
 * and a swipe keep the button and the page in step.
 */
package com.tencent.gamehelper.ui.account;

import android.widget.RadioGroup;

import com.tencent.gamehelper.xw.R;

/**
 * A tap on one of RoleManageActivity's radio buttons shows its page.
 */
class GameCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private final RoleManageActivity activity;

    GameCheckedListener(RoleManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.main_minor_account) {
            activity.viewPager.setCurrentItem(0);
        } else if (checkedId == R.id.common_role) {
            activity.viewPager.setCurrentItem(1);
        } else if (checkedId == R.id.chat_role) {
            activity.viewPager.setCurrentItem(2);
        } else if (checkedId == R.id.sockpuppet_role) {
            // Any other id leaves the current page as it is.
            activity.viewPager.setCurrentItem(3);
        }
    }
}
