package com.tencent.gamehelper.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.gamehelper.xw.R;

/**
 * Display helpers: the image loader's options.
 */
public class DensityUtil {
    public static DisplayImageOptions defaultImageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_image).showImageOnFail(R.drawable.default_image).cacheInMemory(true).cacheOnDisc(true).build();
}
