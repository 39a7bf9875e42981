package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * Enters the room (a group chat) with the role: data = the room as a group contact {roleId (the
 * group's id), type, roleName, roleChat}.
 */
public class EnterBattleRoomScene extends BaseNetScene {
    private final long roleId;
    private final long groupId;

    public EnterBattleRoomScene(long roleId, long groupId) {
        this.roleId = roleId;
        this.groupId = groupId;
    }

    @Override
    public String getSceneCgi() {
        return "/region/room/enter";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("roleId", roleId);
        params.put("groupId", groupId);
        return params;
    }
}
