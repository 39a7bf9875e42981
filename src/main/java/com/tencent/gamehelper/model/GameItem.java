/*
 * Holds one game that is parsed from server JSON and stored as a DBItem row, whose table comes
 * from dbInfo.
 */
package com.tencent.gamehelper.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A game of the platform; f_isSelected marks the games the user has chosen, in f_order.
 */
public class GameItem extends DBItem implements Serializable {
    public static DBInfo dbInfo = DBItem.initAutoDBInfo(GameItem.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;

    public int f_gameId;
    public String f_gameName;
    public String f_gameLogo;
    public boolean f_isSelected;
    public int f_order;

    /**
     * Missing keys fall back to optInt's 0, optString's empty string and optBoolean's false, so a
     * game whose selected flag is absent counts as not chosen.
     */
    public static GameItem parseGameItem(JSONObject json) {
        GameItem item = new GameItem();
        item.f_gameId = json.optInt("gameId");
        item.f_gameName = json.optString("gameName");
        item.f_gameLogo = json.optString("gameLogo");
        item.f_isSelected = json.optBoolean("selected");
        item.f_order = json.optInt("order");
        return item;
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
        // Names f_gameId as the column that identifies this game's row, rather than the local
        // f_id.
        return new String[]{"f_gameId"};
    }
}
