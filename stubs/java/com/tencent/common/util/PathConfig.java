/*
 * Stand-in for the maker's path configuration: the app's folders under external storage.
 */
package com.tencent.common.util;

import android.os.Environment;

import java.io.File;

public class PathConfig {
    private static String baseDir;

    public static void init() {
        File base = new File(Environment.getExternalStorageDirectory(), "tencent/gamehelper");
        base.mkdirs();
        baseDir = base.getAbsolutePath();
    }

    public static String getBaseDir() {
        if (baseDir == null) {
            init();
        }
        return baseDir;
    }

    public static String getImageCacheDir() {
        File dir = new File(getBaseDir(), "imagecache");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
