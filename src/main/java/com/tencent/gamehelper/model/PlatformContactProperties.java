package com.tencent.gamehelper.model;

/**
 * The signed-in user's (f_belongToUserId) local chat settings for an app user (f_userId).
 */
public class PlatformContactProperties extends DBItem {
    public static DBInfo dbInfo = DBItem.initAutoDBInfo(PlatformContactProperties.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;

    public long f_userId;
    public long f_belongToUserId;
    /** Seconds since the epoch when pinned to the top; 0: not pinned. */
    public long f_pushTopTime;
    /** 1: new message tips on. */
    public int f_notifyState;
    /** 1: no sound for new messages. */
    public int f_notifyUnSound;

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
