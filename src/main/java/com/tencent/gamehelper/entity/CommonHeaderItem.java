/*
 * Turns the app's different user records (feed items, contacts, nearby players, profile JSON,
 * messages and stored profiles) into one header model that views can bind. Each createItem copies
 * only the fields its source offers. The other fields keep Java defaults, null for strings and
 * zero for numbers, so a view must cope with a missing border, colour, level or tips.
 */
package com.tencent.gamehelper.entity;

import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.FeedMsg;
import com.tencent.gamehelper.ui.region.model.RegionPlayer;

import org.json.JSONObject;

/**
 * A user as a header shows one: avatar, its border, name and the marks beside it.
 */
public class CommonHeaderItem {
    /**
     * Zero when the source carries no id.
     */
    public long userId;
    public String avatar;
    public String border;
    public String nickName;
    public String nickNameColor;
    public String userLevel;
    public String vipTips;
    /**
     * Left at 0 by the contact, JSON and message sources.
     */
    public int sex;
    /**
     * Left at 0 by the contact, nearby-player and JSON sources.
     */
    public int jumpType;

    public static CommonHeaderItem createItem(FeedItem feedItem) {
        CommonHeaderItem item = new CommonHeaderItem();
        item.userId = feedItem.f_userId;
        item.avatar = feedItem.f_icon;
        item.border = feedItem.f_border;
        item.nickName = feedItem.f_name;
        item.nickNameColor = feedItem.f_nickNameColor;
        item.userLevel = feedItem.f_userLevel;
        item.vipTips = feedItem.f_vipTips;
        item.sex = feedItem.f_sex;
        item.jumpType = feedItem.f_jumpType;
        return item;
    }

    /** The user a contact belongs to. */
    public static CommonHeaderItem createItem(Contact contact) {
        // Copies only the id, name and avatar. Border, colour, level, tips, sex and jump type stay
        // unset.
        CommonHeaderItem item = new CommonHeaderItem();
        item.userId = contact.f_userId;
        item.nickName = contact.f_userName;
        item.avatar = contact.f_userIcon;
        return item;
    }

    /** A nearby player, with an avatar border. */
    public static CommonHeaderItem createItem(RegionPlayer player, String border) {
        CommonHeaderItem item = new CommonHeaderItem();
        item.userId = player.userId;
        item.nickName = player.nickname;
        item.avatar = player.avatar;
        item.sex = player.sex;
        // The border is passed in separately rather than read from the player.
        item.border = border;
        return item;
    }

    /** From a user's profile {userId, nickname, avatar}. */
    public static CommonHeaderItem createItem(JSONObject json) {
        CommonHeaderItem item = new CommonHeaderItem();
        // The opt getters do not throw on missing keys. A missing userId gives 0, and a missing
        // name or avatar gives an empty string rather than null, unlike the other sources, where a
        // missing string stays null.
        item.userId = json.optLong("userId");
        item.nickName = json.optString("nickname");
        item.avatar = json.optString("avatar");
        return item;
    }

    /** The sender of a message. */
    public static CommonHeaderItem createItem(FeedMsg msg) {
        // No border or sex is copied for a message sender.
        CommonHeaderItem item = new CommonHeaderItem();
        item.userId = msg.f_userId;
        item.avatar = msg.f_icon;
        item.nickName = msg.f_name;
        item.nickNameColor = msg.f_nickNameColor;
        item.userLevel = msg.f_userLevel;
        item.vipTips = msg.f_vipTips;
        item.jumpType = msg.f_jumpType;
        return item;
    }

    /** From a user's stored profile. */
    public static CommonHeaderItem createItem(AppContact contact) {
        // Fills the same fields as the feed-item version, which makes these two the fullest
        // sources.
        CommonHeaderItem item = new CommonHeaderItem();
        item.userId = contact.f_userId;
        item.avatar = contact.f_avatar;
        item.border = contact.f_border;
        item.nickName = contact.f_nickname;
        item.nickNameColor = contact.f_nickNameColor;
        item.userLevel = contact.f_userLevel;
        item.vipTips = contact.f_vipTips;
        item.sex = contact.f_sex;
        item.jumpType = contact.f_jumpType;
        return item;
    }
}
