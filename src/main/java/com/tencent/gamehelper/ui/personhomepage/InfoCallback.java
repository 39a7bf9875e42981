/*
 * Handles the end of the role-card request for the homepage fragment. On success it rebuilds the
 * fragment's gameIds from the cards' gameId values, keeping first-seen order and dropping repeats;
 * on failure it shows the error text. Either way it hides the progress bar and rebuilds the game
 * tabs from whatever gameIds then holds.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.view.View;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The end of GetRoleCardScene: the games that the user has role cards in become the game tabs.
 */
public class InfoCallback implements NetSceneCallback {
    private final PersonalHomePageFragment fragment;

    public InfoCallback(PersonalHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
        // A detached fragment has no activity; returning here keeps its views untouched.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.progressBar.setVisibility(View.GONE);
        if (flag == 0 && errCode == 0) {
            // Cleared only on success, so a failed request leaves the previous game ids in place.
            fragment.gameIds.clear();
            JSONArray cards = responseJson.optJSONObject("data").optJSONArray("list");
            for (int i = 0; cards != null && i < cards.length(); i++) {
                // optInt gives 0 for a card without gameId. Example: cards with gameIds 20, 20, 31
                // leave gameIds as [20, 31].
                Integer gameId = cards.optJSONObject(i).optInt("gameId");
                if (!fragment.gameIds.contains(gameId)) {
                    fragment.gameIds.add(gameId);
                }
            }
        } else {
            fragment.showToast(errMsg);
        }
        // Runs on failure too, so the tabs are rebuilt from the earlier ids.
        fragment.initGameTabs();
    }
}
