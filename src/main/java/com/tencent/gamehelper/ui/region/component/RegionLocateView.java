package com.tencent.gamehelper.ui.region.component;

import android.content.Context;
import android.widget.ImageView;

import com.tencent.gamehelper.xw.R;

/**
 * The user's own position on the region map.
 */
public class RegionLocateView extends ImageView {
    public RegionLocateView(Context context) {
        super(context);
        setImageResource(R.drawable.region_locate);
        setContentDescription("我的位置");
    }
}
