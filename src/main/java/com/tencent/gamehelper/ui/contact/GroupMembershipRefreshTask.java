package com.tencent.gamehelper.ui.contact;

/**
 * Reloads the page after the stored group memberships changed.
 */
public class GroupMembershipRefreshTask extends ReloadContactsTask {
    public GroupMembershipRefreshTask(ContactFragment fragment) {
        super(fragment);
    }
}
