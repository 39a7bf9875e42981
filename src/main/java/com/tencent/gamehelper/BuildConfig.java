package com.tencent.gamehelper;

/**
 * Build switches of the app.
 */
public final class BuildConfig {
    public static final boolean LeakCanaryInit = true;
    public static final boolean BuglyInit = false;
    public static final boolean GDEBUG = false;
    public static String TinKerId = "xw-1.0";
}
