/*
 * Plain holder for one match-history entry parsed from a player's histList.
 */
package com.tencent.gamehelper.ui.region.model;

import org.json.JSONObject;

public class HistoryEntry {
    public String nickname;
    public String avatar;
    public int sex;
    public int result;
    public JSONObject button;
}
