package com.tencent.gamehelper.ui.region.card;

/**
 * A card that its presenter and its parts drive.
 */
public interface IBattleCardView extends BattleCardView {
}
