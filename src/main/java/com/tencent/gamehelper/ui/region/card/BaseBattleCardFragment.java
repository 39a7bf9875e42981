/*
 * Shared base for battle card screens: once the view exists it builds a presenter, adopts the
 * presenter's page state, and fills that state's player user id, role id and invite-button flag
 * from the hosting activity's intent extras (defaults 0, 0 and false). The presenter later hands
 * back replacement state through updatePageInfo, which calls the onCardUpdated hook only when
 * asked to. Loading calls are passed to the content fragment's progress display.
 */
package com.tencent.gamehelper.ui.region.card;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.region.model.RegionPlayer;
import com.tencent.gamehelper.ui.region.model.RegionState;

public abstract class BaseBattleCardFragment extends BaseContentFragment implements IBattleCardView{

    protected BaseBattleCardPresenter presenter;
    protected RegionState cardInfo;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initPresenter();
    }

    /**
     * The presenter must be built before cardInfo is read from it, and the extras come through
     * getActivity(), so this needs an attached activity.
     */
    protected void initPresenter(){
        presenter = new MarkPicBattleCardPresenter(this);
        cardInfo = presenter.getPageInfo();
        cardInfo.player = new RegionPlayer();
        cardInfo.player.userId = getActivity().getIntent().getLongExtra("BATTLE_CARD_USER_ID",0);
        cardInfo.player.roleId = getActivity().getIntent().getLongExtra("BATTLE_CARD_ROLE_ID",0);
        cardInfo.hideInviteBtn = getActivity().getIntent().getBooleanExtra("BATTLE_CARD_HIDE_INVITE_BTN",false);
    }

    public abstract void loadCard();

    @Override
    public RegionState getPageInfo() {
        return cardInfo;
    }

    @Override
    public void updatePageInfo(RegionState state,boolean needUpdate) {
        // A null state is ignored: the previous cardInfo stays in place and no update hook runs.
        if(state != null){
            cardInfo = state;

            if(needUpdate){
                onCardUpdated();
            }
        }
    }

    public void close() {
        if(getActivity() != null){
            getActivity().finish();
        }
    }

    protected void onCardUpdated(){

    }

    @Override
    public void showLoading(String msg) {
        showProgress(msg);
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void onAddFriendSuccess() {

    }
}
