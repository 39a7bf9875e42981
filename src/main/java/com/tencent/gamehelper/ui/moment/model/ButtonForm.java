/*
 * Builds the view model for a card-style moment, either from a FeedItem or from forwarded moment
 * data. It turns the text and links into an emoji-rendered CharSequence and reads summary, icon
 * and button from a JSON object in the content. Both factories follow the same steps and return
 * the form typed as Object.
 */
package com.tencent.gamehelper.ui.moment.model;

import android.text.TextUtils;

import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.chat.emoji.EmojiParser;
import com.tencent.gamehelper.utils.DensityUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡片
 */
public class ButtonForm {
    public CharSequence text;
    public String summary;
    public String icon;
    public String button;
    public String corner;

    public static Object fromFeedItem(FeedItem feedItem) {
        ButtonForm form = new ButtonForm();
        // When the text is empty and links are empty or "[]", the raw text is stored unparsed;
        // otherwise EmojiParser renders it with a 23dp size passed for both dimensions.
        if(TextUtils.isEmpty(feedItem.f_text) && (TextUtils.isEmpty(feedItem.f_links) || feedItem.f_links.equals("[]"))) {
            form.text = feedItem.f_text;
        }else{
            int textSize = DensityUtil.dp2px(AppContext.getInstance().getContext(),23);
            form.text = EmojiParser.parse(feedItem.f_text, feedItem.f_links,textSize,textSize);
        }
        // corner is copied only when the content parses as a JSON object; empty or malformed
        // content leaves summary, icon, button and corner null.
        if (!TextUtils.isEmpty(feedItem.f_content)) {
            try {
                JSONObject data = new JSONObject(feedItem.f_content);
                form.summary = data.optString("summary");
                form.icon = data.optString("icon");
                form.button = data.optString("button");
                form.corner = feedItem.f_corner;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return form;
    }

    public static Object fromForwardData(FeedItem.ForwardMomentData data) {
        ButtonForm form = new ButtonForm();
        // Same rules as fromFeedItem, applied to the forwarded text, links, content and corner.
        if(TextUtils.isEmpty(data.text) && (TextUtils.isEmpty(data.links) || data.links.equals("[]"))) {
            form.text = data.text;
        }else{
            int textSize = DensityUtil.dp2px(AppContext.getInstance().getContext(),23);
            form.text = EmojiParser.parse(data.text, data.links,textSize,textSize);
        }
        if (!TextUtils.isEmpty(data.content)) {
            try {
                JSONObject dataJson = new JSONObject(data.content);
                form.summary = dataJson.optString("summary");
                form.icon = dataJson.optString("icon");
                form.button = dataJson.optString("button");
                form.corner = data.corner;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return form;
    }

    @Override
    public String toString() {
        // This string labels text as content and leaves out corner.
        return "ButtonForm{" +
                "content='" + text + '\'' +
                ", summary='" + summary + '\'' +
                ", icon='" + icon + '\'' +
                ", button='" + button + '\'' +
                '}';
    }
}
