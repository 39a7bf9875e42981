package com.tencent.gamehelper.ui.contact;

/**
 * Reloads the page after the stored friendships changed.
 */
public class FriendshipRefreshTask extends ReloadContactsTask {
    public FriendshipRefreshTask(ContactFragment fragment) {
        super(fragment);
    }
}
