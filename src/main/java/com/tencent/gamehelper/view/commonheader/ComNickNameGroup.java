package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.ui.moment.common.BadgeBinder;
import com.tencent.gamehelper.utils.NumberUtil;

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

    /** The name in the colour given (#RRGGBB), or in defaultColor when none is. */
    public void setNickNameColor(String color, int defaultColor) {
        nameView.setTextColor(TextUtils.isEmpty(color) ? defaultColor : NumberUtil.parseColor(color));
    }
}
