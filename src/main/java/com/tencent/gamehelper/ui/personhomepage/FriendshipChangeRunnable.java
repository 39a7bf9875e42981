package com.tencent.gamehelper.ui.personhomepage;

/**
 * A friendship changed; a new friend's chat opens, a stranger gets the add-friend button.
 */
public class FriendshipChangeRunnable implements Runnable {
    private final PersonalHomePageFragment f;

    public FriendshipChangeRunnable(PersonalHomePageFragment f) {
        this.f = f;
    }

    @Override
    public void run() {
        f.checkFriendStatus();
    }
}
