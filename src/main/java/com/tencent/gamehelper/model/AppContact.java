/*
 * Holds one app user's profile, both as a database row through DBItem and as a Serializable
 * object. dbInfo and CREATE_TABLE are built from this class, with f_id as the primary key that
 * setRowId and getRowId map to the row id. Two initFromJson factories fill it from server JSON.
 * The one-argument form reads userId, rejects values at or below zero, calls the two-argument form
 * and then adds main-role, online and visit fields. The two-argument form starts from the contact
 * AppContactManager returns for that user, if any, so keys guarded by has() keep their earlier
 * values when they are absent.
 */
package com.tencent.gamehelper.model;

import android.text.TextUtils;

import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.utils.NumberUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AppContact extends DBItem implements Serializable {
  public static DBInfo dbInfo = DBItem.initAutoDBInfo(AppContact.class);
  public static String CREATE_TABLE = getCreateSql(dbInfo);

  @DBFieldAnnotation(defValue = "", primaryKey = 1)
  public long f_id;
  public long f_userId;
  public String f_nickname;
  public String f_avatar;
  public String f_avatars;
  public int f_sex;
  public int f_sexTimes;
  public String f_personalMark;
  public String f_dist;
  public int f_location;

  public String f_roleText;
  public long f_totalNum;
  public long f_todayNum;
  public long f_followed;

  public String f_mainRoleName;
  public String f_mainRoleLevel;
  public String f_mainRoleJob;
  public String f_mainRoleDesc;

  public int f_onlineStatus;
  public long f_offlineTime;
  public int f_canWatch;
  public int f_canBattle;

  public int f_gameOnline;
  public int f_appOnline;

  public long f_mainRoleId;
  public String f_mainRoleIcon;
  public String f_areaName;
  public String f_serverName;
  public String f_visitTime;

  public String f_nobilityLevel;

  public int f_isInteract;

  /**
   * 等级
   */
  public String f_userLevel;

  /**
   * v图标
   */
  public String f_vipTips;

  /**
   * 色值
   */
  public String f_nickNameColor;

  /**
   * 边框
   */
  public String f_border;

  /**
   * 跳转方式
   */
  public int f_jumpType;

  public String f_offlineTimeStr;

  public int f_isAdmin;

  public String f_scoreUrl;

  public String f_tabs;

  @Override
  public DBItem.DBInfo getDBInfo() {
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
    // Returns a column name rather than a value: f_userId, not the row id f_id.
    return new String[] {"f_userId"};
  }

  public boolean isV() {
    // isEmpty is true for both null and a zero-length string, so a contact whose vip tips were
    // never set is not V either.
    return !TextUtils.isEmpty(f_vipTips);
  }

  public static AppContact initFromJson(long userId, JSONObject object) {
    if (object == null) {
      return null;
    }
    // The fields below are written into whatever object the manager returns. No copy is made here.
    AppContact appContact = AppContactManager.getInstance().getAppContact(userId);
    if (appContact == null) {
      appContact = new AppContact();
    }
    // org.json's optString and optInt give an empty string or 0 for a missing key, so these
    // unguarded fields are overwritten even when the key is absent.
    appContact.f_avatar = object.optString("avatar");
    appContact.f_nickname = object.optString("nickname");
    appContact.f_sex = object.optInt("sex");
    appContact.f_userId = userId;
    appContact.f_userLevel = object.optString("userLevel");
    appContact.f_sexTimes = object.optInt("sexTimes");
    appContact.f_location = object.optInt("location");
    // Guarded by has(), so a missing key keeps the value already on a reused contact instead of
    // resetting it to 0.
    if (object.has("totalNum")) {
      appContact.f_totalNum = object.optLong("totalNum");
    }
    if (object.has("todayNum")) {
      appContact.f_todayNum = object.optLong("todayNum");
    }
    if (object.has("followed")) {
      appContact.f_followed = object.optLong("followed");
    }
    appContact.f_vipTips = object.optString("v");
    appContact.f_nickNameColor = object.optString("color");
    appContact.f_border = object.optString("border");
    appContact.f_jumpType = object.optInt("jumpType");
    if (object.has("isInteract")) {
      appContact.f_isInteract = object.optInt("isInteract");
    }
    if (object.has("isAdmin")) {
      appContact.f_isAdmin = object.optInt("isAdmin");
    }
    if (object.has("scoreUrl")) {
      appContact.f_scoreUrl = object.optString("scoreUrl");
    }

    if (object.has("userTag")) {
      appContact.f_tabs = object.optString("userTag");
    }
    return appContact;
  }

  public static AppContact initFromJson(JSONObject object) {
    if (object == null) {
      return null;
    }
    long userId = NumberUtil.parseLong(object, "userId");
    // A user id of 0 or below stops parsing and returns null before any contact is looked up.
    if (userId <= 0) {
      return null;
    }
    // The shared fields come from the two-argument form first, and the keys below are layered on
    // top.
    AppContact appContact = initFromJson(userId, object);
    if (appContact == null) {
      return null;
    }
    appContact.f_mainRoleJob = object.optString("roleJob");
    appContact.f_mainRoleLevel = object.optString("level");
    appContact.f_mainRoleDesc = object.optString("roleDesc");
    appContact.f_mainRoleName = object.optString("roleName");

    appContact.f_gameOnline = object.optInt("gameOnline");
    appContact.f_appOnline = object.optInt("appOnline");
    appContact.f_onlineStatus = object.optInt("online");
    // The offline time is kept as text in f_offlineTimeStr. The long f_offlineTime is not set
    // here.
    appContact.f_offlineTimeStr = object.optString("offlineTime");

    appContact.f_mainRoleId = NumberUtil.parseLong(object, "roleId");
    appContact.f_areaName = object.optString("areaName");
    appContact.f_serverName = object.optString("serverName");
    appContact.f_visitTime = object.optString("time");

    appContact.f_nobilityLevel = object.optString("nobilityLevel");

    if (object.has("isInteract")) {
      appContact.f_isInteract = object.optInt("isInteract");
    }
    if (object.has("isAdmin")) {
      appContact.f_isAdmin = object.optInt("isAdmin");
    }

    return appContact;
  }

  @Override
  public String toString() {
    return "AppContact{" + "f_id=" + f_id + ", f_userId=" + f_userId + ", f_nickname='" + f_nickname + '\'' + ", f_avatar='" + f_avatar + '\'' + ", f_avatars='" + f_avatars + '\'' + ", f_sex=" + f_sex + ", f_sexTimes=" + f_sexTimes + ", f_personalMark='" + f_personalMark + '\'' + ", f_dist='" + f_dist + '\'' + ", f_location=" + f_location + ", f_roleText='" + f_roleText + '\'' + ", f_totalNum=" + f_totalNum + ", f_todayNum=" + f_todayNum + ", f_followed=" + f_followed + ", f_mainRoleName='" + f_mainRoleName + '\'' + ", f_mainRoleLevel='" + f_mainRoleLevel + '\'' + ", f_mainRoleJob='" + f_mainRoleJob + '\'' + ", f_mainRoleDesc='" + f_mainRoleDesc + '\'' + ", f_onlineStatus=" + f_onlineStatus + ", f_offlineTime=" + f_offlineTime + ", f_canWatch=" + f_canWatch + ", f_canBattle=" + f_canBattle + ", f_gameOnline=" + f_gameOnline + ", f_appOnline=" + f_appOnline + ", f_mainRoleId=" + f_mainRoleId + ", f_mainRoleIcon='" + f_mainRoleIcon + '\'' + ", f_areaName='" + f_areaName + '\'' + ", f_serverName='" + f_serverName + '\'' + ", f_visitTime='" + f_visitTime + '\'' + ", f_nobilityLevel='" + f_nobilityLevel + '\'' + ", f_isInteract=" + f_isInteract + ", f_userLevel='" + f_userLevel + '\'' + ", f_vipTips='" + f_vipTips + '\'' + ", f_nickNameColor='" + f_nickNameColor + '\'' + ", f_border='" + f_border + '\'' + ", f_jumpType=" + f_jumpType + ", f_offlineTimeStr='" + f_offlineTimeStr + '\'' + ", f_isAdmin=" + f_isAdmin + ", f_scoreUrl=" + f_scoreUrl + '}';
  }
}
