/*
 * Stand-in for Bugly's upgrade SDK: Tinker installation. Plain: no patch is ever applied.
 */
package com.tencent.bugly.beta;

public class Beta {
    public static void installTinker(Object applicationLike) {
    }
}
