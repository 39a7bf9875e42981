package com.tencent.gamehelper.model;

import com.tencent.gamehelper.ui.region.model.RegionPlayer;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A game contact of one of the user's roles (f_belongToRoleId): a role (f_type 0) or a group the
 * role is in (f_type 1, 2 or 3; f_roleId is the group's id and f_roleName its name). A row with
 * f_belongToRoleId 0 only keeps a role that was looked at.
 */
public class Contact extends DBItem implements Serializable {
    public static DBInfo dbInfo = DBItem.initAutoDBInfo(Contact.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;

    public long f_roleId;
    public long f_belongToRoleId;
    public long f_userId;
    public int f_type;
    public String f_roleName;
    public String f_roleIcon;
    public String f_serverName;
    public String f_areaName;
    public String f_stringLevel;
    public String f_roleJob;
    /** 1: messages may be sent (to the role, or to the group's members). */
    public int f_roleChat;
    /** The user the role belongs to: nickname and avatar. */
    public String f_userName;
    public String f_userIcon;

    /** A contact as the server sends it (Role's keys, with userId and type; the user's nickname, avatar); null for none. */
    public static Contact parseContact(JSONObject json) {
        if (json == null) {
            return null;
        }
        Contact contact = new Contact();
        contact.f_roleId = json.optLong("roleId");
        contact.f_userId = json.optLong("userId");
        contact.f_type = json.optInt("type");
        contact.f_roleName = json.optString("roleName");
        contact.f_roleIcon = json.optString("roleIcon");
        contact.f_serverName = json.optString("serverName");
        contact.f_areaName = json.optString("areaName");
        contact.f_stringLevel = json.optString("level");
        contact.f_roleJob = json.optString("roleJob");
        contact.f_roleChat = json.optInt("roleChat");
        contact.f_userName = json.optString("nickname");
        contact.f_userIcon = json.optString("avatar");
        return contact;
    }

    /** A nearby player's role, kept for a card (belongs to none of the user's roles). */
    public static Contact convertFrom(RegionPlayer player) {
        Contact contact = new Contact();
        contact.f_roleId = player.roleId;
        contact.f_userId = player.userId;
        contact.f_roleName = player.roleName;
        contact.f_userName = player.nickname;
        contact.f_userIcon = player.avatar;
        return contact;
    }

    @Override
    public void setRowId(long rowId) {
        f_id = rowId;
    }

    @Override
    public long getRowId() {
        return f_id;
    }

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public String[] getWhereArgs() {
        return new String[]{"f_roleId", "f_belongToRoleId"};
    }
}
