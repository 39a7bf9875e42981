package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;

/**
 * Header of the viewer's own page: that of another user's page, without its more menu.
 */
public class MyHomeHeaderView extends FriendHomeHeaderView {
    public MyHomeHeaderView(Context context, int gameType, long ownerId, long viewerId, boolean showBackButton) {
        super(context, gameType, ownerId, viewerId, showBackButton);
    }
}
