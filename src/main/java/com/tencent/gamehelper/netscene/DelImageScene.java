package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes the picture with this index off the user's battle card.
 */
public class DelImageScene extends BaseNetScene {
    private final int index;

    public DelImageScene(int index) {
        this.index = index;
    }

    @Override
    public String getSceneCgi() {
        return "/region/image/del";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("index", index);
        return params;
    }
}
