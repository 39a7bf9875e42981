package com.tencent.gamehelper.ui.moment;

/**
 * The lobby tab: the current game's public moments.
 */
public class LobbyFragment extends MomentBaseFragment {
}
