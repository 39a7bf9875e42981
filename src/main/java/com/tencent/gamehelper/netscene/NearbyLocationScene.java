package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells where the user is, for the nearby moments.
 */
public class NearbyLocationScene extends BaseNetScene {
    private final double latitude;
    private final double longitude;

    public NearbyLocationScene(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String getSceneCgi() {
        return "/moment/nearby/location";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        return params;
    }
}
