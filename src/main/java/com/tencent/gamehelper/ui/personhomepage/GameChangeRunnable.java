package com.tencent.gamehelper.ui.personhomepage;

/**
 * The games changed; the game tabs are built again.
 */
public class GameChangeRunnable implements Runnable {
    private final PersonalHomePageFragment fragment;

    public GameChangeRunnable(PersonalHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.initGameTabs();
    }
}
