/*
 * Asks the server, through an UploadSignScene queued on NetSceneQueue, for signatures for a batch
 * of UploadFile entries, and reports through an UpdateSignListener once the scene's callback
 * fires. On success each entry of the response's data.signs array is matched to the file at the
 * same position. The result is fresh UploadFile copies, so the caller's list is not changed, and
 * the data's serverUrl is passed along with them.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.UploadSignScene;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets the storage signatures of files before they are uploaded.
 */
public class CheckSignManager {
    private static volatile CheckSignManager instance;

    public interface UpdateSignListener {
        /** A new list: copies of the files with their signatures; serverUrl is the storage's app id. */
        void Success(List<UploadFile> signed, String serverUrl);

        void onFailed(String msg);
    }

    public static CheckSignManager getInstance() {
        if (instance == null) {
            synchronized (CheckSignManager.class) {
                if (instance == null) {
                    instance = new CheckSignManager();
                }
            }
        }
        return instance;
    }

    /**
     * owner, position and signType go to the scene unchanged. files must not change before the
     * callback runs, because the callback reads it again by index.
     */
    public void updateListSign(final List<UploadFile> files, String owner, int position, int signType, final UpdateSignListener listener) {
        UploadSignScene scene = new UploadSignScene(files, owner, position, signType);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                // A nonzero flag or a nonzero errCode both count as failure; only errMsg reaches
                // onFailed, and Success is not called.
                if (flag != 0 || errCode != 0) {
                    listener.onFailed(errMsg);
                    return;
                }
                JSONObject data = responseJson.optJSONObject("data");
                JSONArray signs = data.optJSONArray("signs");
                List<UploadFile> signed = new ArrayList<>();
                // Signature i goes to file i; if signs is shorter than files, optString returns
                // its fallback instead of throwing.
                for (int i = 0; i < files.size(); i++) {
                    UploadFile file = files.get(i);
                    UploadFile copy = new UploadFile();
                    copy.index = file.index;
                    copy.width = file.width;
                    copy.height = file.height;
                    copy.filePath = file.filePath;
                    copy.destPath = file.destPath;
                    copy.sign = signs.optString(i);
                    signed.add(copy);
                }
                listener.Success(signed, data.optString("serverUrl"));
            }
        });
        // The callback runs only once the queue processes the scene, so this method returns before
        // either listener method is called.
        NetSceneQueue.getInstance().enqueue(scene);
    }
}
