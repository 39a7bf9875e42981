/*
 * Lists the fragment's roles with a common-role check box bound to f_display, and hands each tap
 * to the fragment's updateRole with the flag flipped.
 */
package com.tencent.gamehelper.ui.account;

import android.view.View;
import android.widget.CheckBox;

import com.tencent.gamehelper.model.Role;

import java.util.List;

/**
 * The game's roles of CommonRoleFragment; the check box adds or removes a common role.
 */
class CommonRoleAdapter extends RoleCheckAdapter {
    private final CommonRoleFragment fragment;

    CommonRoleAdapter(CommonRoleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    List getRoles() {
        return fragment.roles;
    }

    @Override
    void bindCheck(CheckBox check, final Role role) {
        check.setText("常用角色");
        check.setChecked(role.f_display == 1);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the chat page, no limit is checked here; f_display 1 becomes 0 and any
                // other value becomes 1.
                fragment.updateRole(role, role.f_display == 1 ? 0 : 1, true);
            }
        });
    }
}
