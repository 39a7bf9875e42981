package com.tencent.gamehelper.ui.personhomepage.entity;

import org.json.JSONObject;

/**
 * A tab of a homepage, from the user's tab list [{type, title, params}]: RECORD (the role card),
 * MOMENT, PHOTO, COLUMN; another type is an empty page.
 */
public class PageTab {
    public enum TabType {
        RECORD, MOMENT, PHOTO, COLUMN, OTHER
    }

    public TabType type;
    public String title;
    public JSONObject params;

    public static PageTab parse(JSONObject json) {
        PageTab tab = new PageTab();
        try {
            tab.type = TabType.valueOf(json.optString("type"));
        } catch (IllegalArgumentException e) {
            tab.type = TabType.OTHER;
        }
        tab.title = json.optString("title");
        tab.params = json.optJSONObject("params");
        return tab;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PageTab)) {
            return false;
        }
        PageTab tab = (PageTab) o;
        return type == tab.type && title.equals(tab.title) && String.valueOf(params).equals(String.valueOf(tab.params));
    }

    @Override
    public int hashCode() {
        return title.hashCode();
    }
}
