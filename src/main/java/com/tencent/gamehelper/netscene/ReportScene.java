/*
 * Builds the report request at /report, naming the reported user as targetUserId with a type and a
 * reason.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a user (type 2) for the reason given.
 */
public class ReportScene extends BaseNetScene {
    private final String userId;
    private final int type;
    private final String reason;

    public ReportScene(String userId, int type, String reason) {
        this.userId = userId;
        this.type = type;
        this.reason = reason;
    }

    @Override
    public String getSceneCgi() {
        return "/report";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("targetUserId", userId);
        // Type 2 reports a user; the value is sent unchanged.
        params.put("type", type);
        // A null reason drops the key from the post.
        params.put("reason", reason);
        return params;
    }
}
