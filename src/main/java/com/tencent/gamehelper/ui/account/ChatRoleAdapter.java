package com.tencent.gamehelper.ui.account;

import android.view.View;
import android.widget.CheckBox;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;

import org.json.JSONObject;

import java.util.List;

/**
 * The game's roles of ChatRoleFragment; the check box sets or clears a chat role, at most
 * maxRoleNum of them.
 */
class ChatRoleAdapter extends RoleCheckAdapter {
    private final ChatRoleFragment fragment;

    ChatRoleAdapter(ChatRoleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    List getRoles() {
        return fragment.roles;
    }

    @Override
    void bindCheck(CheckBox check, final Role role) {
        check.setText("聊天角色");
        check.setChecked(role.f_roleChat == 1);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChatRole(role);
            }
        });
    }

    private void setChatRole(Role role) {
        // The count is rebuilt from the rows on every tap rather than kept; e.g. three rows with
        // f_roleChat 1 give roleCount 3.
        fragment.roleCount = 0;
        for (int i = 0; i < getCount(); i++) {
            fragment.roleCount += getItem(i).f_roleChat == 1 ? 1 : 0;
        }
        // Only turning a role on is limited: with maxRoleNum 3 and roleCount 3 a fourth is
        // refused, while clearing a chat role always goes through.
        if (role.f_roleChat != 1 && fragment.roleCount >= fragment.maxRoleNum) {
            fragment.showToast("最多只能选择" + fragment.maxRoleNum + "个聊天角色");
            // The check box has already toggled on the tap; redrawing binds it again to the stored
            // flag, so it shows unchecked again.
            notifyDataSetChanged();
            return;
        }
        // Sends the opposite of the current flag: 1 becomes 0, any other value becomes 1.
        SetChatRoleScene scene = new SetChatRoleScene(role, role.f_roleChat == 1 ? 0 : 1);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                if (flag != 0 || errCode != 0) {
                    fragment.showToast(errMsg);
                }
                // Reloads after success and failure alike, so the boxes follow what the fragment
                // reloads.
                fragment.onReload();
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }
}
