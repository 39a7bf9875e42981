package com.tencent.gamehelper.ui.moment;

/**
 * The signed-in user's own moments (a homepage's moments tab; its wrapper names the user).
 */
public class MineMomentFragment extends MomentBaseFragment {
}
