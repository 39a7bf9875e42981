/*
 * Stand-in for the maker's device id (MID) service: the Android id stands for it.
 */
package com.tencent.mid.api;

import android.content.Context;
import android.provider.Settings;

public class MidService {
    public static String getMid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
