package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * The tabs of a game's moments page: data.list[] {id, type, name, lastUpdate, recommend, url, headType}.
 */
public class GameMomentMenuRequest extends BaseNetScene {
    private final int gameId;

    public GameMomentMenuRequest(int gameId) {
        this.gameId = gameId;
    }

    @Override
    public String getSceneCgi() {
        return "/moment/menu";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        return params;
    }
}
