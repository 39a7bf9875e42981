/*
 * Stand-in for the maker's skin library: one default skin, the app's own resources.
 */
package com.tencent.skin;

import android.content.Context;

public class SkinManager {
    private static SkinManager instance;
    private Context context;

    public static synchronized SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
