/*
 * Supplies VestRoleFragment's role list to the check adapter and binds each row's check box to the
 * role's vest flag, handing every click to the fragment's toggleVest.
 */
package com.tencent.gamehelper.ui.account;

import android.view.View;
import android.widget.CheckBox;

import com.tencent.gamehelper.model.Role;

import java.util.List;

/**
 * The game's non-main roles of VestRoleFragment; the check box toggles a vest role.
 */
class VestRoleAdapter extends RoleCheckAdapter {
    private final VestRoleFragment fragment;

    VestRoleAdapter(VestRoleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    List getRoles() {
        return fragment.roles;
    }

    @Override
    void bindCheck(CheckBox check, final Role role) {
        check.setText("马甲角色");
        // Checked only when f_vest is exactly 1; any other value shows the box unchecked.
        check.setChecked(role.f_vest == 1);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.toggleVest(role, true);
            }
        });
    }
}
