/*
 * Shows the circle label attached to a feed item (icon, name and description) when labelForm holds
 * a CircleInfo, and hides the whole section otherwise. bind sets the description's click listener,
 * bindData fills the views, and a tap on the description opens CircleActivity for the stored
 * circle id.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.circle.CircleActivity;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.model.CircleInfo;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.utils.ViewInject;
import com.tencent.gamehelper.utils.ViewInjector;
import com.tencent.gamehelper.xw.R;

public class LabelSimpleView extends SectionView<FeedItem> implements View.OnClickListener, MsgListener {

	@ViewInject(value = R.id.circle_icon)
	private ImageView circleIcon;
	@ViewInject(value = R.id.circle_name)
	private TextView circleName;
	@ViewInject(value = R.id.circle_desc)
	private TextView circleDesc;

	private FeedItem feedItem;
	private ContextWrapper contextWrapper;

	private CircleInfo labelInfo;

	public LabelSimpleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.feed_label_simple_view, this, true);
		ViewInjector.of(this).inject();
	}

	@Override
	protected void initMsgCenter(MsgCenter msgCenter) {
		this.msgCenter = msgCenter;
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

		circleDesc.setOnClickListener(this);
	}

	@Override
	public void bindData(FeedItem feedItem) {
		this.feedItem = feedItem;
		// instanceof alone already rejects null; any other labelForm type hides the section.
		if (feedItem.labelForm != null && feedItem.labelForm instanceof CircleInfo) {
			setVisibility(VISIBLE);
			labelInfo = (CircleInfo) feedItem.labelForm;
			ImageLoader.getInstance().displayImage(labelInfo.icon, circleIcon, DensityUtil.defaultImageOptions);
			circleName.setText(labelInfo.name);
			circleDesc.setText(labelInfo.desc);
		} else {
			// The icon is cleared so an earlier label's image does not stay in a reused view.
			circleIcon.setImageResource(0);
			setVisibility(GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.circle_desc:
				// labelInfo stays null until a CircleInfo has been bound.
				if (labelInfo != null) {
					CircleActivity.launch(activity, labelInfo.circleId);
				}
				break;
		}
	}
}
