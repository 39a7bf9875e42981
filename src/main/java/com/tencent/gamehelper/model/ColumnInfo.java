/*
 * Stores one column entry as a database row through DBItem, keyed by f_id, and getWhereArgs names
 * f_columnId as its match column. parseColumnInfo builds a fresh object from JSON, taking the game
 * id and the sort order from its arguments rather than from the JSON. toString dumps every
 * non-static field with Gson.
 */
package com.tencent.gamehelper.model;

import com.google.gson.Gson;
import com.tencent.gamehelper.utils.NumberUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class ColumnInfo extends DBItem implements Serializable {
  public static DBInfo dbInfo = DBItem.initAutoDBInfo(ColumnInfo.class);
  public static String CREATE_TABLE = getCreateSql(dbInfo);

  @DBFieldAnnotation(defValue = "", primaryKey = 1)
  public long f_id;

  public long f_userId;
  public long f_columnId;
  public String f_name;
  public String f_icon;
  public String f_author;
  public String f_desc;
  public long f_lastUpdate;
  public int f_jumpType;
  public String f_subTotal;
  public int f_gameId;
  public long f_nextRemind;

  //是否订阅该专栏
  public boolean f_isSubscribed;
  public String f_tag;

  public boolean shouldUpdate;
  public int f_order; // 用来排序
  public boolean mManualUpdate;

  public static ColumnInfo parseColumnInfo(JSONObject object, int sortId, boolean isSub, int order) {
    if (null == object) {
      return null;
    }
    ColumnInfo info = new ColumnInfo();
    info.f_columnId = NumberUtil.parseLong(object, "columnId");
    info.f_name = object.optString("name");
    info.f_icon = object.optString("icon");
    info.f_author = object.optString("author");
    info.f_desc = object.optString("desc");
    info.f_lastUpdate = object.optInt("lastUpdate");
    info.f_subTotal = object.optString("subTotal");
    // The sortId argument is stored as f_gameId.
    info.f_gameId = sortId;
    info.f_order = order;
    info.f_tag = object.optString("tag");
    info.f_nextRemind = object.optLong("nextRemind");
    info.f_userId = object.optLong("userId");
    info.f_jumpType = object.optInt("jumpType");
    // A JSON isSub key overrides the isSub argument, and only its value 1 means subscribed.
    // Without the key, the argument decides.
    if (object.has("isSub"))
      info.f_isSubscribed = object.optInt("isSub") == 1;
    else
      info.f_isSubscribed = isSub;

    // The object is new, so without an update key shouldUpdate stays false.
    if (object.has("update"))
      info.shouldUpdate = object.optInt("update") == 1 ? true : false;
    return info;
  }

  @Override
  public DBInfo getDBInfo() {
    return dbInfo;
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
  public String[] getWhereArgs() {
    return new String[]{"f_columnId"};
  }

  @Override
  public String toString() {
    return "" + new Gson().toJson(this);
  }
}
