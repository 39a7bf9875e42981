/*
 * Plain holder for one hero entry parsed from a player's heroList.
 */
package com.tencent.gamehelper.ui.region.model;

import org.json.JSONObject;

public class HeroItem {

    public String icon; // 头像
    public String heroName; // 英雄名字
    public String winRate; // 胜率

    public JSONObject button;

}
