/*
 * A replacement span whose reported width and its drawing follow one layout: left margin, then a
 * box holding horizontal padding, the optional icon, the characters and padding again. The
 * builder's fields are read directly on every measure and draw, so changes to the builder after
 * construction change the badge. getSize leaves the font metrics untouched, so the badge keeps the
 * line height of the surrounding text.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;
import android.view.View;

/**
 * A badge in a text: its characters drawn in a rounded box (a gradient, an optional border),
 * after an optional icon. onBadgeClick answers a tap on it.
 */
public class BadgeStyle extends ReplacementSpan {
    private final BadgeStyleBuilder style;

    public BadgeStyle(BadgeStyleBuilder builder) {
        this.style = builder;
    }

    /**
     * Does nothing here; subclasses override it to answer the tap that BadgeBinder forwards.
     */
    public void onBadgeClick(View view, Rect rect) {
    }

    private float iconWidth() {
        // Scales the icon so its height matches the text size and keeps its aspect ratio; a 30×20
        // icon at text size 20 takes 30 pixels.
        return style.icon == null ? 0 : style.icon.getWidth() * (float) style.textSize / style.icon.getHeight();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Sets the text size on the given paint so the measured width matches the drawn text.
        paint.setTextSize(style.textSize);
        // Example: margin 4, icon 30, text 40 and padding 6 give round(4 + 30 + 40 + 12) = 86
        // pixels.
        return Math.round(style.leftMargin + iconWidth() + paint.measureText(text, start, end) + 2 * style.horizontalPadding);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setTextSize(style.textSize);
        float left = x + style.leftMargin;
        // Reuses getSize, so the box ends exactly where the reserved width ends, and the margin
        // lies outside the box.
        float right = x + getSize(paint, text, start, end, null);
        // The box runs from the font's ascent to its descent around the baseline y, grown by the
        // vertical padding on each side.
        float boxTop = y + paint.ascent() - style.verticalPadding;
        RectF box = new RectF(left, boxTop, right, y + paint.descent() + style.verticalPadding);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A horizontal gradient across the box width from startColor to endColor, clamped at the
        // edges.
        fill.setShader(new LinearGradient(left, 0, right, 0, style.startColor, style.endColor, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(box, style.cornerRadius, style.cornerRadius, fill);
        // A stroke width of 0, the builder's default, draws no border; a border uses the text
        // colour.
        if (style.strokeWidth > 0) {
            Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(style.strokeWidth);
            stroke.setColor(style.textColor);
            canvas.drawRoundRect(box, style.cornerRadius, style.cornerRadius, stroke);
        }
        float textLeft = left + style.horizontalPadding;
        if (style.icon != null) {
            // The icon is stretched to the box height, not to the text size used for its width.
            canvas.drawBitmap(style.icon, null, new RectF(textLeft, box.top, textLeft + iconWidth(), box.bottom), null);
            textLeft += iconWidth();
        }
        int color = paint.getColor();
        paint.setColor(style.textColor);
        // Drawn on the baseline after the icon; the paint's colour is restored afterwards because
        // the same paint is used for the rest of the line.
        canvas.drawText(text, start, end, textLeft, y, paint);
        paint.setColor(color);
    }

    /**
     * Fields are package-private and start at 0 or null; each setter returns the builder for
     * chaining.
     */
    public static class BadgeStyleBuilder {
        int textColor;
        int startColor;
        int endColor;
        int cornerRadius;
        int strokeWidth;
        int leftMargin;
        int textSize;
        Bitmap icon;
        int horizontalPadding;
        int verticalPadding;

        public BadgeStyleBuilder textColor(int color) {
            textColor = color;
            return this;
        }

        public BadgeStyleBuilder startColor(int color) {
            startColor = color;
            return this;
        }

        public BadgeStyleBuilder endColor(int color) {
            endColor = color;
            return this;
        }

        public BadgeStyleBuilder cornerRadius(int radius) {
            cornerRadius = radius;
            return this;
        }

        public BadgeStyleBuilder strokeWidth(int width) {
            strokeWidth = width;
            return this;
        }

        public BadgeStyleBuilder leftMargin(int margin) {
            leftMargin = margin;
            return this;
        }

        public BadgeStyleBuilder textSize(int size) {
            textSize = size;
            return this;
        }

        public BadgeStyleBuilder icon(Bitmap bitmap) {
            icon = bitmap;
            return this;
        }

        public BadgeStyleBuilder horizontalPadding(int padding) {
            horizontalPadding = padding;
            return this;
        }

        public BadgeStyleBuilder verticalPadding(int padding) {
            verticalPadding = padding;
            return this;
        }
    }
}
