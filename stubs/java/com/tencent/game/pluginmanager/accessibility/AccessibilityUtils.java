/*
 * Stand-in for the maker's plugin manager: the overlay (alert window) permission check.
 */
package com.tencent.game.pluginmanager.accessibility;

import android.content.Context;
import android.provider.Settings;

public class AccessibilityUtils {
    public static boolean hasAlertWindowPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
