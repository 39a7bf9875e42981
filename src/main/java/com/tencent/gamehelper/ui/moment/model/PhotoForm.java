/*
 * Builds the view model for an image moment from a FeedItem or from forwarded moment data:
 * emoji-rendered text, parallel thumbnail and original URL lists, the first image's size and the
 * corner value. The images come from the content string parsed as a JSON array of objects with
 * thumb, original, width and height. Both factories follow the same steps and return the form
 * typed as Object.
 */
package com.tencent.gamehelper.ui.moment.model;

import android.text.TextUtils;

import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.chat.emoji.EmojiParser;
import com.tencent.gamehelper.utils.DensityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoForm implements Serializable {
    public int width;
    public int height;
    /**
     * thumbnail and original stay index-aligned: each content entry adds one URL to each list, or
     * the empty string when its key is missing.
     */
    public List<String> thumbnail = new ArrayList<>();
    public List<String> original = new ArrayList<>();
    public CharSequence text;
    public String corner;


    public static Object getForm(FeedItem feedItem) {
        PhotoForm form = new PhotoForm();
        // Text is rendered only when there is text or a links value other than "[]"; otherwise
        // text stays null.
        if(!TextUtils.isEmpty(feedItem.f_text)
                || (!TextUtils.isEmpty(feedItem.f_links) && !feedItem.f_links.equals("[]"))){
            int textSize = DensityUtil.dp2px(AppContext.getInstance().getContext(),23);
            form.text = EmojiParser.parse(feedItem.f_text, feedItem.f_links,textSize,textSize);
        }
        if (!TextUtils.isEmpty(feedItem.f_content)) {
            JSONArray array = null;
            try {
                // Content that is not a JSON array is logged and leaves both lists empty, the size
                // at 0 and corner null.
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
                    form.thumbnail.add(object.optString("thumb"));
                    form.original.add(object.optString("original"));
                    // The size comes from the first entry only; a missing width or height there
                    // gives 0.
                    if (i == 0) {
                        form.width = object.optInt("width");
                        form.height = object.optInt("height");
                    }
                }
                // corner is set only when at least one image entry was read.
                form.corner = feedItem.f_corner;

            }
        }
        return form;
    }

    public static Object getFormFromForward(FeedItem.ForwardMomentData data) {
        PhotoForm form = new PhotoForm();
        // Same rules as getForm, applied to the forwarded text, links, content and corner.
        if(!TextUtils.isEmpty(data.text)
                || (!TextUtils.isEmpty(data.links) && !data.links.equals("[]"))){
            int textSize = DensityUtil.dp2px(AppContext.getInstance().getContext(),23);
            form.text = EmojiParser.parse(data.text, data.links,textSize,textSize);
        }
        if (!TextUtils.isEmpty(data.content)) {
            JSONArray array = null;
            try {
                array = new JSONArray(data.content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (array != null && array.length() > 0) {
                form.width = 100;
                form.height = 100;
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject object = array.optJSONObject(i);
                    form.thumbnail.add(object.optString("thumb"));
                    form.original.add(object.optString("original"));
                    if (i == 0) {
                        form.width = object.optInt("width");
                        form.height = object.optInt("height");
                    }
                }
                form.corner = data.corner;
            }
        }
        return form;
    }

    @Override
    public String toString() {
        // corner is left out of this string.
        return "PhotoForm{" +
                "width=" + width +
                ", height=" + height +
                ", thumbnail=" + thumbnail +
                ", original=" + original +
                ", text=" + text +
                '}';
    }
}
