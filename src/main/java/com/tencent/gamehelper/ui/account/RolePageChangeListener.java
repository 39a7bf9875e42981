/*
 * Works the reverse of GameCheckedListener: the page the pager settles on checks the matching
 * radio button. That check fires GameCheckedListener, which selects the page already shown.
 */
package com.tencent.gamehelper.ui.account;

import android.support.v4.view.ViewPager;

/**
 * A swipe to another page of RoleManageActivity checks that page's radio button.
 */
class RolePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final RoleManageActivity activity;

    RolePageChangeListener(RoleManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                activity.mainMinorButton.setChecked(true);
                break;
            case 1:
                activity.commonRoleButton.setChecked(true);
                break;
            case 2:
                activity.chatRoleButton.setChecked(true);
                break;
            // Index 3 and above land on the vest role button; the pager has four pages.
            default:
                activity.sockpuppetRoleButton.setChecked(true);
                break;
        }
    }
}
