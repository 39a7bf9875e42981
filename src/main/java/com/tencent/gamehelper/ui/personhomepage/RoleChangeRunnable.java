package com.tencent.gamehelper.ui.personhomepage;

/**
 * The roles changed; the page loads its data again.
 */
public class RoleChangeRunnable implements Runnable {
    private final PersonalHomePageFragment fragment;

    public RoleChangeRunnable(PersonalHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.onDataLoaded();
    }
}
