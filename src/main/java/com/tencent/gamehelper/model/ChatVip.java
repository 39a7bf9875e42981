/*
 * Holds a chat participant's avatar, border and ids, filled from JSON by parseJson, which returns
 * null only for a null object.
 */
package com.tencent.gamehelper.model;

import com.tencent.gamehelper.utils.NumberUtil;

import org.json.JSONObject;

public class ChatVip {
    public int sex;
    public String avatar;
    public long roleId;
    public String border;
    public long userId;
    public int vest;
    public int jumpType;

    public static ChatVip parseJson(JSONObject json) {
        if (null == json) {
            return null;
        }
        ChatVip chatVip = new ChatVip();
        chatVip.sex = json.optInt("sex");
        chatVip.avatar = json.optString("avatar");
        // roleId goes through NumberUtil.parseLong while userId uses optLong, so the two ids are
        // read in different ways.
        chatVip.roleId = NumberUtil.parseLong(json, "roleId");
        chatVip.border = json.optString("border");
        chatVip.userId = json.optLong("userId");
        chatVip.vest = json.optInt("vest");
        chatVip.jumpType = json.optInt("jumpType");

        return chatVip;
    }
}
