package com.tencent.gamehelper.imagesave;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.utils.DensityUtil;

/**
 * Shows pictures by URL in image views (the app's image loader), with the app's default options.
 */
public class MyImageLoader {
    public static final DisplayImageOptions DEFAULT_OPTIONS = DensityUtil.defaultImageOptions;
    private static volatile MyImageLoader instance;

    /** How often the pictures are shown (all are kept the same way). */
    public enum Type {
        FREQUENT
    }

    public static MyImageLoader getInstance(Context context, Type type) {
        if (instance == null) {
            synchronized (MyImageLoader.class) {
                if (instance == null) {
                    instance = new MyImageLoader();
                }
            }
        }
        return instance;
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }
}
