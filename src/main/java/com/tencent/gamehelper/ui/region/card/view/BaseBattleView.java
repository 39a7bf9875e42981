/*
 * Base for a card's battle row. The constructor inflates getLayoutId into this view and gives the
 * root to bindViews; bind passes a card on to bindData. Both subclass methods run from the super
 * constructor, before the subclass's own fields are set.
 */
package com.tencent.gamehelper.ui.region.card.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.gamehelper.ui.region.card.BattleCardView;
import com.tencent.gamehelper.ui.region.card.IBattleCardView;

/**
 * A card's row of the player's battles.
 */
public abstract class BaseBattleView extends FrameLayout {
    public BaseBattleView(Context context) {
        super(context);
        View root = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        bindViews(root);
    }

    public abstract int getLayoutId();

    public abstract void bindViews(View contentView);

    public abstract void bindData(View contentView, IBattleCardView card);

    public void bind(View view, BattleCardView card) {
        // The card must also implement IBattleCardView; otherwise this cast throws
        // ClassCastException.
        bindData(view, (IBattleCardView) card);
    }

    public static BaseBattleView create(Activity activity) {
        return new BattleView(activity);
    }
}
