/*
 * Builds the request for one page of a group's members at /contact/members; pages count from 1,
 * and the answer's hasMore tells whether there is a next page.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches one page (from 1) of a group's members: data {list [contact], hasMore}.
 */
public class GroupMembersScene extends BaseNetScene {
    private final long groupId;
    private final int page;

    public GroupMembersScene(long groupId, int page) {
        this.groupId = groupId;
        this.page = page;
    }

    @Override
    public String getSceneCgi() {
        return "/contact/members";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("page", page);
        return params;
    }
}
