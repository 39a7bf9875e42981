/*
 * Base RelativeLayout for one section of a feed item, holding the activity and message center for
 * subclasses. In the subclasses shown, bind calls initMsgCenter and stores the wrapper, and
 * bindData then fills the views for each item.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;

public abstract class SectionView<T> extends RelativeLayout {

	protected Activity activity;
	protected MsgCenter msgCenter;

	public SectionView(Context context) {
		super(context);
	}

	public SectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Binds the activity, message center and context wrapper.
	 */
	public abstract void bind(Activity activity, MsgCenter msgCenter, ContextWrapper wrapper);

	protected abstract void initMsgCenter(MsgCenter msgCenter);

	/**
	 * Binds the item's data.
	 */
	public abstract void bindData(T feedItem);
}
