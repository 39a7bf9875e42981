package com.tencent.gamehelper.ui.account;

import android.view.View;

/**
 * The small avatar of the role card page in MainActivity opens the slider menu.
 */
class AvatarClickListener implements View.OnClickListener {
    private final RoleCardFragment fragment;

    AvatarClickListener(RoleCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getMainActivity().onSmallAvatarClicked();
    }
}
