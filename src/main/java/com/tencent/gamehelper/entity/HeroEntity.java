package com.tencent.gamehelper.entity;

import org.json.JSONObject;

/**
 * Where a moment's button leads: a jump type and the screen it opens.
 */
public class HeroEntity {
    public int jumpType;
    public String activityName = "";

    public HeroEntity() {
    }

    public HeroEntity(JSONObject button) {
        jumpType = button.optInt("jumpType");
        activityName = button.optString("activityName");
    }
}
