/*
 * Lays out 32dp avatars from CommonHeaderItem entries in a row, each loaded by URL through
 * Universal Image Loader with DensityUtil's default options.
 */
package com.tencent.gamehelper.ui.circle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.utils.DensityUtil;

import java.util.List;

/**
 * Users' avatars in a row (each described by the user's nickname), a spacing apart.
 */
public class AvatarGroupView extends LinearLayout {
    private int spacing;

    public AvatarGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Applies only to rows built by later setItems calls, and defaults to 0.
     */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setItems(List<CommonHeaderItem> items) {
        // Each call replaces the previous avatars.
        removeAllViews();
        int size = DensityUtil.dp2px(getContext(), 32);
        for (int i = 0; i < items.size(); i++) {
            ImageView avatar = new ImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            // Only the gaps between avatars get spacing: with 3 avatars and spacing 8, the left
            // margins are 0, 8 and 8.
            params.leftMargin = i == 0 ? 0 : spacing;
            addView(avatar, params);
            avatar.setContentDescription(items.get(i).nickName);
            ImageLoader.getInstance().displayImage(items.get(i).avatar, avatar, DensityUtil.defaultImageOptions);
        }
    }
}
