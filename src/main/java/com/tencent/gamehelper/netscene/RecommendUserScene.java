package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * A player recommended to the user: data = {userId, nickname, avatar, roleId, roleName, distance,
 * nextTime, countDown}; no data when there is none left.
 */
public class RecommendUserScene extends BaseNetScene {
    private final int gameId;

    public RecommendUserScene(int gameId) {
        this.gameId = gameId;
    }

    @Override
    public String getSceneCgi() {
        return "/region/recommend";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        return params;
    }
}
