/*
 * Shows a feed item's text in a single TextView: bind subscribes to the message center and stores
 * the wrapper, then bindData formats the item's corner and text through the helper.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.model.TextContent;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter2;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;
import com.tencent.gamehelper.xw.R;

/**
 * Text-only content section. It inflates its layout and listens on the message center.
 */
public class ContentTextView extends ContentBaseView<FeedItem> implements MsgListener {
    private ContextWrapper wrapper;
    private MsgCenter2 msgSubscriber;
    private TextView textView;

    public ContentTextView(Context c) {
        super(c);
        // Passing true attaches the inflated views as children of this view, which is why
        // findViewById can then find the text view.
        LayoutInflater.from(c).inflate(R.layout.feed_content_text_view, this, true);
        textView = (TextView) findViewById(R.id.feed_text_content);
    }

    @Override
    public void bind(Activity activity, MsgCenter msgCenter, ContextWrapper wrapper) {
        initMsgCenter(msgCenter);
        this.wrapper = wrapper;
    }

    @Override
    protected void initMsgCenter(MsgCenter msgCenter) {
        this.msgCenter = msgCenter;
        msgSubscriber = new MsgCenter2(this.msgCenter);
        // Subscribes to MSG_TEST; onMessage has no cases, so such messages are ignored.
        msgSubscriber.register(MsgId.MSG_TEST, this);
    }

    @Override
    public void bindData(FeedItem data) {
        // contentForm is cast to TextContent, so the item must carry a text form; the corner comes
        // from the item's f_corner field, not from the form.
        textView.setText(helper.formatText(data.f_corner, ((TextContent) data.contentForm).text));
    }

    @Override
    public void onMessage(MsgId msgId, Object obj) {
        switch (msgId) {

            default:
                break;
        }
    }
}
