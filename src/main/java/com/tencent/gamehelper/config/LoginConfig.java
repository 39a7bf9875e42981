package com.tencent.gamehelper.config;

/**
 * Sign-in settings: the device lock's SMS command for the chosen mobile (9 main, 11 spare).
 */
public class LoginConfig {
    public static long devlockSmsCommand;
}
