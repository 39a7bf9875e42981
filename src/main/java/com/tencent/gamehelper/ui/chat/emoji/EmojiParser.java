package com.tencent.gamehelper.ui.chat.emoji;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.tencent.gamehelper.entity.HeroEntity;
import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.ui.chat.MsgTextUtil;
import com.tencent.gamehelper.utils.DensityUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A text with links (emoji and mentions) as the app sends and shows it: the text keeps each link's
 * characters, and the links, as a JSON array of {type, start, length, info} in counted units, say
 * what they are.
 */
public class EmojiParser {
    /** The characters before the counted position, or null when the text is shorter. */
    public static String getTextBefore(String text, int countedPos) {
        if (countedPos < 0 || countedPos > MsgTextUtil.countLength(text)) {
            return null;
        }
        return text.substring(0, text.offsetByCodePoints(0, countedPos));
    }

    public static SpannableString createEmojiSpan(int resId, String text) {
        Context context = AppContext.getInstance().getContext();
        int size = DensityUtil.dp2px(context, 25);
        SpannableString span = new SpannableString(text);
        span.setSpan(new ImageSpan(drawable(context, resId, size, size)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** The text to send: its links keep their characters, so it is the plain text. */
    public static String convertText(String text, List<EmojiLink> links) {
        return text == null ? "" : text;
    }

    public static String buildLinkString(List<EmojiLink> links) {
        JSONArray array = new JSONArray();
        try {
            for (EmojiLink link : links) {
                array.put(new JSONObject().put("type", link.type).put("start", link.start)
                        .put("length", link.length).put("info", link.info));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    /** The text with its emoji as pictures of the given size and its mentions coloured. */
    public static CharSequence parse(String text, String links, int width, int height) {
        Context context = AppContext.getInstance().getContext();
        SpannableString span = new SpannableString(text == null ? "" : text);
        JSONArray array;
        try {
            array = new JSONArray(links);
        } catch (Exception e) {
            return span;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject link = array.optJSONObject(i);
            String before = getTextBefore(span.toString(), link.optInt("start"));
            String to = getTextBefore(span.toString(), link.optInt("start") + link.optInt("length"));
            if (before == null || to == null) {
                continue;
            }
            int resId = EmojiManager.getInstance(context).getResId(link.optString("info"));
            if (link.optInt("type") == 1 && resId != 0) {
                span.setSpan(new ImageSpan(drawable(context, resId, width, height)), before.length(), to.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (link.optInt("type") == 16) {
                span.setSpan(new ForegroundColorSpan(Color.rgb(0x33, 0x77, 0xcc)), before.length(), to.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    /** Shows the emoji codes ([微笑]...) of a shown text as pictures, in place (the text is a Spannable). */
    public static CharSequence parse(CharSequence text, Context context) {
        if (!(text instanceof Spannable)) {
            return text;
        }
        Spannable span = (Spannable) text;
        int size = DensityUtil.dp2px(context, 20);
        Matcher matcher = Pattern.compile("\\[[^\\[\\]]+\\]").matcher(text);
        while (matcher.find()) {
            int resId = EmojiManager.getInstance(context).getResId(matcher.group());
            if (resId != 0 && span.getSpans(matcher.start(), matcher.end(), ImageSpan.class).length == 0) {
                span.setSpan(new ImageSpan(drawable(context, resId, size, size)), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    /** A link that opens the screen the entity names (the app's own activity), handing over data. */
    public static Object createLinkSpan(Object tag, final HeroEntity hero, final String data) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent().setClassName(widget.getContext(), hero.activityName);
                intent.putExtra("jumpType", hero.jumpType);
                intent.putExtra("data", data);
                try {
                    widget.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /** The spaces and other blanks at the start of the text (what trim() takes off there). */
    public static String getLeadingSpace(String text) {
        int i = 0;
        while (i < text.length() && text.charAt(i) <= ' ') {
            i++;
        }
        return text.substring(0, i);
    }

    private static Drawable drawable(Context context, int resId, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
