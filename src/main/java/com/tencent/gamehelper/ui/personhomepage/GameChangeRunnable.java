package com.tencent.gamehelper.ui.personhomepage;

/**
 * The games changed; the game tabs are built again.
 */
public class GameChangeRunnable implements Runnable {
    private final PersonalHomePageFragment f;

    public GameChangeRunnable(PersonalHomePageFragment f) {
        this.f = f;
    }

    @Override
    public void run() {
        f.initGameTabs();
    }
}
