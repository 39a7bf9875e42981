/*
 * Builds a spannable from the name, then appends the level text under the badge and a single "V"
 * under the VIP image, each with a click span that forwards to its own handler. The spans given
 * through the setters are reused by every bind. Example: name "Ann", level "12" and non-empty VIP
 * tips give "Ann12V", with the name span over 0–3, the badge over 3–5 and the VIP image over 5–6.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Puts a name into a text view with its spans: the name's own span, a badge with the user's level
 * and the VIP mark when the user has VIP tips.
 */
public class BadgeBinder {
    private BadgeStyle badge;
    private ClickableImageSpan vipSpan;
    private ClickableForegroundColorSpan nameSpan;

    public void setBadgeSpans(BadgeStyle badge, ClickableImageSpan vipSpan) {
        this.badge = badge;
        this.vipSpan = vipSpan;
    }

    public void setNameSpan(ClickableForegroundColorSpan nameSpan) {
        this.nameSpan = nameSpan;
    }

    public void bind(TextView view, String name, String level, String vipTips) {
        // A null name becomes empty text, so the later spans start at 0.
        SpannableStringBuilder text = new SpannableStringBuilder(name == null ? "" : name);
        if (nameSpan != null) {
            text.setSpan(nameSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (badge != null && !TextUtils.isEmpty(level)) {
            int start = text.length();
            text.append(level);
            text.setSpan(badge, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The badge is a ReplacementSpan that takes no taps itself, so a ClickableSpan over
            // the same range forwards each tap with an empty Rect.
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    badge.onBadgeClick(widget, new Rect());
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (vipSpan != null && !TextUtils.isEmpty(vipTips)) {
            int start = text.length();
            // The character is only a placeholder that the image span draws over.
            text.append("V");
            text.setSpan(vipSpan, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    vipSpan.onImageClick(widget, new Rect());
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(text);
        // Without a link movement method the click spans would receive no taps.
        view.setMovementMethod(new LinkMovement());
    }
}
