/*
 * An ImageSpan whose drawable is sized once at construction; subclasses answer taps in
 * onImageClick.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * A small picture in a text (width square, margin on its left) that answers a tap.
 */
public abstract class ClickableImageSpan extends ImageSpan {

    public ClickableImageSpan(Context context, int drawableRes, int width, int margin) {
        super(sized(context, drawableRes, width, margin));
    }

    private static Drawable sized(Context context, int drawableRes, int width, int margin) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // Bounds start at the margin, so the span reserves margin + width pixels and leaves the
        // margin empty; width 16 with margin 4 takes 20 pixels.
        drawable.setBounds(margin, 0, margin + width, width);
        return drawable;
    }

    /**
     * The span never calls this itself; BadgeBinder forwards taps here.
     */
    public abstract void onImageClick(View view, Rect rect);
}
