package com.tencent.gamehelper.entity;

import org.json.JSONObject;

/**
 * What a user's head shows: the avatar and the nickname.
 */
public class CommonHeaderItem {
    public long userId;
    public String nickName;
    public String avatar;

    /** From a user's profile {userId, nickname, avatar}. */
    public static CommonHeaderItem createItem(JSONObject json) {
        CommonHeaderItem item = new CommonHeaderItem();
        item.userId = json.optLong("userId");
        item.nickName = json.optString("nickname");
        item.avatar = json.optString("avatar");
        return item;
    }
}
