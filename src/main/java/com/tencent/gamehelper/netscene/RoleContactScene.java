/*
 * Builds a request for one role's contact card from the role id fixed at construction; it
 * overrides no reply handling, so nothing from the answer is stored here.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches a role's contact card: data is the contact (Contact.parseContact's keys).
 */
public class RoleContactScene extends BaseNetScene {
    private final long roleId;

    public RoleContactScene(long roleId) {
        this.roleId = roleId;
    }

    @Override
    public String getSceneCgi() {
        return "/contact/role";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        // The id goes in as a boxed Long under targetRoleId, not as text.
        params.put("targetRoleId", roleId);
        return params;
    }
}
