/*
 * Takes the path of a cropped picture and uploads it as an avatar through the shared net-scene
 * queue while the fragment shows progress. A failed upload is reported as a toast.
 */
package com.tencent.gamehelper.ui.personhomepage;

import com.tencent.gamehelper.netscene.AddAvatarScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.clipimage.CropImageCallback;

import org.json.JSONObject;

/**
 * Uploads the cropped picture as a new avatar; the grid shows it when the profile changes.
 */
public class HeadIconCropCallback implements CropImageCallback {
    private final PersonalHomePageFragment fragment;

    public HeadIconCropCallback(PersonalHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCropResult(String path) {
        // Progress is hidden in the callback whatever the result, so each upload pairs one
        // showProgress with one hideProgress.
        fragment.showProgress("正在上传头像");
        AddAvatarScene scene = new AddAvatarScene(path);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                fragment.hideProgress();
                // Failure means a nonzero flag or a nonzero server error code. On success nothing
                // more happens here.
                if (flag != 0 || errCode != 0) {
                    fragment.showToast(errMsg);
                }
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }
}
