package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;

/**
 * Header of the viewer's own page for game 20001.
 */
public class SmobaMyHomeHeaderView extends MyHomeHeaderView {
    public SmobaMyHomeHeaderView(Context context, int gameType, long ownerId, long viewerId, boolean showBackButton) {
        super(context, gameType, ownerId, viewerId, showBackButton);
    }
}
