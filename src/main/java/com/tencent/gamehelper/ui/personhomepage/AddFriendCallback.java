package com.tencent.gamehelper.ui.personhomepage;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

/**
 * The end of the friend request: the friendship's change event opens the chat; an error is shown.
 */
public class AddFriendCallback implements NetSceneCallback {
    private final PersonalHomePageFragment fragment;

    public AddFriendCallback(PersonalHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
        fragment.hideProgress();
        if (flag != 0 || errCode != 0) {
            fragment.showToast(errMsg);
        }
    }
}
