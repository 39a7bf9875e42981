package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * One role's card with the game's details (for XW: equipment, dance group, partner, badges and
 * the assets and pet pages).
 */
public class RoleCardDetailScene extends BaseNetScene {
    private final long roleId;

    public RoleCardDetailScene(long roleId) {
        this.roleId = roleId;
    }

    @Override
    public String getSceneCgi() {
        return "/role/card/detail";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("targetRoleId", roleId);
        return params;
    }
}
