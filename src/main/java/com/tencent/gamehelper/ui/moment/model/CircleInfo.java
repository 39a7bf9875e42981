/*
 * Reads the circle id, icon, name and description from a moment's f_label JSON object; a label
 * that does not parse yields null rather than a partly filled form.
 */
package com.tencent.gamehelper.ui.moment.model;

import com.tencent.gamehelper.model.FeedItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子
 */
public class CircleInfo {
    public long circleId;
    public String icon;
    public String name;
    public String desc;

    public static Object fromLabel(FeedItem feedItem) {
        CircleInfo form = null;
        try {
            JSONObject labelObj = new JSONObject(feedItem.f_label);
            form = new CircleInfo();
            // Missing keys give 0 or the empty string.
            form.circleId = labelObj.optLong("circleId");
            form.icon = labelObj.optString("icon");
            form.name = labelObj.optString("name");
            form.desc = labelObj.optString("desc");
        } catch (JSONException e) {
            e.printStackTrace();
            form = null;
        }
        return form;
    }
}
