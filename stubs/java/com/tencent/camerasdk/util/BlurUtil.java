/*
 * Stand-in for the maker's camera SDK's blur: the picture scaled down by the radius and back up,
 * filtered.
 */
package com.tencent.camerasdk.util;

import android.graphics.Bitmap;

public class BlurUtil {
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        int width = Math.max(1, source.getWidth() / Math.max(1, radius));
        int height = Math.max(1, source.getHeight() / Math.max(1, radius));
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
        if (canReuseInBitmap && blurred != source) {
            source.recycle();
        }
        return blurred;
    }
}
