package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds a picture to the user's battle card: pics = JSON [{p: url, s: "WxH"}] of the picture
 * and its blurred copy.
 */
public class AddImageScene extends BaseNetScene {
    private final String userId;
    private final String pics;

    public AddImageScene(String userId, String pics) {
        this.userId = userId;
        this.pics = pics;
    }

    @Override
    public String getSceneCgi() {
        return "/region/image/add";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("pics", pics);
        return params;
    }
}
