/*
 * Builds a lighter image model from a FeedItem: emoji-rendered text, the thumbnail URLs and the
 * first image's size, while keeping the raw content string. It parses the content as a JSON array
 * the same way PhotoForm does but collects no original URLs or corner.
 */
package com.tencent.gamehelper.ui.moment.model;

import android.text.TextUtils;

import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.chat.emoji.EmojiParser;
import com.tencent.gamehelper.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多图
 */
public class SimplePhotoForm {
    public int width;
    public int height;
    public List<String> thumbnails = new ArrayList<>();
    public CharSequence text;
    public String content;

    public static Object fromFeedItem(FeedItem feedItem) {
        SimplePhotoForm form = new SimplePhotoForm();
        // Text stays null unless there is text or a links value other than "[]".
        if (!TextUtils.isEmpty(feedItem.f_text)
                || (!TextUtils.isEmpty(feedItem.f_links) && !feedItem.f_links.equals("[]"))) {
            int textSize = DensityUtil.dp2px(AppContext.getInstance().getContext(), 23);
            form.text = EmojiParser.parse(feedItem.f_text, feedItem.f_links, textSize, textSize);
        }
        // content is stored whenever it is non-empty, even when it fails to parse as an array and
        // thumbnails stays empty.
        if (!TextUtils.isEmpty(feedItem.f_content)) {
            JSONArray array = null;
            try {
                array = new JSONArray(feedItem.f_content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (array != null && array.length() > 0) {
                form.width = 100;
                form.height = 100;
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject object = array.optJSONObject(i);
                    form.thumbnails.add(object.optString("thumb"));
                    // The size comes from the first entry only; a missing width or height gives 0.
                    if (i == 0) {
                        form.width = object.optInt("width");
                        form.height = object.optInt("height");
                    }
                }
            }
            form.content = feedItem.f_content;
        }
        return form;
    }


}
