/*
 * Loads one role's contact list and stores three parts of the answer. Each profile becomes an
 * AppContact, the friend list is stored for the signed-in user, and the contacts are stored under
 * the requested role id.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.ContactManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the contacts of one of the user's roles and the user's friends, and keeps them: data
 * {contacts [contact], friends [{userId, type}], profiles [profile]}.
 */
public class ContactListScene extends BaseNetScene {
    private final long roleId;

    public ContactListScene(long roleId) {
        this.roleId = roleId;
    }

    @Override
    public String getSceneCgi() {
        return "/contact/list";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("roleId", roleId);
        return params;
    }

    @Override
    protected void onSuccess(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        JSONArray profiles = data.optJSONArray("profiles");
        // The null check lets an answer without profiles skip the loop; each profile is stored
        // under the userId it carries itself.
        for (int i = 0; profiles != null && i < profiles.length(); i++) {
            JSONObject profile = profiles.optJSONObject(i);
            AppContactManager.getInstance().updateAppContact(profile.optLong("userId"), profile);
        }
        // Friendships belong to the signed-in user, not to the role, so they are keyed by the
        // signed-in user's id, while the contacts on the next line are keyed by roleId.
        AppFriendShipManager.getInstance().updateFriendShips(AccountMgr.getInstance().getMyselfUserId(), data.optJSONArray("friends"));
        ContactManager.getInstance().updateContacts(roleId, data.optJSONArray("contacts"));
    }
}
