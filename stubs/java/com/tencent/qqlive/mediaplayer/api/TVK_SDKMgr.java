/*
 * Stand-in for the maker's video player SDK manager. Plain: it keeps the debug flag and whether
 * it was started; the licence key it is given is not read.
 */
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;

public class TVK_SDKMgr {
    private static boolean debug;
    private static boolean initialized;

    public static void setDebugEnable(boolean enable) {
        debug = enable;
    }

    public static void initSdk(Context context, String key, String uin) {
        initialized = true;
    }
}
