package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.xw.R;

/**
 * A player's marker on the region map: the avatar (R.id.avatar, tapped) in its selection ring
 * (R.id.avatar_border).
 */
public class RegionMarkerViewGroup extends FrameLayout {
    private final ImageView avatar;

    public RegionMarkerViewGroup(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.region_marker_view, this, true);
        avatar = (ImageView) findViewById(R.id.avatar);
    }

    public void setHeader(Context context, CommonHeaderItem item) {
        avatar.setContentDescription(item.nickName);
        ImageLoader.getInstance().displayImage(item.avatar, avatar, DensityUtil.defaultImageOptions);
    }

    /** Taps on the avatar go to the listener, with the player as the avatar's tag. */
    public void setAvatarClickListener(View.OnClickListener listener, Object player) {
        avatar.setTag(player);
        avatar.setOnClickListener(listener);
    }
}
