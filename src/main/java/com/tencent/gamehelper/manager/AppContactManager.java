package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.storage.AppContactStorage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The app users' profiles (AppContact), kept in AppContactStorage.
 */
public class AppContactManager {
    private static volatile AppContactManager instance;

    public static AppContactManager getInstance() {
        if (instance == null) {
            synchronized (AppContactManager.class) {
                if (instance == null) {
                    instance = new AppContactManager();
                }
            }
        }
        return instance;
    }

    /** The stored profile of the user, or null. */
    public AppContact getAppContact(long userId) {
        List list = AppContactStorage.getInstance().getSelectItemList("f_userId = ?", new String[]{String.valueOf(userId)});
        return list.isEmpty() ? null : (AppContact) list.get(0);
    }

    /** The signed-in user's own profile, or null. */
    public AppContact getMySelfContact() {
        return getAppContact(AccountMgr.getInstance().getMyselfUserId());
    }

    /** The user's avatars [{"avatar": id, "smallUrl", "url", "report"}], the first being the main one; empty when unknown. */
    public JSONArray getAppContactAvatars(long userId) {
        AppContact contact = getAppContact(userId);
        try {
            return new JSONArray(contact == null || contact.f_avatars == null ? "[]" : contact.f_avatars);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** Keeps a profile the server answered (AppContact.initFromJson's keys, and "avatars"). */
    public void updateAppContact(long userId, JSONObject profile) {
        AppContact contact = AppContact.initFromJson(userId, profile);
        if (contact == null) {
            return;
        }
        JSONArray avatars = profile.optJSONArray("avatars");
        if (avatars != null) {
            contact.f_avatars = avatars.toString();
        }
        AppContactStorage.getInstance().addOrUpdate(contact);
    }
}
