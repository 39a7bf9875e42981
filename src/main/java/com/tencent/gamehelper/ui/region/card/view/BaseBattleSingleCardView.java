/*
 * Base for a card that shows one player. The constructor stores the context, config and player,
 * inflates the subclass layout into this frame, lets the subclass bind its views, and then builds
 * a presenter whose page state gets the player attached. After that, updatePageInfo swaps in new
 * state and can call refresh, which subclasses override to redraw. The static factory is the one
 * place that picks the concrete class.
 */
package com.tencent.gamehelper.ui.region.card.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.gamehelper.ui.region.BattleConfig;
import com.tencent.gamehelper.ui.region.model.RegionState;
import com.tencent.gamehelper.ui.region.model.RegionPlayer;
import com.tencent.gamehelper.ui.region.card.BaseBattleCardPresenter;
import com.tencent.gamehelper.ui.region.card.IBattleCardView;
import com.tencent.gamehelper.ui.region.card.MarkPicBattleCardPresenter;

public abstract class BaseBattleSingleCardView extends FrameLayout implements IBattleCardView {
    protected Context                 context;
    protected BattleConfig            config;
    protected RegionPlayer            player;
    protected RegionState             cardState;
    protected BaseBattleCardPresenter cardPresenter;

    public BaseBattleSingleCardView(@NonNull Context context, BattleConfig config, RegionPlayer player) {
        super(context);
        this.context = context;
        this.config = config;
        this.player = player;
        // getLayoutId and onBindView run inside this constructor, before any subclass field
        // initializers, so overrides must not depend on the subclass's own initialized fields.
        int layoutId = getLayoutId();
        View contentView = LayoutInflater.from(context).inflate(layoutId, this, true);
        onBindView(contentView);
        // Runs last; overrides call super first so cardState.player is set before they use it.
        initPresenter();
    }

    protected void initPresenter() {
        cardPresenter = new MarkPicBattleCardPresenter(this);
        cardPresenter.setBattleConfig(config);
        cardPresenter.loadSelectedGameId();
        cardPresenter.loadPlatformUserId();
        cardState = cardPresenter.getPageInfo();
        cardState.player = player;
    }

    @Override
    public void updatePageInfo(RegionState pageInfo, boolean refresh) {
        // A null state is ignored and the previous one kept; refresh happens only when the flag is
        // true.
        if (pageInfo != null) {
            this.cardState = pageInfo;
            if (refresh) {
                refresh();
            }
        }
    }

    protected void refresh() {

    }

    @Override
    public RegionState getPageInfo() {
        return this.cardState;
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onAddFriendSuccess() {

    }

    public abstract void onBindView(View contentView);

    public abstract int getLayoutId();

    /**
     * Always builds a BattleSingleCardView.
     */
    public static BaseBattleSingleCardView create(Context context, BattleConfig config, RegionPlayer player) {
        return new BattleSingleCardView(context, config, player);
    }
}
