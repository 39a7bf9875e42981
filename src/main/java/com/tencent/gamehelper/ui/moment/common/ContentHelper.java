package com.tencent.gamehelper.ui.moment.common;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.tencent.gamehelper.xw.R;

/**
 * A moment's text as a row shows it: its corner mark (a tag such as 置顶) in front, in colour.
 */
public class ContentHelper {
    private final Context context;

    public ContentHelper(Context context) {
        this.context = context;
    }

    public CharSequence formatText(String corner, CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(corner)) {
            builder.append("[").append(corner).append("] ");
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.feed_text_blue)), 0, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder.append(text == null ? "" : text);
    }
}
