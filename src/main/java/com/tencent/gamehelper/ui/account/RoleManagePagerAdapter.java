package com.tencent.gamehelper.ui.account;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The four pages of RoleManageActivity, in the order of its radio buttons.
 */
class RoleManagePagerAdapter extends FragmentPagerAdapter {
    private final RoleManageActivity activity;

    RoleManagePagerAdapter(RoleManageActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return activity.mainMinorFragment;
            case 1:
                return activity.commonRoleFragment;
            case 2:
                return activity.chatRoleFragment;
            default:
                return activity.vestRoleFragment;
        }
    }

    @Override
    public int getCount() {
        return 4;
    }

    /** The pages keep their views, so each reloads for the game now chosen. */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        activity.mainMinorFragment.reloadData();
        activity.commonRoleFragment.onReload();
        activity.chatRoleFragment.onReload();
        activity.vestRoleFragment.refreshData();
    }
}
