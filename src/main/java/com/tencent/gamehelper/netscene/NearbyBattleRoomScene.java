package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * The room the user is already in: data = {groupId, roleId, opposite (the other player)}, empty
 * when none.
 */
public class NearbyBattleRoomScene extends BaseNetScene {

    @Override
    public String getSceneCgi() {
        return "/region/room";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        return new HashMap<>();
    }
}
