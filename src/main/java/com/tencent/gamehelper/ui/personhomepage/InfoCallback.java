package com.tencent.gamehelper.ui.personhomepage;

import android.view.View;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The end of GetRoleCardScene: the games that the user has role cards in become the game tabs.
 */
public class InfoCallback implements NetSceneCallback {
    private final PersonalHomePageFragment f;

    public InfoCallback(PersonalHomePageFragment f) {
        this.f = f;
    }

    @Override
    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
        if (f.getActivity() == null) {
            return;
        }
        f.progressBar.setVisibility(View.GONE);
        if (flag == 0 && errCode == 0) {
            f.gameIds.clear();
            JSONArray cards = responseJson.optJSONObject("data").optJSONArray("list");
            for (int i = 0; cards != null && i < cards.length(); i++) {
                Integer gameId = cards.optJSONObject(i).optInt("gameId");
                if (!f.gameIds.contains(gameId)) {
                    f.gameIds.add(gameId);
                }
            }
        } else {
            f.showToast(errMsg);
        }
        f.initGameTabs();
    }
}
