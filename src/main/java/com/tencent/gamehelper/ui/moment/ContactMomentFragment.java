package com.tencent.gamehelper.ui.moment;

/**
 * Another user's moments that the signed-in user may see (a homepage's moments tab; its wrapper
 * names the user).
 */
public class ContactMomentFragment extends MomentBaseFragment {
}
