/*
 * Stand-in for the maker's base SDK. Plain: it keeps the channel it is started with.
 */
package com.tencent.base.sdk;

import android.content.Context;

public class BaseSdk {
    private static String channel;

    public static void init(String channel, boolean debug, Context context) {
        BaseSdk.channel = channel;
    }
}
