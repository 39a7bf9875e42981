package com.tencent.gamehelper.ui.account;

import android.view.View;

/**
 * "Add a vest" in the first-time tip: the tip closes and the roles to choose from show.
 */
class AddVestClickListener implements View.OnClickListener {
    final VestRoleFragment fragment;
    private final int gameId;

    AddVestClickListener(VestRoleFragment fragment, String userId, int gameId) {
        this.fragment = fragment;
        this.gameId = gameId;
    }

    @Override
    public void onClick(View v) {
        fragment.tipDialog.dismiss();
        fragment.setupRoleList(gameId);
    }
}
