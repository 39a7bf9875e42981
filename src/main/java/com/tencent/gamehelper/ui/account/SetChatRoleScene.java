package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.storage.RoleStorage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets the role as a chat role (1) or clears it (0); the server answers the role, which is kept.
 */
class SetChatRoleScene extends BaseNetScene {
    private final Role role;
    private final int chat;

    SetChatRoleScene(Role role, int chat) {
        this.role = role;
        this.chat = chat;
    }

    @Override
    public String getSceneCgi() {
        return "/role/chat";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("roleId", role.f_roleId);
        params.put("chat", chat);
        return params;
    }

    @Override
    protected void onSuccess(JSONObject response) {
        RoleStorage.getInstance().addOrUpdate(Role.parseRole(response.optJSONObject("data")));
    }
}
