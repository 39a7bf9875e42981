/*
 * Shows an image by URI with the app's default options, and also stores that URI as the view's
 * content description.
 */
package com.tencent.gamehelper.imagesave;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.utils.DensityUtil;

public class ImageDisplayUtil {
    public static void display(String uri, ImageView view) {
        view.setContentDescription(uri);
        ImageLoader.getInstance().displayImage(uri, view, DensityUtil.defaultImageOptions);
    }
}
