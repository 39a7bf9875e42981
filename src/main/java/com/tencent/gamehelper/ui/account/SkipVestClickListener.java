package com.tencent.gamehelper.ui.account;

import android.view.View;

/**
 * "Not now" in the first-time tip: the tip closes, the page is set up for a later visit and the
 * first page shows.
 */
class SkipVestClickListener implements View.OnClickListener {
    private final VestRoleFragment fragment;
    private final int gameId;

    SkipVestClickListener(VestRoleFragment fragment, String uin, int gameId) {
        this.fragment = fragment;
        this.gameId = gameId;
    }

    @Override
    public void onClick(View v) {
        fragment.tipDialog.dismiss();
        fragment.setupRoleList(gameId);
        ((RoleManageActivity) fragment.getActivity()).viewPager.setCurrentItem(0);
    }
}
