package com.tencent.gamehelper.ui.personhomepage;

/**
 * The user's profile changed; the nickname, sex and avatars are shown again.
 */
public class ContactChangeRunnable implements Runnable {
    private final PersonalHomePageFragment f;

    public ContactChangeRunnable(PersonalHomePageFragment f) {
        this.f = f;
    }

    @Override
    public void run() {
        f.refreshNickAndSex();
        f.headIconView.loadAvatars();
    }
}
