package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the signature of a video upload: data is the signature string.
 */
public class MomentVideoSignScene extends BaseNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public MomentVideoSignScene(long userId, String token) {
        params.put("userId", userId);
        params.put("token", token);
    }

    @Override
    public String getSceneCgi() {
        return "/moment/videoSign";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        return params;
    }
}
