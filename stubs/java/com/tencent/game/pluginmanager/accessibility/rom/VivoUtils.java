/*
 * Stand-in for the maker's plugin manager: tells a vivo device by its manufacturer.
 */
package com.tencent.game.pluginmanager.accessibility.rom;

import android.os.Build;

public class VivoUtils {
    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
