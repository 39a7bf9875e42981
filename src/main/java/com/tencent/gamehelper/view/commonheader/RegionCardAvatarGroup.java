package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.gamehelper.entity.CommonHeaderItem;

/**
 * A player's avatar on a battle card.
 */
public class RegionCardAvatarGroup extends ComAvatarViewGroup {
    public RegionCardAvatarGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The avatar shows no marks beside it, so there is nothing extra to show. */
    public void setShowExtra(boolean showExtra) {
    }

    public void bindItem(Context context, CommonHeaderItem item) {
        setData(context, item);
    }
}
