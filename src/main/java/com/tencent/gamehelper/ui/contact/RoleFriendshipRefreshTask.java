package com.tencent.gamehelper.ui.contact;

/**
 * Reloads the page after the stored role friendships changed.
 */
public class RoleFriendshipRefreshTask extends ReloadContactsTask {
    public RoleFriendshipRefreshTask(ContactFragment fragment) {
        super(fragment);
    }
}
