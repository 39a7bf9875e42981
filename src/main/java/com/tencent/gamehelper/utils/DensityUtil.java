/*
 * Converts dp to pixels, reads the screen size from the context's display metrics, and holds the
 * image loader options shared by callers.
 */
package com.tencent.gamehelper.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.gamehelper.xw.R;

/**
 * Display helpers: dp to pixels, the image loader's options.
 */
public class DensityUtil {
    /**
     * A single static instance: empty URIs and failed loads show default_image, and loaded images
     * are cached in memory and on disk.
     */
    public static DisplayImageOptions defaultImageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_image).showImageOnFail(R.drawable.default_image).cacheInMemory(true).cacheOnDisc(true).build();

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5, which is 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
