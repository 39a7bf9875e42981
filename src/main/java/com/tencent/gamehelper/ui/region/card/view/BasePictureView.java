/*
 * Base for a card's picture row: the constructor keeps the activity, inflates the subclass layout
 * and passes its root to init; bind fills it from a card later. create builds a PictureView with
 * the config and extra height.
 */
package com.tencent.gamehelper.ui.region.card.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.gamehelper.ui.region.BattleConfig;
import com.tencent.gamehelper.ui.region.card.BattleCardView;

/**
 * A card's row of the player's pictures.
 */
public abstract class BasePictureView extends FrameLayout {
    protected Activity activity;

    public BasePictureView(Activity activity) {
        super(activity);
        // Stored before inflating, so init, which is called next, can use the activity.
        this.activity = activity;
        View root = LayoutInflater.from(activity).inflate(getLayoutId(), this, true);
        init(root);
    }

    public abstract int getLayoutId();

    public abstract void init(View parent);

    public abstract void bind(View parent, BattleCardView data);

    public static BasePictureView create(Activity activity, BattleConfig config, int extraHeight) {
        return new PictureView(activity, config, extraHeight);
    }
}
