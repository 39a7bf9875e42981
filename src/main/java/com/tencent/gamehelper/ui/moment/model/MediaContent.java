/*
 * Builds the display model for a video moment, either from a feed item or from the data of a
 * forwarded moment. Both factories follow the same steps. First, the text and links are parsed
 * into emoji-rendered text. Next, the content string is parsed as a JSON array, and only its first
 * object supplies the size, thumbnail and video fields. The result is returned as Object, so
 * callers cast it to MediaContent.
 */
package com.tencent.gamehelper.ui.moment.model;

import android.text.TextUtils;

import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.chat.emoji.EmojiParser;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.video.VideoInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaContent {
  public CharSequence text;
  public VideoInfo video;
  public int width;
  public int height;
  public String thumb;
  public String corner;
  public int orientation;

  /**
   * The video object is always created, so callers can read its fields even when no media JSON is
   * present. Text is parsed only when f_text is non-empty, or when f_links is non-empty and not
   * the literal "[]". Otherwise text stays null.
   */
  public static Object createFrom(FeedItem feedItem) {
    MediaContent mediaContent = new MediaContent();
    mediaContent.video = new VideoInfo();
    if (!TextUtils.isEmpty(feedItem.f_text) ||
        (!TextUtils.isEmpty(feedItem.f_links) && !feedItem.f_links.equals("[]"))) {
      // Emojis are drawn 23dp square, converted to pixels for the current screen density.
      int emojiSize = DensityUtil.dp2px(AppContext.getInstance().getContext(), 23);
      mediaContent.text = EmojiParser.parse(feedItem.f_text, feedItem.f_links, emojiSize, emojiSize);
    }
    if (!TextUtils.isEmpty(feedItem.f_content)) {
      JSONArray jsonArray = null;
      try {
        // Malformed JSON is only logged. jsonArray stays null, the media fields keep their
        // defaults (0 or null), and the object is still returned.
        jsonArray = new JSONArray(feedItem.f_content);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      if (jsonArray != null && jsonArray.length() > 0) {
        // Only the first entry is read, and any further entries are ignored.
        JSONObject jsonObject = jsonArray.optJSONObject(0);
        if (jsonObject != null) {
          mediaContent.orientation = jsonObject.optInt("orientation");
          mediaContent.width = jsonObject.optInt("width");
          mediaContent.height = jsonObject.optInt("height");
          // optString yields an empty string for a missing key. So thumb is "" when the object
          // exists, and null only when no object was found.
          mediaContent.thumb = jsonObject.optString("thumb");
          mediaContent.video.vid = jsonObject.optString("vid");
          mediaContent.video.rotation = orientationToDegrees(mediaContent.orientation);
          mediaContent.video.isUpdate = jsonObject.optInt("sIsUpdate") == 1 ? true : false;
          // urlType is 1 only when sIsUrl is exactly 1. A missing key or any other value gives 0.
          mediaContent.video.urlType = jsonObject.optInt("sIsUrl") == 1 ? 1 : 0;
          mediaContent.video.playUrl = jsonObject.optString("playUrl");
          // corner is filled only when a media object was found, so text-only items leave it null.
          mediaContent.corner = feedItem.f_corner;
        }
      }
    }
    return mediaContent;
  }

  /**
   * Mirrors the feed-item factory, reading text, links, content and corner from the forwarded
   * moment instead.
   */
  public static Object createFrom(FeedItem.ForwardMomentData forwardMomentData) {
    MediaContent mediaContent = new MediaContent();
    mediaContent.video = new VideoInfo();
    if (!TextUtils.isEmpty(forwardMomentData.text) ||
        (!TextUtils.isEmpty(forwardMomentData.links) && !forwardMomentData.links.equals("[]"))) {
      int emojiSize = DensityUtil.dp2px(AppContext.getInstance().getContext(), 23);
      mediaContent.text = EmojiParser.parse(forwardMomentData.text, forwardMomentData.links, emojiSize, emojiSize);
    }
    if (!TextUtils.isEmpty(forwardMomentData.content)) {
      JSONArray jsonArray = null;
      try {
        jsonArray = new JSONArray(forwardMomentData.content);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      if (jsonArray != null && jsonArray.length() > 0) {
        JSONObject jsonObject = jsonArray.optJSONObject(0);
        if (jsonObject != null) {
          mediaContent.orientation = jsonObject.optInt("orientation");
          mediaContent.width = jsonObject.optInt("width");
          mediaContent.height = jsonObject.optInt("height");
          mediaContent.thumb = jsonObject.optString("thumb");
          mediaContent.video.vid = jsonObject.optString("vid");
          mediaContent.video.rotation = orientationToDegrees(mediaContent.orientation);
          mediaContent.video.isUpdate = jsonObject.optInt("sIsUpdate") == 1 ? true : false;
          mediaContent.video.urlType = jsonObject.optInt("sIsUrl") == 1 ? 1 : 0;
          mediaContent.video.playUrl = jsonObject.optString("playUrl");
          mediaContent.corner = forwardMomentData.corner;
        }
      }
    }
    return mediaContent;
  }

  /**
   * Treats orientation as quarter turns, so 1 gives 90 and 3 gives 270. Nothing is clamped, so 4
   * gives 360.
   */
  private static int orientationToDegrees(int orientation) {
    return orientation * 90;
  }
}
