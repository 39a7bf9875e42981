/*
 * Builds an online-state report from a user id, a state and a reason, all fixed at construction
 * and sent unchanged.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the user's online state (1 = online) and why it changed.
 */
public class UserOnlineRequest extends BaseNetScene {
    private final String userId;
    private final int state;
    private final String reason;

    public UserOnlineRequest(String userId, int state, String reason) {
        this.userId = userId;
        this.state = state;
        this.reason = reason;
    }

    @Override
    public String getSceneCgi() {
        return "/user/online";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        // The user id travels as the string given, unlike the long ids the other scenes here send.
        params.put("userId", userId);
        params.put("state", state);
        params.put("reason", reason);
        return params;
    }
}
