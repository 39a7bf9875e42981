/*
 * Shows the map's tool buttons and turns a tap on the return button into a
 * REGION_RETURN_MAP_CENTER message on the shared BattleConfig. init must be called to inflate the
 * layout and hook up the button. Until setBattleConfig is called, taps do nothing.
 */
package com.tencent.gamehelper.ui.region.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.region.BattleConfig;
import com.tencent.gamehelper.xw.R;

/**
 * The region map's tools: back to the user's own position.
 */
public class RegionToolView extends LinearLayout implements View.OnClickListener {
    private BattleConfig config;

    public RegionToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBattleConfig(BattleConfig config) {
        this.config = config;
    }

    public void init() {
        // The layout is inflated here, not in the constructor, so the view stays empty until init
        // runs.
        LayoutInflater.from(getContext()).inflate(R.layout.region_tool_view, this, true);
        findViewById(R.id.region_return_center).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.region_return_center && config != null) {
            config.post(MsgId.REGION_RETURN_MAP_CENTER, null);
        }
    }
}
