/*
 * Builds the request for the players near a position at /region/nearby, sending the latitude, the
 * longitude and the game's id.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * The players near a position: data.list = [{userId, roleId, roleName, openId, sex, avatar,
 * latitude, longitude, distance}], nearest first.
 */
public class NearbyPlayersScene extends BaseNetScene {
    private final double latitude;
    private final double longitude;
    private final int gameId;

    public NearbyPlayersScene(double latitude, double longitude, int gameId) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.gameId = gameId;
    }

    @Override
    public String getSceneCgi() {
        return "/region/nearby";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        // Doubles are written with String.valueOf, so 22.5 goes out in the form body as the text
        // 22.5.
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("gameId", gameId);
        return params;
    }
}
