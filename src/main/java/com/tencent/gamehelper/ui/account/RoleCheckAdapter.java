package com.tencent.gamehelper.ui.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.xw.R;

import java.util.List;

/**
 * Role rows of the role management pages: name, then area, server and level, and a check box for
 * the page's flag (hidden where the page has none).
 */
abstract class RoleCheckAdapter extends BaseAdapter {

    abstract List getRoles();

    /** Shows the role's flag in the check box and handles its taps, or hides it. */
    abstract void bindCheck(CheckBox check, Role role);

    @Override
    public int getCount() {
        return getRoles().size();
    }

    @Override
    public Role getItem(int position) {
        return (Role) getRoles().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.role_manage_role_item, parent, false);
        }
        Role role = getItem(position);
        ((TextView) convertView.findViewById(R.id.role_name)).setText(role.f_roleName + (role.f_isMainRole ? "（主角色）" : ""));
        ((TextView) convertView.findViewById(R.id.role_info)).setText(role.f_areaName + " " + role.f_serverName + " Lv" + role.f_stringLevel);
        bindCheck((CheckBox) convertView.findViewById(R.id.role_check), role);
        return convertView;
    }
}
