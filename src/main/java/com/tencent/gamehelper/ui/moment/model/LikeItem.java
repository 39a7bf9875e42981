/*
 * Holds one like on a moment: the liker's role and user ids, name and jump type, read from JSON
 * with 0 or the empty string for missing keys.
 */
package com.tencent.gamehelper.ui.moment.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 点赞信息
 */
public class LikeItem implements Serializable {

    public String name;
    public int jumpType;
    public long roleId;
    public long userId;

    public LikeItem(JSONObject json) {
        roleId = json.optLong("roleId");
        userId = json.optLong("userId");
        name = json.optString("name");
        jumpType = json.optInt("jumpType");
    }
}
