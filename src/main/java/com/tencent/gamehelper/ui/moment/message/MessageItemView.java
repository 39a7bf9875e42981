/*
 * Shows one message-center entry. init looks up the row's views and binds the title section, and
 * setData, which needs init to have run first, fills the title, reply text, thumbnail, video tag
 * and moment summary from a FeedMsg.
 */
package com.tencent.gamehelper.ui.moment.message;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.model.FeedMsg;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.xw.R;

/**
 * One row of the message center: who did what and when, what they wrote, and the moment it is
 * about (its first picture and its text).
 */
public class MessageItemView extends LinearLayout {
    private MessageSimpleTitleView titleView;
    private TextView contentView;
    private ImageView thumbnailView;
    private TextView momentTextView;

    public MessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Activity activity, ContextWrapper wrapper) {
        titleView = (MessageSimpleTitleView) findViewById(R.id.message_title);
        contentView = (TextView) findViewById(R.id.reply_content);
        thumbnailView = (ImageView) findViewById(R.id.thumbnail);
        momentTextView = (TextView) findViewById(R.id.summary);
        // The forward block is hidden here and nothing in this class shows it again.
        findViewById(R.id.forward_content).setVisibility(GONE);
        // The title gets a fresh MsgCenter of its own, shared with no other section.
        titleView.bind(activity, new MsgCenter(), wrapper);
    }

    public void setData(FeedMsg msg) {
        titleView.bindData(msg);
        // f_type 1 shows a fixed text in place of f_text.
        contentView.setText(msg.f_type == 1 ? "赞了你的动态" : msg.f_text);
        ImageLoader.getInstance().displayImage(msg.f_thumbnail, thumbnailView, DensityUtil.defaultImageOptions);
        // Set on every call, so a reused row does not keep an older tag; it is shown only when
        // msg.type is 3.
        findViewById(R.id.video_tag).setVisibility(msg.type == 3 ? VISIBLE : GONE);
        momentTextView.setText(msg.f_momentText);
    }
}
