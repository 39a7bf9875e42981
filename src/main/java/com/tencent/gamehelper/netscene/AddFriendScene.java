/*
 * Asks the server to make userId a friend of the signed-in user, then stores the friendship in the
 * answer's data under the signed-in user's id. The group id and the friend source go with the
 * request only when setFriendFlag(true) has been called before the parameters are built.
 */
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
    /**
     * These stay 0 unless the group constructor sets them.
     */
    private long groupId;
    private long friendSource;
    private boolean friendFlag;

    public AddFriendScene(String userId) {
        this.userId = userId;
    }

    /** From a group: with friendFlag set, the group and the source go with the request. */
    public AddFriendScene(String userId, long groupId, long friendSource, int type) {
        this(userId);
        this.groupId = groupId;
        this.friendSource = friendSource;
    }

    public void setFriendFlag(boolean friendFlag) {
        this.friendFlag = friendFlag;
    }

    @Override
    public String getSceneCgi() {
        return "/friend/add";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("friendUserId", userId);
        // friendFlag starts false, so a scene from either constructor sends only friendUserId
        // until the flag is set.
        if (friendFlag) {
            params.put("groupId", groupId);
            params.put("friendSource", friendSource);
        }
        return params;
    }

    @Override
    protected void onSuccess(JSONObject response) {
        // The answer's data is the resulting friendship record, which is stored for the signed-in
        // user.
        AppFriendShipManager.getInstance().updateFriendShip(AccountMgr.getInstance().getMyselfUserId(), response.optJSONObject("data"));
    }
}
