/*
 * Holds a text-link card's text, links, name and icon read from JSON; fromJson fills only those
 * four, so order, level, kind and subtitle keep their defaults.
 */
package com.tencent.gamehelper.ui.moment.model;

import org.json.JSONObject;

/**
 * 文字链接卡片
 */
public class TextLinkForm {

    public String text;
    public String links;
    public String name;
    public String icon;

    public int order;
    public int level;
    public int kind;
    public String subtitle;

    public static TextLinkForm fromJson(JSONObject json) {
        TextLinkForm form = new TextLinkForm();
        // A null json returns an empty form.
        if(json != null) {
            form.text = json.optString("text");
            form.links = json.optString("links");
            form.name = json.optString("name");
            form.icon = json.optString("icon");
        }
        return form;
    }
}
