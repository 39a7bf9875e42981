package com.tencent.gamehelper.ui.region.card.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;
import com.tencent.gamehelper.ui.region.BattleConfig;

/**
 * The region map's cards of the nearby players, told of the players on the map
 * (REGION_PLAYER_CHANGED).
 */
public abstract class BaseBattleCardView extends FrameLayout implements MsgListener {
    protected Context context;
    protected BattleConfig config;

    public BaseBattleCardView(Context context) {
        super(context);
        this.context = context;
        View root = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        bindViews(root);
    }

    public abstract int getLayoutId();

    public abstract void bindViews(View contentView);

    /** The shown card's list is scrolled to its top. */
    public abstract boolean isListAtTop();

    public void setBattleConfig(BattleConfig config) {
        this.config = config;
        config.register(MsgId.REGION_PLAYER_CHANGED, this);
    }

    public static BaseBattleCardView create(Context context) {
        return new BattleCardView(context);
    }
}
