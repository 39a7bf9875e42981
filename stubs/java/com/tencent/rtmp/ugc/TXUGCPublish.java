/*
 * Stand-in for the maker's short-video SDK's uploader (its video cloud): it sends the video and its
 * cover with the upload signature to the server stand-in (through the app's NetSceneQueue, as a
 * multipart upload), which keeps them and answers the video's id and the files' URLs.
 */
package com.tencent.rtmp.ugc;

import android.content.Context;

import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TXUGCPublish {
    private TXRecordCommon.ITXVideoPublishListener listener;

    public TXUGCPublish(Context context) {
    }

    public void setListener(TXRecordCommon.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    /** Starts the upload; the listener hears on the main thread. */
    public int publishVideo(final TXRecordCommon.TXPublishParam param) {
        final TXRecordCommon.ITXVideoPublishListener target = listener;
        final long size = new File(param.videoPath).length() + new File(param.coverPath).length();
        BaseNetScene scene = new BaseNetScene() {
            @Override
            public String getSceneCgi() {
                return "/vod/upload";
            }

            @Override
            public Map<String, Object> getRequestParams() {
                Map<String, Object> params = new HashMap<>();
                params.put("signature", param.signature);
                params.put("video", new File(param.videoPath));
                params.put("cover", new File(param.coverPath));
                return params;
            }
        };
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                TXRecordCommon.TXPublishResult result = new TXRecordCommon.TXPublishResult();
                result.retCode = flag == 0 ? errCode : flag;
                result.descMsg = errMsg;
                if (flag == 0 && errCode == 0) {
                    JSONObject data = responseJson.optJSONObject("data");
                    result.videoId = data.optString("videoId");
                    result.videoURL = data.optString("videoURL");
                    result.coverURL = data.optString("coverURL");
                    target.onPublishProgress(size, size);
                }
                target.onPublishComplete(result);
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
        return 0;
    }
}
