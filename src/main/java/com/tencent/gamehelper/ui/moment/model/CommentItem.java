/*
 * Holds one comment on a moment, with its author and, for replies, the user replied to, and
 * converts it to and from JSON. The constructor and genJSONObject use the same keys, with the
 * short names "v", "color", "replyV" and "replyColor" for the tips and color fields, so each reads
 * what the other writes.
 */
package com.tencent.gamehelper.ui.moment.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论结构
 */
public class CommentItem implements Serializable {

    public String vipTips;
    public String nickNameColor;
    public String userLevel;
    public int jumpType;
    public long roleId;
    public long userId;
    public String name;
    public long replyRoleId;
    public long replyUserId;
    public String replyName;
    public String replyVipTips;
    public String replyNickNameColor;
    public String replyUserLevel;
    public int replyJumpType;
    public long commentId;
    public String text;
    public long time;
    public String links;

    public CommentItem() {

    }

    /**
     * Missing keys give 0 for numbers and the empty string for text.
     */
    public CommentItem(JSONObject json) {
        this.commentId = json.optLong("commentId");
        this.roleId = json.optLong("roleId");
        this.userId = json.optLong("userId");
        this.name = json.optString("name");
        this.vipTips = json.optString("v");
        this.nickNameColor = json.optString("color");
        this.userLevel = json.optString("userLevel");
        this.jumpType = json.optInt("jumpType");
        this.replyRoleId = json.optLong("replyRoleId");
        this.replyUserId = json.optLong("replyUserId");
        this.replyName = json.optString("replyName");
        this.replyVipTips = json.optString("replyV");
        this.replyNickNameColor = json.optString("replyColor");
        this.replyUserLevel = json.optString("replyUserLevel");
        this.replyJumpType = json.optInt("replyJumpType");
        this.text = json.optString("text");
        this.time = json.optLong("time");
        this.links = json.optString("links");
    }



    /**
     * JSONObject.put with a null value removes the key, so a null string field is written as
     * absent and reads back as the empty string: new CommentItem(item.genJSONObject()) turns a
     * null name into "". A put failure is logged and the partly filled object is still returned.
     */
    public JSONObject genJSONObject(){
        JSONObject result = new JSONObject();
        try {
            result.put("commentId",commentId);
            result.put("roleId",roleId);
            result.put("userId",userId);
            result.put("name",name);
            result.put("v", vipTips);
            result.put("color", nickNameColor);
            result.put("userLevel", userLevel);
            result.put("jumpType", jumpType);
            result.put("replyRoleId", replyRoleId);
            result.put("replyUserId", replyUserId);
            result.put("replyName", replyName);
            result.put("replyV", replyVipTips);
            result.put("replyColor", replyNickNameColor);
            result.put("replyUserLevel", replyUserLevel);
            result.put("replyJumpType", replyJumpType);
            result.put("text",text);
            result.put("time",time);
            result.put("links", links);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
