/*
 * Stand-in for the maker's skin library: one default skin, the app's own resources (skin id N is
 * the drawable skin_N).
 */
package com.tencent.skin;

import android.content.Context;
import android.view.View;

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

    /** Gives the views of the layout the current skin: the default skin is the layout as it is. */
    public void applySkin(int layoutId, View view) {
    }

    /** The current skin's drawable for the skin id. */
    public int getResId(int skinId, Context context) {
        return context.getResources().getIdentifier("skin_" + skinId, "drawable", context.getPackageName());
    }

    public int getResourceId(int skinId) {
        return getResId(skinId, context);
    }

    public void applySkin(View view, int[] skinIds, SkinSupportType type) {
        Context viewContext = view.getContext();
        for (int id : skinIds) {
            view.setBackgroundResource(viewContext.getResources().getIdentifier("skin_" + id, "drawable", viewContext.getPackageName()));
        }
    }

    /** Gives a view the current skin's look for the key; the default skin is the layout's own look. */
    public void applySkin(View view, String skinKey, int skinType) {
    }

    /** Gives the context's views the skin: the default skin is their own look. */
    public void applySkin(Context context, int skinId) {
    }

    public void applySkin(View view, Context context) {
    }

    /** Switches to the theme: there is one (default) theme. */
    public void changeSkin(Context context, int themeId) {
    }
}
