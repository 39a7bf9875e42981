package com.tencent.gamehelper.ui.personhomepage;

/**
 * A friendship changed; a new friend's chat opens, a stranger gets the add-friend button.
 */
public class FriendshipChangeRunnable implements Runnable {
    private final PersonalHomePageFragment fragment;

    public FriendshipChangeRunnable(PersonalHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.checkFriendStatus();
    }
}
