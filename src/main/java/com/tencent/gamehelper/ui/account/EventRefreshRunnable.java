package com.tencent.gamehelper.ui.account;

/**
 * Shows the role cards again after the stored roles changed.
 */
class EventRefreshRunnable implements Runnable {
    private final RoleCardFragment fragment;

    EventRefreshRunnable(RoleCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshRoleList();
    }
}
