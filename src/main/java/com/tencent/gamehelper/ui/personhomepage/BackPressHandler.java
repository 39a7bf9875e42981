package com.tencent.gamehelper.ui.personhomepage;

/**
 * Gets the first say on the back key; true when it used the press.
 */
public interface BackPressHandler {
    boolean handleBackPressed();
}
