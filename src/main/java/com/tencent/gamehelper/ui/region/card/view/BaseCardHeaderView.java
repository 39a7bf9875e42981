/*
 * Base for a battle card screen's header. It inflates the subclass layout, lets bindViews find its
 * views, and keeps the game id for subclasses. setListener stores the card fragment and then
 * refreshes the invite control's visibility, which does nothing here.
 */
package com.tencent.gamehelper.ui.region.card.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.gamehelper.ui.region.card.BaseBattleCardFragment;

/**
 * The header bar of a battle card screen, for the game.
 */
public abstract class BaseCardHeaderView extends FrameLayout {
    protected Context context;
    protected BaseBattleCardFragment card;
    private final int gameId;

    public BaseCardHeaderView(Context context, int gameId) {
        super(context);
        this.context = context;
        // The game id is set before inflating, so bindViews, called from this constructor, already
        // sees it through getGameId.
        this.gameId = gameId;
        View root = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        bindViews(root);
    }

    public abstract int getLayoutId();

    public abstract void bindViews(View contentView);

    protected void updateInviteVisibility() {
    }

    public int getGameId() {
        return gameId;
    }

    public void setListener(BaseBattleCardFragment card) {
        this.card = card;
        // This runs after the fragment is stored, so an override can read card when it decides
        // visibility.
        updateInviteVisibility();
    }

    public static BaseCardHeaderView create(Context context, int gameId) {
        return new BattleCardHeaderView(context, gameId);
    }
}
