package com.tencent.gamehelper.model;

/**
 * A chat message row.
 */
public class MsgInfo extends DBItem {
    public static DBInfo dbInfo = DBItem.initAutoDBInfo(MsgInfo.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;
    /** The message's content (JSON for the region's invitations). */
    public String f_content;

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
}
