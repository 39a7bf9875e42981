/*
 * Base for feed content sections. It creates a ContentHelper and fills the parent width and
 * height, with left and top margins taken from dimension resources. appendForwardPrefix adds a
 * coloured, tappable "@name：" before a forwarded moment's text, and returns the text unchanged
 * whenever it cannot.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.gamehelper.entity.HeroEntity;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.chat.emoji.EmojiParser;
import com.tencent.gamehelper.ui.moment.common.ContentHelper;
import com.tencent.gamehelper.xw.R;

import org.json.JSONObject;

public abstract class ContentBaseView<T> extends SectionView<T> {

  protected ContentHelper helper;

  public ContentBaseView(Context context) {
    super(context);
    initHelper(context);

    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    // The pixel dimensions are rounded to whole pixels. The right and bottom margins are zero.
    layoutParams.setMargins(Math.round(context.getResources().getDimension(R.dimen.feed_shift_ml)),
        Math.round(context.getResources().getDimension(R.dimen.feed_content_mt)), 0, 0);
    setLayoutParams(layoutParams);
  }

  private void initHelper(Context context) {
    helper = new ContentHelper(context);
  }

  public static CharSequence appendForwardPrefix(CharSequence content, FeedItem feedItem){
    // Nothing is prefixed when there is no forward JSON or no content to prefix.
    if(TextUtils.isEmpty(feedItem.f_forwardMoment) || TextUtils.isEmpty(content)){
      return content;
    }
    try{
      JSONObject forwardJsonObj = new JSONObject(feedItem.f_forwardMoment);
      SpannableStringBuilder contentBuilder = new SpannableStringBuilder("");
      long forwardUserId = forwardJsonObj.optLong("userId",0);
      // A missing or zero userId means no prefix is added.
      if(forwardUserId!=0){
        // For example, the name Ann gives "@Ann：" with a full-width colon. index is 0 because the
        // builder starts empty.
        String title = "@"+forwardJsonObj.optString("name")+"：";
        int index = contentBuilder.length();
        contentBuilder.append(title);
        HeroEntity heroEntity = new HeroEntity();
        heroEntity.jumpType = 10005;
        heroEntity.activityName ="com.tencent.gamehelper.ui.personhomepage.HomePageActivity";
        // The link span uses jump type 10005 and the home page activity, and carries the whole
        // forward JSON. It covers only the title.
        Object object = EmojiParser.createLinkSpan(null,heroEntity,feedItem.f_forwardMoment);
        contentBuilder.setSpan(object, index, index + title.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Fully opaque colour applied over the same title range as the link.
        contentBuilder.setSpan(new ForegroundColorSpan(0xFF314C83), index, index + title.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentBuilder.append(content);
        return contentBuilder;
      }else{
        return content;
      }
    }catch (Exception e){
      e.printStackTrace();
      return content;
    }
  }
}
