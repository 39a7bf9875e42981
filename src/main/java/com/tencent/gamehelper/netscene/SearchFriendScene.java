/*
 * Builds a user search request from one keyword fixed at construction; it overrides no reply
 * handling, so the profiles found are left to whoever runs the scene.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * Looks for app users by id or nickname: data {list [profile]}.
 */
public class SearchFriendScene extends BaseNetScene {
    private final String keyword;

    public SearchFriendScene(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public String getSceneCgi() {
        return "/friend/search";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        // A null keyword is still put, since HashMap accepts null values.
        params.put("keyword", keyword);
        return params;
    }
}
