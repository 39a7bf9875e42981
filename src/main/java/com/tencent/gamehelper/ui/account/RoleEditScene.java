package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.storage.RoleStorage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A change to one of the user's roles; as itself, adds the role as a common role (operation 1) or
 * removes it (0). The server answers the role, which is kept.
 */
class RoleEditScene extends BaseNetScene {
    private final Role role;
    private final String cgi;
    private final String key;
    private final int value;

    RoleEditScene(Role role, int operation) {
        this(role, "/role/common", "operation", operation);
    }

    RoleEditScene(Role role, String cgi, String key, int value) {
        this.role = role;
        this.cgi = cgi;
        this.key = key;
        this.value = value;
    }

    @Override
    public String getSceneCgi() {
        return cgi;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("roleId", role.f_roleId);
        params.put(key, value);
        return params;
    }

    @Override
    protected void onSuccess(JSONObject response) {
        RoleStorage.getInstance().addOrUpdate(Role.parseRole(response.optJSONObject("data")));
    }
}
