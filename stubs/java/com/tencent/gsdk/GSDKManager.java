/*
 * Stand-in for the maker's game network-quality SDK (GSDK). Plain: it keeps the app id and
 * answers 0, the success code the caller logs.
 */
package com.tencent.gsdk;

import android.content.Context;

public class GSDKManager {
    private static String appId;

    public static int Init(Context context, String appId, boolean debug, int zoneId, boolean reportEnabled, boolean autoReport) {
        GSDKManager.appId = appId;
        return 0;
    }
}
