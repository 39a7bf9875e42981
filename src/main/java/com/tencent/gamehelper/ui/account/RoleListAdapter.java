package com.tencent.gamehelper.ui.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.xw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The roles of the account chosen in MainMinorAccountFragment.
 */
class RoleListAdapter extends BaseAdapter {
    private final MainMinorAccountFragment fragment;
    private List roles = new ArrayList();

    RoleListAdapter(MainMinorAccountFragment fragment) {
        this.fragment = fragment;
    }

    void setRoles(List roles) {
        this.roles = roles == null ? new ArrayList() : roles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return roles.size();
    }

    @Override
    public Role getItem(int position) {
        return (Role) roles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = getRoleView(fragment.layoutInflater, convertView, parent, getItem(position));
        view.findViewById(R.id.role_check).setVisibility(View.GONE);
        return view;
    }

    /** A role row of the role management pages: name, then area, server and level; its check box for the page's flag. */
    static View getRoleView(LayoutInflater inflater, View convertView, ViewGroup parent, Role role) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.role_manage_role_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.role_name)).setText(role.f_roleName + (role.f_isMainRole ? "（主角色）" : ""));
        ((TextView) convertView.findViewById(R.id.role_info)).setText(role.f_areaName + " " + role.f_serverName + " Lv" + role.f_stringLevel);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.role_check);
        check.setVisibility(View.VISIBLE);
        check.setOnClickListener(null);
        return convertView;
    }
}
