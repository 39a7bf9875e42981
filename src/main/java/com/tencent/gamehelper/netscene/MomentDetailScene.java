/*
 * Builds the request for a single moment at /moment/detail, sending only its id beside the userId
 * and token the queue adds.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * One moment, in the shape of a feed's moments.
 */
public class MomentDetailScene extends BaseNetScene {
    private final long momentId;

    public MomentDetailScene(long momentId) {
        this.momentId = momentId;
    }

    @Override
    public String getSceneCgi() {
        return "/moment/detail";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("momentId", momentId);
        return params;
    }
}
