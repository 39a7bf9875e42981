/*
 * Stand-in for the maker's cloud object storage (COS) client: it sends a file with its storage
 * path and signature to the server stand-in (through the app's NetSceneQueue, as a multipart
 * upload), which keeps the file and answers its URL.
 */
package com.tencent.cos;

import android.content.Context;

import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class COSClient {
    /** The storage's answer to a signature that is unknown or has expired. */
    public static final int ERROR_SIGN_EXPIRED = -96;

    public interface UploadListener {
        void onSuccess(String resourceUrl);

        void onFailed(int errorCode, String errorMsg);
    }

    private final String appid;

    public COSClient(Context context, String appid, COSClientConfig config, String persistenceId) {
        this.appid = appid;
    }

    /** Uploads the local file to cosPath; the listener hears on the main thread. */
    public void upload(final String cosPath, final String srcPath, final String sign, final UploadListener listener) {
        BaseNetScene scene = new BaseNetScene() {
            @Override
            public String getSceneCgi() {
                return "/cos/upload";
            }

            @Override
            public Map<String, Object> getRequestParams() {
                Map<String, Object> params = new HashMap<>();
                params.put("appid", appid);
                params.put("cosPath", cosPath);
                params.put("sign", sign);
                params.put("file", new File(srcPath));
                return params;
            }
        };
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                if (flag == 0 && errCode == 0) {
                    listener.onSuccess(responseJson.optJSONObject("data").optString("resourceUrl"));
                } else {
                    listener.onFailed(errCode, errMsg);
                }
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }
}
