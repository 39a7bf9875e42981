/*
 * A click span that colours its text without the default underline and passes each tap to
 * onSpanClick with an empty Rect.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.graphics.Rect;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Coloured text that answers a tap.
 */
public abstract class ClickableForegroundColorSpan extends ClickableSpan {
    private final int color;

    public ClickableForegroundColorSpan(int color) {
        this.color = color;
    }

    public abstract void onSpanClick(View view, Rect rect);

    @Override
    public void onClick(View widget) {
        onSpanClick(widget, new Rect());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces ClickableSpan's default link colour and underline.
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
