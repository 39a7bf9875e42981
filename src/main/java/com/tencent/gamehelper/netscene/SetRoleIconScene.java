package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.RoleStorage;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads an image file as the picture of one of the signed-in user's roles; the role it answers
 * is kept.
 */
public class SetRoleIconScene extends BaseNetScene {
    private final String roleId;
    private final String path;

    public SetRoleIconScene(String roleId, String path) {
        this.roleId = roleId;
        this.path = path;
    }

    @Override
    public String getSceneCgi() {
        return "/role/icon";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("roleId", roleId);
        params.put("file", new File(path));
        return params;
    }

    @Override
    protected void onSuccess(JSONObject response) {
        RoleStorage.getInstance().addOrUpdate(Role.parseRole(response.optJSONObject("data")));
    }
}
