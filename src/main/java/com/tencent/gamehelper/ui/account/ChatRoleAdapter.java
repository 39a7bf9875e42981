package com.tencent.gamehelper.ui.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.xw.R;

import org.json.JSONObject;

/**
 * The game's roles of ChatRoleFragment; the check box sets or clears a chat role, at most
 * maxRoleNum of them.
 */
class ChatRoleAdapter extends BaseAdapter {
    private final ChatRoleFragment fragment;

    ChatRoleAdapter(ChatRoleFragment fragment) {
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
        check.setText("聊天角色");
        check.setChecked(role.f_roleChat == 1);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChatRole(role);
            }
        });
        return view;
    }

    private void setChatRole(Role role) {
        fragment.roleCount = 0;
        for (int i = 0; i < getCount(); i++) {
            fragment.roleCount += getItem(i).f_roleChat == 1 ? 1 : 0;
        }
        if (role.f_roleChat != 1 && fragment.roleCount >= fragment.maxRoleNum) {
            fragment.showToast("最多只能选择" + fragment.maxRoleNum + "个聊天角色");
            notifyDataSetChanged();
            return;
        }
        SetChatRoleScene scene = new SetChatRoleScene(role, role.f_roleChat == 1 ? 0 : 1);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                if (flag != 0 || errCode != 0) {
                    fragment.showToast(errMsg);
                }
                fragment.onReload();
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }
}
