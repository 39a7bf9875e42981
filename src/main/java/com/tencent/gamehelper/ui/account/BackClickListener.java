package com.tencent.gamehelper.ui.account;

import android.view.View;

/**
 * Back on the role card page outside MainActivity closes its screen.
 */
class BackClickListener implements View.OnClickListener {
    private final RoleCardFragment fragment;

    BackClickListener(RoleCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
