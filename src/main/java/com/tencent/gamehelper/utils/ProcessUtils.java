/*
 * Gives the process name that PluginUtils reports for the context.
 */
package com.tencent.gamehelper.utils;

import android.content.Context;

import com.tencent.game.pluginmanager.PluginUtils;

/**
 * Process helpers.
 */
public class ProcessUtils {
    public static String getProcessName(Context context) {
        return PluginUtils.getProcessName(context);
    }
}
