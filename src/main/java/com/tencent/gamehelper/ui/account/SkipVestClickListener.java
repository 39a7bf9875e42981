package com.tencent.gamehelper.ui.account;

import android.view.View;

/**
 * "Not now" in the first-time tip: as "add", and then the first page shows.
 */
class SkipVestClickListener extends AddVestClickListener {

    SkipVestClickListener(VestRoleFragment fragment, String userId, int gameId) {
        super(fragment, userId, gameId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        ((RoleManageActivity) fragment.getActivity()).viewPager.setCurrentItem(0);
    }
}
