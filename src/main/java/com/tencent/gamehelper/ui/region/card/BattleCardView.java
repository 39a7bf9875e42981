/*
 * Callbacks a presenter uses to drive the card screen's loading state, friend result and page
 * data.
 */
package com.tencent.gamehelper.ui.region.card;

import com.tencent.gamehelper.ui.region.model.RegionState;

public interface BattleCardView {
    void hideLoading();

    void onAddFriendSuccess();

    void updatePageInfo(RegionState pageInfo, boolean refresh);

    void showLoading(String msg);

    RegionState getPageInfo();
}
