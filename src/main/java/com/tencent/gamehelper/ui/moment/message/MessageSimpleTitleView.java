/*
 * Shows the header of a message-center comment or like entry: avatar, nickname with a crown badge,
 * time text and, for some entry types, a reply button. The constructor inflates the layout into
 * the view, injects the annotated children and builds the badge style once. bindData then fills
 * the children from a FeedMsg and keeps that message, and the reply listener reads the kept
 * message when clicked.
 */
package com.tencent.gamehelper.ui.moment.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.model.FeedMsg;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.SingleMomentActivity;
import com.tencent.gamehelper.ui.moment.common.BadgeBinder;
import com.tencent.gamehelper.ui.moment.common.BadgeStyle;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment.section.SectionView;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.utils.ViewInject;
import com.tencent.gamehelper.utils.ViewInjector;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.gamehelper.xw.R;

/**
 * 消息中心评论、赞内容区域的Title样式
 */
public class MessageSimpleTitleView extends SectionView<FeedMsg> {
    @ViewInject(id = R.id.message_title_avatar_layout)
    private ComAvatarViewGroup avatarGroup;
    @ViewInject(id = R.id.message_title_name_layout)
    private ComNickNameGroup nickNameGroup;
    @ViewInject(id = R.id.message_title_reply)
    private TextView replyButton;
    @ViewInject(id = R.id.message_title_time)
    private TextView timeText;
    private BadgeBinder badgeBinder;
    private FeedMsg feedMsg;
    /**
     * Opens SingleMomentActivity for the bound feed with reply set to true and the whole FeedMsg
     * serialized as a JSON string, using the message kept by the latest bindData call.
     */
    private OnClickListener replyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.message_title_reply:
                    Context context = getContext();
                    Intent intent = new Intent(context, SingleMomentActivity.class);
                    intent.putExtra("feedGameId", feedMsg.f_gameId);
                    intent.putExtra("feedId", feedMsg.f_feedId);
                    intent.putExtra("reply", true);
                    intent.putExtra("feedMsg", FeedMsg.toJSON(feedMsg).toString());
                    context.startActivity(intent);
                    break;
            }
        }
    };

    public MessageSimpleTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this view before ViewInjector runs, and nickNameGroup is used
        // only after both steps.
        LayoutInflater.from(context).inflate(R.layout.message_title_view, this, true);
        ViewInjector.of(this).inject();
        badgeBinder = new BadgeBinder();
        // The start and end colors are the same, so the badge sits on solid c2 behind white text,
        // with the crown_normal bitmap as its icon.
        BadgeStyle.BadgeStyleBuilder builder = new BadgeStyle.BadgeStyleBuilder()
                .textColor(ContextCompat.getColor(context, R.color.white))
                .startColor(ContextCompat.getColor(context, R.color.c2)).endColor(ContextCompat.getColor(context, R.color.c2))
                .cornerRadius(6)
                .strokeWidth(0)
                .horizontalPadding(DensityUtil.dp2px(context, 2))
                .textSize(context.getResources().getDimensionPixelSize(R.dimen.t7))
                .icon(BitmapFactory.decodeResource(context.getResources(), R.drawable.crown_normal))
                .leftMargin(DensityUtil.dp2px(context, 2))
                .verticalPadding(DensityUtil.dp2px(context, 1));
        badgeBinder.setBadgeSpans(new BadgeStyle(builder), null);
        nickNameGroup.setBadgeBinder(badgeBinder);
    }

    @Override
    protected void initMsgCenter(MsgCenter msgCenter) {
    }

    @Override
    public void bindData(FeedMsg data) {
        feedMsg = data;
        // Type 1 hides the reply button, and types 2 to 4 show it and attach the listener; any
        // other type leaves the button's visibility and listener as earlier binds set them.
        if (data.f_type == 1) {
            replyButton.setVisibility(View.GONE);
        } else if (data.f_type == 2 || data.f_type == 3 || data.f_type == 4) {
            replyButton.setVisibility(View.VISIBLE);
            replyButton.setOnClickListener(replyClickListener);
        }
        timeText.setText(data.f_timeDesc);
        // The avatar and nickname groups each get their own CommonHeaderItem built from the same
        // message.
        avatarGroup.setData(getContext(), CommonHeaderItem.createItem(data));
        nickNameGroup.setData(getContext(), CommonHeaderItem.createItem(data));
        nickNameGroup.setNickNameColor(data.f_nickNameColor, AppContext.getInstance().getContext().getResources().getColor(R.color.feed_text_blue));
        // The nickname size is forced to 16dip on every bind, after setData.
        nickNameGroup.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
    }

    @Override
    public void bind(Activity hostActivity, MsgCenter msgCenter, ContextWrapper contextWrapper) {

    }
}
