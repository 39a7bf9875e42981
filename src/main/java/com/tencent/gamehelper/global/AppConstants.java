package com.tencent.gamehelper.global;

/**
 * Constants of this build.
 */
public class AppConstants {
    public static boolean isDebug = false;
    /** This build's game, XW. */
    public static int channelId = 10020;
}
