package com.tencent.gamehelper.ui.contact;

/**
 * Shows the page anew, from its first category, for another account or role.
 */
public class AccountSwitchTask implements Runnable {
    private final ContactFragment fragment;

    public AccountSwitchTask(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getView() != null) {
            fragment.reloadForRole(true);
        }
    }
}
