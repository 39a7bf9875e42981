/*
 * Handles the reply for a friend's role cards. It keeps the role ids of the cards whose gameId
 * equals the fragment's game in displayRoleIds, then has the fragment show them. A failure hides
 * the progress bar and shows the server's message.
 */
package com.tencent.gamehelper.ui.account;

import android.view.View;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A friend's role cards: the ids of those of the page's game are shown.
 */
class RoleRequestCallback implements NetSceneCallback {
    private final RoleCardFragment fragment;

    RoleRequestCallback(RoleCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
        // The reply is dropped once the fragment's view is gone.
        if (fragment.getView() == null) {
            return;
        }
        if (flag != 0 || errCode != 0) {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.showToast(errMsg);
            return;
        }
        JSONArray list = responseJson.optJSONObject("data").optJSONArray("list");
        // Cleared before filling, so no ids from an earlier reply remain. A missing list leaves it
        // empty, and the page is still shown.
        fragment.displayRoleIds.clear();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject card = list.optJSONObject(i);
            if (card.optInt("gameId") == fragment.gameId) {
                fragment.displayRoleIds.add(card.optLong("roleId"));
            }
        }
        fragment.showRoleCardList();
    }
}
