/*
 * Lists a circle's ranking as text rows built by setRankList, numbered from 1 in the array's
 * order.
 */
package com.tencent.gamehelper.ui.circle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;

/**
 * The circle's most active members, one row each: "No.<rank> <nickname>".
 */
public class TopList extends LinearLayout {
    public TopList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setRankList(JSONArray rankList) {
        // Old rows are removed first so each call replaces the list; a null array leaves it empty.
        removeAllViews();
        for (int i = 0; rankList != null && i < rankList.length(); i++) {
            TextView row = new TextView(getContext());
            // Index 0 becomes No.1, index 1 becomes No.2.
            row.setText("No." + (i + 1) + " " + rankList.optJSONObject(i).optString("nickname"));
            addView(row);
        }
    }
}
