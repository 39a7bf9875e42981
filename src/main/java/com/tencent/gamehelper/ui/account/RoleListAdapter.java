/*
 * Supplies RoleCheckAdapter's rows from a list set by RoleListRefreshTask. This page has no flag,
 * so the check box is hidden.
 */
package com.tencent.gamehelper.ui.account;

import android.view.View;
import android.widget.CheckBox;

import com.tencent.gamehelper.model.Role;

import java.util.ArrayList;
import java.util.List;

/**
 * The roles of the account chosen in MainMinorAccountFragment.
 */
class RoleListAdapter extends RoleCheckAdapter {
    private List roles = new ArrayList();

    void setRoles(List roles) {
        // A null list becomes an empty one, so getCount never sees null; e.g. an account with no
        // entry in roleMap shows no rows.
        this.roles = roles == null ? new ArrayList() : roles;
        notifyDataSetChanged();
    }

    @Override
    List getRoles() {
        return roles;
    }

    @Override
    void bindCheck(CheckBox check, Role role) {
        check.setVisibility(View.GONE);
    }
}
