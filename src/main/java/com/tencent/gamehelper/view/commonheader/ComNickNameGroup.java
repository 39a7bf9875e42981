package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.ui.moment.common.BadgeBinder;

/**
 * A user's name with its badges (the binder's spans, when one is given).
 */
public class ComNickNameGroup extends LinearLayout {
    private final TextView nameView;
    private BadgeBinder badgeBinder = new BadgeBinder();

    public ComNickNameGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        nameView = new TextView(context);
        addView(nameView);
    }

    public void setBadgeBinder(BadgeBinder badgeBinder) {
        this.badgeBinder = badgeBinder;
    }

    public void setData(Context context, CommonHeaderItem item) {
        badgeBinder.bind(nameView, item.nickName, item.userLevel, item.vipTips);
    }

    public void setTextSize(int unit, float size) {
        nameView.setTextSize(unit, size);
    }
}
