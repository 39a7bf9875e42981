/*
 * Adds nothing to the other-user header: it passes every constructor argument unchanged to
 * FriendHomeHeaderView.
 */
package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;

/**
 * Header of another user's page for game 20001.
 */
public class SmobaFriendHomeHeaderView extends FriendHomeHeaderView {
    public SmobaFriendHomeHeaderView(Context context, int gameType, long ownerId, long viewerId, boolean showBackButton) {
        super(context, gameType, ownerId, viewerId, showBackButton);
    }
}
