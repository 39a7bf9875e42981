package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.storage.RoleStorage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds the role as a common role (operation 1) or removes it (0); the server answers the role, which is kept.
 */
class RoleEditScene extends BaseNetScene {
    private final Role role;
    private final int operation;

    RoleEditScene(Role role, int operation) {
        this.role = role;
        this.operation = operation;
    }

    @Override
    public String getSceneCgi() {
        return "/role/common";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("roleId", role.f_roleId);
        params.put("operation", operation);
        return params;
    }

    @Override
    protected void onSuccess(JSONObject response) {
        RoleStorage.getInstance().addOrUpdate(Role.parseRole(response.optJSONObject("data")));
    }
}
