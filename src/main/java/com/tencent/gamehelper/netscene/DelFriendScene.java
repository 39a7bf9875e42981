package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Ends the friendship of the signed-in user and the user (both are strangers then); the relation
 * is kept.
 */
public class DelFriendScene extends BaseNetScene {
    private final long userId;

    public DelFriendScene(long userId) {
        this.userId = userId;
    }

    @Override
    public String getSceneCgi() {
        return "/friend/del";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("friendUserId", userId);
        return params;
    }

    @Override
    protected void onSuccess(JSONObject response) {
        AppFriendShipManager.getInstance().updateFriendShip(AccountMgr.getInstance().getMyselfUserId(), response.optJSONObject("data"));
    }
}
