/*
 * Holds a feed item's text with emojis parsed at 23dp in pixels, returned as Object for callers to
 * cast.
 */
package com.tencent.gamehelper.ui.moment.model;

import android.text.TextUtils;

import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.chat.emoji.EmojiParser;
import com.tencent.gamehelper.utils.DensityUtil;

public class TextContent {
  public CharSequence text;

  public static Object createFrom(FeedItem feedItem) {
    TextContent textContent = new TextContent();
    // text stays null unless f_text is non-empty, or f_links is non-empty and not "[]".
    if (!TextUtils.isEmpty(feedItem.f_text) ||
        (!TextUtils.isEmpty(feedItem.f_links) && !feedItem.f_links.equals("[]"))) {
      int emojiSize = DensityUtil.dp2px(AppContext.getInstance().getContext(), 23);
      textContent.text = EmojiParser.parse(feedItem.f_text, feedItem.f_links, emojiSize, emojiSize);
    }
    return textContent;
  }
}
