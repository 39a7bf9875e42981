/*
 * Stand-in for the QQ X5 2 game's support library. Plain: it records that it was set up.
 */
package com.qqx52.supportjar;

import android.app.Application;

public class X52LogicHelper {
    private static Application application;

    public static void initX5APP(Application app) {
        application = app;
    }
}
