/*
 * Base for a card's name row: the constructor inflates the subclass layout into this view, and
 * bind fills it from a card later. It implements MsgListener but registers for nothing here.
 * create returns a NameView built with the activity and config.
 */
package com.tencent.gamehelper.ui.region.card.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;
import com.tencent.gamehelper.ui.region.BattleConfig;
import com.tencent.gamehelper.ui.region.card.BattleCardView;

/**
 * A card's row of the player's name, avatar and stats.
 */
public abstract class BaseNameView extends FrameLayout implements MsgListener {
    protected Context context;

    public BaseNameView(Context context) {
        super(context);
        this.context = context;
        // getLayoutId runs here, from the super constructor, before any subclass field is set.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
    }

    public abstract int getLayoutId();

    public abstract void bind(View parent, BattleCardView data);

    public static BaseNameView create(Activity activity, BattleConfig config) {
        return new NameView(activity, config);
    }
}
