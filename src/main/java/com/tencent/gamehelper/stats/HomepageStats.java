/*
 * Each method writes one info line under the HomepageStats tag through TLog. Most lines are fixed
 * text, while the role manager, stranger homepage and page enter and exit lines append their
 * arguments. Nothing is kept between calls, so this code does not pair show with hide or enter
 * with exit.
 */
package com.tencent.gamehelper.stats;

import com.tencent.common.log.TLog;

/**
 * Usage reports of the homepage screens, written to the app's log.
 */
public class HomepageStats {
    private static final String TAG = "HomepageStats";

    public static void reportRoleManageShow(int gameId) {
        TLog.i(TAG, "role manage show, game " + gameId);
    }

    public static void reportRoleManageHide() {
        TLog.i(TAG, "role manage hide");
    }

    public static void reportViewOwnHomepage() {
        TLog.i(TAG, "view own homepage");
    }

    /**
     * String concatenation turns a null id into the text "null" rather than failing.
     */
    public static void reportViewStrangerHomepage(String userId) {
        TLog.i(TAG, "view stranger homepage " + userId);
    }

    public static void reportSelectMan() {
        TLog.i(TAG, "select man");
    }

    public static void reportSelectWoman() {
        TLog.i(TAG, "select woman");
    }

    public static void reportEditProfile() {
        TLog.i(TAG, "edit profile");
    }

    public static void reportSaveProfile() {
        TLog.i(TAG, "save profile");
    }

    public static void reportOpenRoleManager(int gameId) {
        TLog.i(TAG, "open role manager, game " + gameId);
    }

    public static void reportRoleCardShow() {
        TLog.i(TAG, "role card show");
    }

    public static void reportRoleCardHide() {
        TLog.i(TAG, "role card hide");
    }

    public static void reportRoleCardHomepageClick() {
        TLog.i(TAG, "role card homepage click");
    }

    /**
     * For page 3 entered from page 1, the line reads "page enter 3 from 1".
     */
    public static void onPageEnter(int page, int from) {
        TLog.i(TAG, "page enter " + page + " from " + from);
    }

    /**
     * The line carries no origin page, only the page being left.
     */
    public static void onPageExit(int page) {
        TLog.i(TAG, "page exit " + page);
    }
}
