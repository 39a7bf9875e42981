package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.storage.RoleStorage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets the role as a vest role (1) or clears it (0); the server answers the role, which is kept.
 */
class SetVestScene extends BaseNetScene {
    private final Role role;
    private final int vest;

    SetVestScene(Role role, int vest) {
        this.role = role;
        this.vest = vest;
    }

    @Override
    public String getSceneCgi() {
        return "/role/vest";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("roleId", role.f_roleId);
        params.put("vest", vest);
        return params;
    }

    @Override
    protected void onSuccess(JSONObject response) {
        RoleStorage.getInstance().addOrUpdate(Role.parseRole(response.optJSONObject("data")));
    }
}
