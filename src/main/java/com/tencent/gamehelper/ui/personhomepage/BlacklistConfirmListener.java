package com.tencent.gamehelper.ui.personhomepage;

import android.view.View;

import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.SetBlacklistScene;
import com.tencent.gamehelper.view.CustomDialogFragment;

import org.json.JSONObject;

/**
 * Takes the user off the blacklist; the friendship's change event then updates the page.
 */
public class BlacklistConfirmListener implements View.OnClickListener {
    private final PersonalHomePageFragment f;
    private final CustomDialogFragment dialog;

    public BlacklistConfirmListener(PersonalHomePageFragment f, CustomDialogFragment dialog) {
        this.f = f;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        f.showProgress("正在取消黑名单");
        SetBlacklistScene scene = new SetBlacklistScene(f.userId, false);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                f.hideProgress();
                if (flag != 0 || errCode != 0) {
                    f.showToast(errMsg);
                }
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }
}
