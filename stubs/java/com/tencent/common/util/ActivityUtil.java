/*
 * Stand-in for the maker's common library's activity helper.
 */
package com.tencent.common.util;

import android.app.Activity;

public class ActivityUtil {
    /** The activity is gone or going. */
    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
