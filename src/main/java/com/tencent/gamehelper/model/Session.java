package com.tencent.gamehelper.model;

/**
 * A chat session of the signed-in user (f_belongToUserId): f_type 1 is a one-to-one chat with the
 * app user f_userId.
 */
public class Session extends DBItem {
    public static DBInfo dbInfo = DBItem.initAutoDBInfo(Session.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;

    public int f_type;
    public long f_userId;
    public long f_belongToUserId;
    /** Seconds since the epoch when pinned to the top; 0: not pinned. */
    public long f_pushTopTime;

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
        return new String[]{"f_type", "f_userId", "f_belongToUserId"};
    }
}
