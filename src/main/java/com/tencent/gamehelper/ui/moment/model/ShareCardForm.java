/*
 * Reads a share card's title, subtitle, image and link from a moment's content JSON object; empty
 * or malformed content is logged and yields a form with all four fields null.
 */
package com.tencent.gamehelper.ui.moment.model;

import android.text.TextUtils;

import com.tencent.gamehelper.model.FeedItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享形式的卡片
 */
public class ShareCardForm {

    public String title;
    public String subTitle;
    public String image;
    public String link;

    public static Object fromContent(FeedItem feedItem) {
        ShareCardForm form = new ShareCardForm();
        if(!TextUtils.isEmpty(feedItem.f_content)) {
            try {
                JSONObject contentObj = new JSONObject(feedItem.f_content);
                // Keys missing from a parsed object give the empty string.
                form.title = contentObj.optString("title");
                form.subTitle = contentObj.optString("subTitle");
                form.image = contentObj.optString("image");
                form.link = contentObj.optString("link");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return form;
    }
}
