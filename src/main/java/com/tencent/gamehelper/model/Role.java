package com.tencent.gamehelper.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A game role of the signed-in user: one of the roles of the QQ accounts (main or minor) that the
 * user has in a game.
 */
public class Role extends DBItem implements Serializable {
    public static DBInfo dbInfo = DBItem.initAutoDBInfo(Role.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;

    public long f_roleId;
    public int f_gameId;
    /** The QQ account the role belongs to. */
    public long f_uin;
    public String f_roleName;
    public String f_serverName;
    public String f_areaName;
    public String f_stringLevel;
    public String f_roleJob;
    public String f_roleIcon;
    public boolean f_isMainRole;
    /** 1: a common role, shown on the role card page. */
    public int f_display;
    /** 1: a vest (sock-puppet) role. */
    public int f_vest;
    /** 1: a chat role. */
    public int f_roleChat;

    public static Role parseRole(JSONObject json) {
        return read(new Role(), json);
    }

    /** Fills the role's fields from the JSON (the keys of parseRole). */
    protected static Role read(Role role, JSONObject json) {
        role.f_roleId = json.optLong("roleId");
        role.f_gameId = json.optInt("gameId");
        role.f_uin = json.optLong("uin");
        role.f_roleName = json.optString("roleName");
        role.f_serverName = json.optString("serverName");
        role.f_areaName = json.optString("areaName");
        role.f_stringLevel = json.optString("level");
        role.f_roleJob = json.optString("roleJob");
        role.f_roleIcon = json.optString("roleIcon");
        role.f_isMainRole = json.optBoolean("isMainRole");
        role.f_display = json.optInt("display");
        role.f_vest = json.optInt("vest");
        role.f_roleChat = json.optInt("roleChat");
        return role;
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
        return new String[]{"f_roleId"};
    }
}
