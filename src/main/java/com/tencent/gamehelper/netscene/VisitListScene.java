package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches who visited (type 1) or follows (type 0) a user, or who visited a circle (type 2):
 * data {list [profile with time]}.
 */
public class VisitListScene extends BaseNetScene {
    private final long targetUserId;
    private final int type;
    private final long circleId;

    public VisitListScene(long targetUserId, int type, long circleId) {
        this.targetUserId = targetUserId;
        this.type = type;
        this.circleId = circleId;
    }

    @Override
    public String getSceneCgi() {
        return "/visit/list";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("targetUserId", targetUserId);
        params.put("type", type);
        params.put("circleId", circleId);
        return params;
    }
}
