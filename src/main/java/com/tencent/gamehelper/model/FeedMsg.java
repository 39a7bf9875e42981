package com.tencent.gamehelper.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message about one of the user's moments: someone liked it (f_type 1), commented on it (2) or
 * answered the user's comment (3). The sender's keys are a comment's; the moment's thumbnail, text,
 * type and content form come from the moment it is about.
 */
public class FeedMsg {
    public long f_feedId;
    public int f_gameId;
    public int f_type;
    public long f_time;
    public String f_timeDesc;
    public long f_userId;
    public long f_roleId;
    public String f_name;
    public String f_icon;
    public String f_vipTips;
    public String f_nickNameColor;
    public String f_userLevel;
    public int f_jumpType;
    public long f_commentId;
    public String f_text;
    public String f_thumbnail;
    public String f_momentText;
    public int type;
    public Object contentForm;

    public static FeedMsg parseJson(JSONObject json) {
        FeedMsg msg = new FeedMsg();
        msg.f_feedId = json.optLong("momentId");
        msg.f_gameId = json.optInt("gameId");
        msg.f_type = json.optInt("type");
        msg.f_time = json.optLong("time");
        msg.f_timeDesc = json.optString("timeDesc");
        msg.f_userId = json.optLong("userId");
        msg.f_roleId = json.optLong("roleId");
        msg.f_name = json.optString("name");
        msg.f_icon = json.optString("icon");
        msg.f_vipTips = json.optString("v");
        msg.f_nickNameColor = json.optString("color");
        msg.f_userLevel = json.optString("userLevel");
        msg.f_jumpType = json.optInt("jumpType");
        msg.f_commentId = json.optLong("commentId");
        msg.f_text = json.optString("text");
        return msg;
    }

    /** The keys parseJson reads; a CommentItem made of them is the comment the message is about. */
    public static JSONObject toJSON(FeedMsg msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("momentId", msg.f_feedId).put("gameId", msg.f_gameId).put("type", msg.f_type)
                    .put("time", msg.f_time).put("timeDesc", msg.f_timeDesc).put("userId", msg.f_userId)
                    .put("roleId", msg.f_roleId).put("name", msg.f_name).put("icon", msg.f_icon)
                    .put("v", msg.f_vipTips).put("color", msg.f_nickNameColor).put("userLevel", msg.f_userLevel)
                    .put("jumpType", msg.f_jumpType).put("commentId", msg.f_commentId).put("text", msg.f_text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
