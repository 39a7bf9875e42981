package com.tencent.gamehelper.ui.moment.header;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

/**
 * The header a feed tab puts over its list by the tab's head type (100: news) and recommendation.
 * No head type is known to the app's server yet, so no tab gets one.
 */
public class MomentHeaderBuilder {
    public MomentHeaderBuilder(Activity activity) {
    }

    /** The header view, or null when the type has none. */
    public View createHeader(int type, JSONObject params) {
        return null;
    }
}
