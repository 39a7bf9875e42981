package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.RoleManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a minor QQ account (signed in on this device; its ticket as hex) to the user for a game,
 * or unbinds it; the server answers the user's roles, which are kept.
 */
public class BindMinorAccountScene extends BaseNetScene {
    private final int gameId;
    private final long uin;
    private final String sig;
    private final boolean unbind;

    public BindMinorAccountScene(int gameId, long uin, String sig, boolean unbind) {
        this.gameId = gameId;
        this.uin = uin;
        this.sig = sig;
        this.unbind = unbind;
    }

    @Override
    public String getSceneCgi() {
        return "/role/bindMinor";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("uin", uin);
        params.put("sig", sig);
        params.put("unbind", unbind ? 1 : 0);
        return params;
    }

    @Override
    protected void onSuccess(JSONObject response) {
        RoleManager.getInstance().updateRoles(response.optJSONObject("data").optJSONArray("roles"));
    }
}
