package com.tencent.gamehelper.ui.contact;

/**
 * Reloads the page after its stored contacts changed, keeping the chosen category.
 */
public class ReloadContactsTask implements Runnable {
    private final ContactFragment fragment;

    public ReloadContactsTask(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getView() != null) {
            fragment.reloadForRole(false);
        }
    }
}
