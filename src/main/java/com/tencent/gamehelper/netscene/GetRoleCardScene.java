package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches a user's role cards: data.list[] of {userId, roleId, gameId, roleName, roleIcon, level,
 * areaName, serverName, roleJob, roleUrl}.
 */
public class GetRoleCardScene extends BaseNetScene {
    private final String userId;

    public GetRoleCardScene(String userId) {
        this.userId = userId;
    }

    @Override
    public String getSceneCgi() {
        return "/role/card";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("targetUserId", userId);
        return params;
    }
}
