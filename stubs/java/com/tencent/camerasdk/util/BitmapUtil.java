/*
 * Stand-in for the maker's camera SDK's bitmap helper: writes a picture as a JPEG file.
 */
package com.tencent.camerasdk.util;

import android.graphics.Bitmap;

import com.tencent.gamehelper.utils.FileUtil;

import java.io.IOException;

public class BitmapUtil {
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        try {
            FileUtil.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
