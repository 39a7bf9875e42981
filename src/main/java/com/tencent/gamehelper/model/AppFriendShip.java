package com.tencent.gamehelper.model;

import org.json.JSONObject;

/**
 * The relation of an app user (f_userId) to the user it belongs to (f_belongToUserId): f_type
 * TYPE_FRIEND, TYPE_STRANGER or TYPE_BLACKLIST.
 */
public class AppFriendShip extends DBItem {
    public static final int TYPE_FRIEND = 0;
    public static final int TYPE_STRANGER = 1;
    public static final int TYPE_BLACKLIST = 2;
    public static DBInfo dbInfo = DBItem.initAutoDBInfo(AppFriendShip.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;

    public long f_userId;
    public long f_belongToUserId;
    public int f_type;

    /** A relation of the server's friend list: {"userId", "type"}. */
    public static AppFriendShip parse(long belongToUserId, JSONObject json) {
        AppFriendShip ship = new AppFriendShip();
        ship.f_userId = json.optLong("userId");
        ship.f_belongToUserId = belongToUserId;
        ship.f_type = json.optInt("type");
        return ship;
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
        return new String[]{"f_userId", "f_belongToUserId"};
    }
}
