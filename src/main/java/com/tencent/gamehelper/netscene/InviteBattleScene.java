package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * Invites the player (and role) to play together: data = {countDown} (seconds before the next
 * invitation).
 */
public class InviteBattleScene extends BaseNetScene {
    private final long userId;
    private final long roleId;

    public InviteBattleScene(long userId, long roleId) {
        this.userId = userId;
        this.roleId = roleId;
    }

    @Override
    public String getSceneCgi() {
        return "/region/invite";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("targetUserId", userId);
        params.put("targetRoleId", roleId);
        return params;
    }
}
