package com.tencent.gamehelper.ui.personhomepage;

/**
 * The roles changed; the page loads its data again.
 */
public class RoleChangeRunnable implements Runnable {
    private final PersonalHomePageFragment f;

    public RoleChangeRunnable(PersonalHomePageFragment f) {
        this.f = f;
    }

    @Override
    public void run() {
        f.onDataLoaded();
    }
}
