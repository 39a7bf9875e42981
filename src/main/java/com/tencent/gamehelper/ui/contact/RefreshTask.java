package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;

/**
 * The timed refresh: fetches the role's contacts (their stored changes reload the page), fetches
 * a group page that failed again, and comes back after refreshIntervalMs.
 */
public class RefreshTask implements Runnable {
    private final ContactFragment fragment;

    public RefreshTask(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role != null) {
            fragment.contactSource.refresh(role, null);
            if (fragment.needsRefresh) {
                fragment.pageIndex = 0;
                fragment.reloadForRole(false);
            }
        }
        fragment.handler.postDelayed(this, fragment.refreshIntervalMs);
    }
}
