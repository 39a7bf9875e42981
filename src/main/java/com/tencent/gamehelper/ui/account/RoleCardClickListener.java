package com.tencent.gamehelper.ui.account;

import android.view.View;

/**
 * "大小号管理" on the role card page opens the role management.
 */
class RoleCardClickListener implements View.OnClickListener {
    final RoleCardFragment fragment;

    RoleCardClickListener(RoleCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openRoleManage();
    }
}
