package com.tencent.gamehelper.ui.personhomepage;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

/**
 * The end of saving the nickname and sex: the page shows them, or the error.
 */
public class UpdateSexCallback implements NetSceneCallback {
    private final PersonalHomePageFragment f;

    public UpdateSexCallback(PersonalHomePageFragment f) {
        this.f = f;
    }

    @Override
    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
        if (f.getActivity() == null) {
            return;
        }
        if (flag == 0 && errCode == 0) {
            f.refreshNickAndSex();
        } else {
            f.showToast(errMsg);
        }
    }
}
