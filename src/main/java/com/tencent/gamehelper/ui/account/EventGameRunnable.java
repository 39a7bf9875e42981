package com.tencent.gamehelper.ui.account;

/**
 * Shows the role cards of the newly selected game.
 */
class EventGameRunnable extends EventRefreshRunnable {

    EventGameRunnable(RoleCardFragment fragment) {
        super(fragment);
    }
}
