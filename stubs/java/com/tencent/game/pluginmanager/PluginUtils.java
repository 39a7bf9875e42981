/*
 * Stand-in for the maker's plugin manager utilities: process names and checks. The game process
 * of the plugin manager is the package name followed by ":game".
 */
package com.tencent.game.pluginmanager;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class PluginUtils {
    public static final String GAME_PROCESS_SUFFIX = ":game";

    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getApplicationInfo().processName != null ? context.getApplicationInfo().processName : context.getPackageName();
    }

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }

    public static boolean isGameProcess(Context context) {
        return (context.getPackageName() + GAME_PROCESS_SUFFIX).equals(getProcessName(context));
    }

    /** True when no process of this app shows a foreground importance. */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.startsWith(context.getPackageName())
                        && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return false;
                }
            }
        }
        return true;
    }

    public static String getLogDir(Context context) {
        return "log/" + getProcessName(context).replace(':', '_');
    }
}
