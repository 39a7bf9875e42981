package com.tencent.gamehelper.ui.circle;

import android.view.View;
import android.widget.ImageView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.imagesave.ImageDisplayUtil;

/**
 * Managing a circle: so far only how a circle's icon is shown.
 */
public class CircleManagerActivity extends BaseActivity {
    /** Shows the circle's icon (the head's background layout keeps its colour). */
    public static void loadImage(String url, ImageView image, View layout) {
        ImageDisplayUtil.display(url, image);
    }
}
