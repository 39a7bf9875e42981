/*
 * Reads and writes AppFriendShip rows through AppFriendShipStorage queries keyed by the user, the
 * owner (belongToUserId) and sometimes the type. getShip is the single-row lookup behind the three
 * isApp checks. updateFriendShips replaces an owner's whole set: it upserts each server entry,
 * then deletes stored rows whose user id the server did not list. The singleton keeps no state of
 * its own, so every answer comes from storage at call time.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.storage.AppFriendShipStorage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The relations of app users to the users they belong to (friends, strangers, blacklisted), kept
 * in AppFriendShipStorage.
 */
public class AppFriendShipManager {
    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile AppFriendShipManager instance;

    public static AppFriendShipManager getInstance() {
        if (instance == null) {
            synchronized (AppFriendShipManager.class) {
                if (instance == null) {
                    instance = new AppFriendShipManager();
                }
            }
        }
        return instance;
    }

    /** The stored relation of userId to belongToUserId, or null. */
    public AppFriendShip getShip(long userId, long belongToUserId) {
        // If storage returns several rows for the pair, the first one in the list is used.
        List list = AppFriendShipStorage.getInstance().getSelectItemList("f_userId = ? AND f_belongToUserId = ?",
                new String[]{String.valueOf(userId), String.valueOf(belongToUserId)});
        return list.isEmpty() ? null : (AppFriendShip) list.get(0);
    }

    /**
     * True only when a row exists and its type is TYPE_FRIEND; with no row the answer is false, so
     * an unknown user looks the same as a stranger here.
     */
    public boolean isAppFriend(long userId, long belongToUserId) {
        AppFriendShip ship = getShip(userId, belongToUserId);
        return ship != null && ship.f_type == AppFriendShip.TYPE_FRIEND;
    }

    public boolean isAppBlacklist(long userId, long belongToUserId) {
        AppFriendShip ship = getShip(userId, belongToUserId);
        return ship != null && ship.f_type == AppFriendShip.TYPE_BLACKLIST;
    }

    public boolean isAppStranger(long userId, long belongToUserId) {
        AppFriendShip ship = getShip(userId, belongToUserId);
        return ship != null && ship.f_type == AppFriendShip.TYPE_STRANGER;
    }

    /** The user's friends. */
    public List<AppFriendShip> getAppFriendShipByUserId(long belongToUserId) {
        // Also filters on type, so the owner's stranger and blacklisted rows are left out; the
        // type goes in as its decimal text.
        return AppFriendShipStorage.getInstance().getSelectItemList("f_belongToUserId = ? AND f_type = ?",
                new String[]{String.valueOf(belongToUserId), String.valueOf(AppFriendShip.TYPE_FRIEND)});
    }

    /** Keeps one relation the server answered ({"userId", "type"}). */
    public void updateFriendShip(long belongToUserId, JSONObject ship) {
        // There is no existence check: the parsed row goes straight to addOrUpdate.
        AppFriendShipStorage.getInstance().addOrUpdate(AppFriendShip.parse(belongToUserId, ship));
    }

    /** Keeps the user's relations as the server lists them ({"userId", "type"}); others are deleted. */
    public void updateFriendShips(long belongToUserId, JSONArray ships) {
        // Gathers the server's user ids so the sweep below can tell which stored rows are no
        // longer listed.
        List<Long> userIds = new ArrayList<Long>();
        // A null array counts as empty, so the sweep then deletes every stored relation of the
        // owner.
        for (int i = 0; ships != null && i < ships.length(); i++) {
            AppFriendShip ship = AppFriendShip.parse(belongToUserId, ships.optJSONObject(i));
            userIds.add(ship.f_userId);
            AppFriendShipStorage.getInstance().addOrUpdate(ship);
        }
        // Reads back the owner's rows of every type after the upserts. For example, if the server
        // lists users 5 and 7 and storage also had 9, the row for 9 is deleted.
        List stored = AppFriendShipStorage.getInstance().getSelectItemList("f_belongToUserId = ?", new String[]{String.valueOf(belongToUserId)});
        for (Object item : stored) {
            // f_userId is autoboxed, so contains compares the Long values with equals, not by
            // identity.
            if (!userIds.contains(((AppFriendShip) item).f_userId)) {
                AppFriendShipStorage.getInstance().del((AppFriendShip) item);
            }
        }
    }
}
