package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.ContactListScene;
import com.tencent.gamehelper.netscene.GroupMembersScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server side of the contact page: a role's contacts (kept in storage by the scene) and the
 * pages of the groups' members loaded so far.
 */
public class ContactDataSource {
    private final Map<Long, List<Contact>> members = new HashMap<Long, List<Contact>>();
    private final Map<Long, Boolean> hasMore = new HashMap<Long, Boolean>();

    /** Fetches the role's contacts and the user's friends; callback may be null. */
    public void refresh(Role role, NetSceneCallback callback) {
        ContactListScene scene = new ContactListScene(role.f_roleId);
        scene.setCallback(callback);
        NetSceneQueue.getInstance().enqueue(scene);
    }

    /** Fetches a page (from 1) of the group's members, then tells the callback. */
    public void loadPage(final long groupId, final int page, final NetSceneCallback callback) {
        GroupMembersScene scene = new GroupMembersScene(groupId, page);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                if (flag == 0 && errCode == 0) {
                    JSONObject data = responseJson.optJSONObject("data");
                    List<Contact> loaded = page == 1 ? new ArrayList<Contact>() : getMembers(groupId);
                    JSONArray list = data.optJSONArray("list");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        loaded.add(Contact.parseContact(list.optJSONObject(i)));
                    }
                    members.put(groupId, loaded);
                    hasMore.put(groupId, data.optBoolean("hasMore"));
                }
                callback.onNetEnd(flag, errCode, errMsg, responseJson, extraData);
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }

    /** The group's members loaded so far. */
    public List<Contact> getMembers(long groupId) {
        List<Contact> list = members.get(groupId);
        return list != null ? list : new ArrayList<Contact>();
    }

    public boolean hasMore(long groupId) {
        return Boolean.TRUE.equals(hasMore.get(groupId));
    }
}
