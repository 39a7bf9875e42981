package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the user a friend of the signed-in user; the friendship is kept.
 */
public class AddFriendScene extends BaseNetScene {
    private final String userId;

    public AddFriendScene(String userId) {
        this.userId = userId;
    }

    @Override
    public String getSceneCgi() {
        return "/friend/add";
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
