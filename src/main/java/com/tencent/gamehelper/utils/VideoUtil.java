package com.tencent.gamehelper.utils;

import android.graphics.BitmapFactory;

public class VideoUtil {
    /** The width and height of the picture at path (a video's cover), or null if it can't be read. */
    public static int[] getVideoSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new int[]{options.outWidth, options.outHeight};
    }
}
