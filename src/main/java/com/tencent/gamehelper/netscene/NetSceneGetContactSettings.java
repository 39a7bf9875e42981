package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the signed-in user's chat settings for an app user: data {notifyState, unSound} (1:
 * on).
 */
public class NetSceneGetContactSettings extends BaseNetScene {
    private final String userId;

    public NetSceneGetContactSettings(String userId) {
        this.userId = userId;
    }

    @Override
    public String getSceneCgi() {
        return "/chat/settings";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("targetUserId", userId);
        return params;
    }
}
