/*
 * Requests a circle's member list by circle id. There is no onSuccess, so the member data reaches
 * only the callback and nothing is stored.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches a circle's members: data {list [profile]}.
 */
public class CircleMembersScene extends BaseNetScene {
    private final long circleId;

    public CircleMembersScene(long circleId) {
        this.circleId = circleId;
    }

    @Override
    public String getSceneCgi() {
        return "/circle/members";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("circleId", circleId);
        return params;
    }
}
