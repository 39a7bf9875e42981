package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes the signed-in user's chat settings for an app user: new message tips and no sound (0
 * off, 1 on, -1 unchanged).
 */
public class NetSceneSetChatNotify extends BaseNetScene {
    private final String userId;
    private final int notifyState;
    private final int unSound;

    public NetSceneSetChatNotify(String userId, int notifyState, int unSound) {
        this.userId = userId;
        this.notifyState = notifyState;
        this.unSound = unSound;
    }

    @Override
    public String getSceneCgi() {
        return "/chat/notify";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("targetUserId", userId);
        params.put("notifyState", notifyState);
        params.put("unSound", unSound);
        return params;
    }
}
