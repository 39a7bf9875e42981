/*
 * On click, closes the dialog, shows a progress message and queues a SetBlacklistScene for the
 * fragment's userId with false. Its callback hides the progress and shows errMsg in a toast when
 * the request fails.
 */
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
    private final PersonalHomePageFragment fragment;
    private final CustomDialogFragment dialog;

    public BlacklistConfirmListener(PersonalHomePageFragment fragment, CustomDialogFragment dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.showProgress("正在取消黑名单");
        // userId is read at tap time, so the request is for the user the page shows at that
        // moment.
        SetBlacklistScene scene = new SetBlacklistScene(fragment.userId, false);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                fragment.hideProgress();
                // A non-zero flag or a non-zero errCode counts as failure; success shows nothing
                // here.
                if (flag != 0 || errCode != 0) {
                    fragment.showToast(errMsg);
                }
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }
}
