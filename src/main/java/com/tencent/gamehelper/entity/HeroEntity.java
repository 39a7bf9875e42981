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

    /** From the JSON text of a button ({} when it is not JSON). */
    public HeroEntity(String button) {
        this(parse(button));
    }

    private static JSONObject parse(String button) {
        try {
            return new JSONObject(button);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public HeroEntity(JSONObject button) {
        jumpType = button.optInt("jumpType");
        activityName = button.optString("activityName");
    }
}
