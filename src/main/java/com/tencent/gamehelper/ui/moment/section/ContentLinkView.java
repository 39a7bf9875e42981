/*
 * Shows a shared-link card with an optional picture and title, and opens the link in
 * WebViewActivity when the card is tapped. The constructor wires the click listener once. bindData
 * only swaps the url field and the visible content. bind supplies the ContextWrapper whose gameId
 * goes into the intent.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.imagesave.MyImageLoader;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.model.ShareCardForm;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter2;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.gamehelper.xw.R;

/** 
 * @Title: LinkFeedSection
 * @Description: 显示View
 */
public class ContentLinkView extends ContentBaseView<FeedItem>
        implements MsgListener
{
    private Context context = null;
    private ContextWrapper contextWrapper;
    private MsgCenter2 msgSubscriber;
    private MyImageLoader imageLoader = null;
    private ImageView linkPic = null;
    private TextView linkTitle = null;
    /**
     * Link of the most recently bound item, read by the click listener set in the constructor.
     */
    private String url = null;

    public ContentLinkView(Context context)
    {
        super(context);
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.feed_content_link_view, this, true);
        linkPic = (ImageView) root.findViewById(R.id.link_pic);
        linkTitle = (TextView) root.findViewById(R.id.link_title);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // url and contextWrapper are read at click time, so the link from the latest
                // bindData is used. An exception while starting the page is only logged.
                try {
                    Intent intent = new Intent(ContentLinkView.this.context, WebViewActivity.class);
                    intent.putExtra("open_url", url);
                    intent.putExtra("game_ID", contextWrapper.gameId);
                    ContentLinkView.this.context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        imageLoader = MyImageLoader.getInstance(this.context, MyImageLoader.Type.FREQUENT);
    }

    /**
     * Subscribes to the MsgCenter, then stores the wrapper. contextWrapper must be set before the
     * first tap, because the click reads its gameId.
     */
    @Override
    public void bind(Activity activity, MsgCenter msgCenter, ContextWrapper contextWrapper)
    {
        initMsgCenter(msgCenter);
        this.contextWrapper = contextWrapper;
    }

    /**
     * Expects contentForm to already hold a ShareCardForm, and the cast throws for any other form
     * type. The picture and the title are each shown only when non-empty.
     */
    @Override
    public void bindData(FeedItem feedItem)
    {
        ShareCardForm form = (ShareCardForm) feedItem.contentForm;
        url = form.link;
        if (form.image != null && !TextUtils.isEmpty(form.image)) {
            linkPic.setVisibility(View.VISIBLE);
            imageLoader.displayImage(form.image, linkPic, MyImageLoader.DEFAULT_OPTIONS);
        } else {
            // Clearing the image before hiding it keeps a reused view from holding the previous
            // item's picture.
            linkPic.setImageResource(0);
            linkPic.setVisibility(View.GONE);
        }

        // When the title is empty the view is hidden but its old text is left in place. The text
        // is replaced on the next non-empty bind.
        if (form.title != null && !TextUtils.isEmpty(form.title)) {
            linkTitle.setVisibility(View.VISIBLE);
            linkTitle.setText(form.title);
        } else {
            linkTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessage(MsgId msgId, Object param)
    {
    }

    /**
     * Keeps the MsgCenter and registers this view for MSG_TEST through a MsgCenter2 wrapper.
     * onMessage ignores whatever arrives.
     */
    @Override
    protected void initMsgCenter(MsgCenter msgCenter)
    {
        this.msgCenter = msgCenter;
        this.msgSubscriber = new MsgCenter2(msgCenter);
        this.msgSubscriber.register(MsgId.MSG_TEST, this);
    }
}
