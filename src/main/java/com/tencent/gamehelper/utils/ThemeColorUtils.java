package com.tencent.gamehelper.utils;

import android.support.v4.content.ContextCompat;

import com.tencent.gamehelper.global.AppContext;

/**
 * A page type's theme colours; the app has one theme: the colour resource given.
 */
public class ThemeColorUtils {
    public static int getThemeColor(int pageType, int defaultColorRes) {
        return ContextCompat.getColor(AppContext.getInstance().getContext(), defaultColorRes);
    }
}
