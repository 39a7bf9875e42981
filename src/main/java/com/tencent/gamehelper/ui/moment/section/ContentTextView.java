package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter2;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;
import com.tencent.gamehelper.xw.R;

/**
 * Text-only content section. It inflates its layout and listens on the message center, but
 * bindData writes nothing to the view.
 */
public class ContentTextView extends ContentBaseView<FeedItem> implements MsgListener {
    private ContextWrapper wrapper;
    private MsgCenter2 msgHandler;

    public ContentTextView(Context c) {
        super(c);
        LayoutInflater.from(c).inflate(R.layout.feed_content_text_view, this, true);
    }

    @Override
    public void bind(Activity activity, MsgCenter msgCenter, ContextWrapper wrapper) {
        initMsgCenter(msgCenter);
        this.wrapper = wrapper;
    }

    @Override
    protected void initMsgCenter(MsgCenter msgCenter) {
        this.msgCenter = msgCenter;
        msgHandler = new MsgCenter2(this.msgCenter);
        msgHandler.register(MsgId.MSG_TEST, this);
    }

    @Override
    public void bindData(FeedItem data) {

    }

    @Override
    public void onMessage(MsgId msgId, Object obj) {
        switch (msgId) {

            default:
                break;
        }
    }
}
