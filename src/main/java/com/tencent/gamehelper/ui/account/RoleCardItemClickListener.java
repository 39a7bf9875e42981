package com.tencent.gamehelper.ui.account;

import android.view.View;
import android.widget.AdapterView;

/**
 * A cell of the account strip (its "大小号管理" header or an account) opens the role management.
 */
class RoleCardItemClickListener extends RoleCardClickListener implements AdapterView.OnItemClickListener {

    RoleCardItemClickListener(RoleCardFragment fragment) {
        super(fragment);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.openRoleManage();
    }
}
