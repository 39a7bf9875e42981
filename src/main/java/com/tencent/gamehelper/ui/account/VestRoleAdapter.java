package com.tencent.gamehelper.ui.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.xw.R;

/**
 * The game's non-main roles of VestRoleFragment; the check box toggles a vest role.
 */
class VestRoleAdapter extends BaseAdapter {
    private final VestRoleFragment fragment;

    VestRoleAdapter(VestRoleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.roles.size();
    }

    @Override
    public Role getItem(int position) {
        return (Role) fragment.roles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Role role = getItem(position);
        View view = RoleListAdapter.getRoleView(fragment.inflater, convertView, parent, role);
        CheckBox check = (CheckBox) view.findViewById(R.id.role_check);
        check.setText("马甲角色");
        check.setChecked(role.f_vest == 1);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.toggleVest(role, true);
            }
        });
        return view;
    }
}
