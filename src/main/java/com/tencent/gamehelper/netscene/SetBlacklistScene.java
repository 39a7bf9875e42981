package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts a user on the signed-in user's blacklist, or takes it off (it is a stranger then); the
 * relation is kept.
 */
public class SetBlacklistScene extends BaseNetScene {
    private final long userId;
    private final boolean blacklist;

    public SetBlacklistScene(long userId, boolean blacklist) {
        this.userId = userId;
        this.blacklist = blacklist;
    }

    @Override
    public String getSceneCgi() {
        return "/friend/blacklist";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("friendUserId", userId);
        params.put("blacklist", blacklist ? 1 : 0);
        return params;
    }

    @Override
    protected void onSuccess(JSONObject response) {
        AppFriendShipManager.getInstance().updateFriendShip(AccountMgr.getInstance().getMyselfUserId(), response.optJSONObject("data"));
    }
}
