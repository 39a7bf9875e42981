/*
 * Stand-in for the X5 (TBS) web view's static information: no X5 core is installed.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class WebView {
    public static int getTbsCoreVersion(Context context) {
        return 0;
    }

    public static int getTbsSDKVersion(Context context) {
        return 0;
    }

    public static String getCrashExtraMessage(Context context) {
        return "";
    }
}
