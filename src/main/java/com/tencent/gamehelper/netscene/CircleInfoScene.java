package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches a circle as its page shows it: data {name, icon, location, userNum, activeNum, visitNum,
 * rankNum, rankList, activeUrl, rankUrl, groupId, groupType, onlineNumStr, onlineMembers, isIn, isAdmin}.
 */
public class CircleInfoScene extends BaseNetScene {
    private final int gameId;
    private final long circleId;

    public CircleInfoScene(int gameId, long circleId) {
        this.gameId = gameId;
        this.circleId = circleId;
    }

    @Override
    public String getSceneCgi() {
        return "/circle/info";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("circleId", circleId);
        return params;
    }
}
