package com.tencent.gamehelper.ui.personhomepage;

/**
 * The user's profile changed; the nickname, sex and avatars are shown again.
 */
public class ContactChangeRunnable implements Runnable {
    private final PersonalHomePageFragment fragment;

    public ContactChangeRunnable(PersonalHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshNickAndSex();
        fragment.headIconView.loadAvatars();
    }
}
