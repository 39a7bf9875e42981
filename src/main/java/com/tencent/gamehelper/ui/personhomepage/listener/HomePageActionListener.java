package com.tencent.gamehelper.ui.personhomepage.listener;

/**
 * The relation actions a homepage's views ask for; msg is the progress text shown meanwhile.
 */
public interface HomePageActionListener {
    void addGameFriend(long userRoleId, long currentRoleId, String msg);

    void addFriend(long userId, long userRoleId, long currentRoleId, String msg);

    void removeFromBlacklist(long userId, String msg);
}
