/*
 * Draws a feed item's header: the avatar, the nickname with badge and VIP icon spans, a server
 * description, and a lock text or a report icon. The constructor builds one BadgeBinder with a
 * badge style and a VIP span that later binds reuse; bindData only swaps in a nickname colour
 * span. bind sets lock and report visibility from the wrapper's sourceType, and bindData then
 * overrides it by whether the item's author is the wrapper's user. Avatar, report and span taps go
 * to the wrapper's adapterListener and read the feedItem field at tap time.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.StatReporter;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.common.BadgeBinder;
import com.tencent.gamehelper.ui.moment.common.BadgeStyle;
import com.tencent.gamehelper.ui.moment.common.ClickableForegroundColorSpan;
import com.tencent.gamehelper.ui.moment.common.ClickableImageSpan;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter2;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;
import com.tencent.gamehelper.ui.personhomepage.view.VipToastPopup;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.utils.ViewInject;
import com.tencent.gamehelper.utils.ViewInjector;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.gamehelper.xw.R;

public class TitleSimpleView extends SectionView<FeedItem> implements View.OnClickListener, MsgListener {

	@ViewInject(value = R.id.feed_title_server)
	private TextView serverText;
	@ViewInject(value = R.id.feed_title_lock)
	private TextView lockText;
	@ViewInject(value = R.id.feed_title_report)
	private ImageView reportIcon;
	@ViewInject(value = R.id.feed_title_avatar)
	private ComAvatarViewGroup avatarGroup;
	@ViewInject(value = R.id.feed_title_name_layout)
	private ComNickNameGroup nickNameGroup;

	private FeedItem feedItem;
	private ContextWrapper contextWrapper;

	private BadgeBinder nameStyler;

	private MsgCenter2 msgSubscriber;

	public TitleSimpleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.feed_title_simple_view, this, true);
		ViewInjector.of(this).inject();

		reportIcon.setOnClickListener(this);
		avatarGroup.setOnClickListener(this);

		// Built once per view; its spans are non-static inner classes that read feedItem when
		// tapped, so they follow each rebind.
		nameStyler = new BadgeBinder();
		BadgeStyle.BadgeStyleBuilder builder = new BadgeStyle.BadgeStyleBuilder()
				.textColor(ContextCompat.getColor(context, R.color.white))
				.startColor(ContextCompat.getColor(context, R.color.c2))
				.endColor(ContextCompat.getColor(context, R.color.c2))
				.cornerRadius(6)
				.strokeWidth(0)
				.leftMargin(DensityUtil.dp2px(context, 2))
				.textSize(context.getResources().getDimensionPixelSize(R.dimen.t7))
				.icon(BitmapFactory.decodeResource(context.getResources(), R.drawable.crown_normal))
				.horizontalPadding(DensityUtil.dp2px(context, 2))
				.verticalPadding(DensityUtil.dp2px(context, 1));
		nameStyler.setBadgeSpans(new TitleTagSpan(builder), new VipTipsSpan(context, R.drawable.smoba_vip, DensityUtil.dp2px(context, 4), 0));
	}

	@Override
	protected void initMsgCenter(MsgCenter msgCenter) {
		this.msgCenter = msgCenter;
		msgSubscriber = new MsgCenter2(this.msgCenter);
		msgSubscriber.register(MsgId.MSG_TEST, this);
	}

	@Override
	public void onMessage(MsgId msgId, Object msg) {
		switch (msgId) {
			case MSG_TEST: {

			}
			break;
		}
	}

	@Override
	public void bind(Activity activity, MsgCenter msgCenter, ContextWrapper contextWrapper) {
		initMsgCenter(msgCenter);
		this.activity = activity;
		this.contextWrapper = contextWrapper;
		// Source types other than 1, 2, 3, 5 and 6 leave both views as inflated; type 3 shows the
		// lock only when friendUserId equals userId.
		if (this.contextWrapper.sourceType == 1) {
			lockText.setVisibility(VISIBLE);
			reportIcon.setVisibility(GONE);
		}
		else if (this.contextWrapper.sourceType == 2) {
			lockText.setVisibility(GONE);
			reportIcon.setVisibility(VISIBLE);
		}
		else if (this.contextWrapper.sourceType == 3) {
			if (this.contextWrapper.friendUserId == this.contextWrapper.userId) {
				lockText.setVisibility(VISIBLE);
				reportIcon.setVisibility(GONE);
			} else {
				lockText.setVisibility(GONE);
				reportIcon.setVisibility(VISIBLE);
			}
		}
		else if (this.contextWrapper.sourceType == 5) {
			lockText.setVisibility(GONE);
			reportIcon.setVisibility(VISIBLE);
		}
		else if (this.contextWrapper.sourceType == 6) {
			lockText.setVisibility(GONE);
			reportIcon.setVisibility(VISIBLE);
		}
	}

	@Override
	public void bindData(FeedItem feedItem) {
		this.feedItem = feedItem;
		avatarGroup.setData(getContext(), CommonHeaderItem.createItem(feedItem));

		NameTagSpan tagSpan = null;
		// A non-empty colour string is parsed with NumberUtil.parseColor; otherwise colour c3 is
		// used.
		if (!TextUtils.isEmpty(this.feedItem.f_nickNameColor)) {
			int color = NumberUtil.parseColor(this.feedItem.f_nickNameColor);
			tagSpan = new NameTagSpan(color);
		} else {
			tagSpan = new NameTagSpan(ContextCompat.getColor(getContext(), R.color.c3));
		}
		// The shared binder gets the new name span and is handed to the nickname group before
		// setData; text size is then fixed at 16 dip.
		nameStyler.setNameSpan(tagSpan);
		nickNameGroup.setBadgeBinder(nameStyler);
		nickNameGroup.setData(getContext(), CommonHeaderItem.createItem(feedItem));
		nickNameGroup.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);

		// For the user's own item when not admin, the report icon hides and lockText gets
		// f_secret, but its visibility stays as bind left it. Every other case shows report and
		// hides the lock, overriding bind.
		if (feedItem.f_userId == contextWrapper.userId && !contextWrapper.isAdmin) {
			reportIcon.setVisibility(GONE);
			lockText.setText(feedItem.f_secret);
		} else {
			reportIcon.setVisibility(VISIBLE);
			lockText.setVisibility(GONE);
		}

		// Server text appears only for items of the wrapper's game, and it is emptied otherwise so
		// a reused view shows no stale text.
		if (contextWrapper.gameId == this.feedItem.f_gameId) {
			serverText.setText(feedItem.f_desc);
			serverText.setVisibility(VISIBLE);
		} else {
			serverText.setText("");
			serverText.setVisibility(GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.feed_title_avatar:
				// The avatar tap is also reported to StatReporter.
				contextWrapper.adapterListener.onUserClick(feedItem);
				StatReporter.reportAvatarClick();
				break;
			case R.id.feed_title_report:
				contextWrapper.adapterListener.onReport(feedItem);
				break;
		}
	}

	/**
	 * Colours the nickname; a tap opens the item's user through the adapter listener.
	 */
	public class NameTagSpan extends ClickableForegroundColorSpan {

		public NameTagSpan(@ColorInt int color) {
			super(color);
		}

		@Override
		public void onSpanClick(View view, Rect rect) {
			contextWrapper.adapterListener.onUserClick(feedItem);
		}
	}

	/**
	 * VIP image span; a tap shows the item's f_vipTips in a popup anchored to the tapped view.
	 */
	public class VipTipsSpan extends ClickableImageSpan {

		public VipTipsSpan(Context context, int drawableRes, int width, int margin) {
			super(context, drawableRes, width, margin);
		}

		@Override
		public void onImageClick(View tv, Rect rect) {
			new VipToastPopup(TitleSimpleView.this.getContext(), feedItem.f_vipTips).show(tv);
		}
	}

	/**
	 * Badge style whose tap, like the name span's, goes to onUserClick.
	 */
	class TitleTagSpan extends BadgeStyle {

		public TitleTagSpan(BadgeStyleBuilder builder) {
			super(builder);
		}

		@Override
		public void onBadgeClick(View view, Rect rect) {
			contextWrapper.adapterListener.onUserClick(feedItem);
		}
	}
}
