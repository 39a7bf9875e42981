package com.tencent.gamehelper.ui.contact;

/**
 * Shows the page anew, from its first category, for the role of another game.
 */
public class GameSelectTask extends AccountSwitchTask {
    public GameSelectTask(ContactFragment fragment) {
        super(fragment);
    }
}
