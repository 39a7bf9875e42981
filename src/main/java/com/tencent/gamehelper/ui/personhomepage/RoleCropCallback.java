/*
 * Receives the path of a cropped picture and uploads it as the picture of the role given at
 * construction, through a SetRoleIconScene on NetSceneQueue. A progress message shows while the
 * upload runs. On success the fragment's role pager is rebuilt so its pages load again; on failure
 * the error text is shown.
 */
package com.tencent.gamehelper.ui.personhomepage;

import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.SetRoleIconScene;
import com.tencent.gamehelper.ui.clipimage.CropImageCallback;

import org.json.JSONObject;

/**
 * Uploads the cropped picture as the role's picture, then shows the role cards again.
 */
public class RoleCropCallback implements CropImageCallback {
    private final PersonalHomePageFragment fragment;
    private final String roleId;

    public RoleCropCallback(PersonalHomePageFragment fragment, String roleId) {
        this.fragment = fragment;
        this.roleId = roleId;
    }

    @Override
    public void onCropResult(String path) {
        fragment.showProgress("正在上传角色头像");
        SetRoleIconScene scene = new SetRoleIconScene(roleId, path);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                // Hidden before either branch, so the progress message ends with the request
                // whatever its outcome.
                fragment.hideProgress();
                if (flag != 0 || errCode != 0) {
                    fragment.showToast(errMsg);
                } else if (fragment.rolePagerAdapter != null) {
                    fragment.rolePagerAdapter.notifyDataSetChanged();
                }
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }
}
