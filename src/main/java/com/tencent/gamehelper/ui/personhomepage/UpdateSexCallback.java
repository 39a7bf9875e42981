package com.tencent.gamehelper.ui.personhomepage;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

/**
 * The end of saving the nickname and sex: the page shows them, or the error.
 */
public class UpdateSexCallback implements NetSceneCallback {
    private final PersonalHomePageFragment fragment;

    public UpdateSexCallback(PersonalHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
        if (fragment.getActivity() == null) {
            return;
        }
        if (flag == 0 && errCode == 0) {
            fragment.refreshNickAndSex();
        } else {
            fragment.showToast(errMsg);
        }
    }
}
