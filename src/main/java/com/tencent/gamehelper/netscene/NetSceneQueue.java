package com.tencent.gamehelper.netscene;

import android.os.Handler;
import android.os.Looper;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each scene to the server over HTTP on a background thread and hands its end to the
 * scene's callback on the main thread.
 */
public class NetSceneQueue {
    private static final String TAG = "NetSceneQueue";
    public static final int FLAG_NET_ERROR = -1;
    private static volatile NetSceneQueue instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static NetSceneQueue getInstance() {
        if (instance == null) {
            synchronized (NetSceneQueue.class) {
                if (instance == null) {
                    instance = new NetSceneQueue();
                }
            }
        }
        return instance;
    }

    public void enqueue(final BaseNetScene scene) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int flag = 0;
                int errCode;
                String errMsg;
                JSONObject response = null;
                try {
                    response = new JSONObject(post(NetTools.getInstance().getServerUrl() + scene.getSceneCgi(), params(scene)));
                    errCode = response.optInt("returnCode", -1);
                    errMsg = response.optString("returnMsg");
                } catch (Exception e) {
                    TLog.e(TAG, "scene failed: " + scene.getSceneCgi(), e);
                    flag = FLAG_NET_ERROR;
                    errCode = FLAG_NET_ERROR;
                    errMsg = "网络连接失败，请检查网络";
                }
                final int f = flag, code = errCode;
                final String msg = errMsg;
                final JSONObject json = response;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (f == 0 && code == 0) {
                            scene.onSuccess(json);
                        }
                        NetSceneCallback callback = scene.getCallback();
                        if (callback != null) {
                            callback.onNetEnd(f, code, msg, json, scene.getExtraData());
                        }
                    }
                });
            }
        });
    }

    /** The scene's parameters, with the signed-in account's id and token unless the scene sets them. */
    private static Map<String, Object> params(BaseNetScene scene) {
        Map<String, Object> params = new HashMap<>();
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        if (account != null) {
            params.put("userId", account.userId);
            params.put("token", account.token);
        }
        Map<String, Object> own = scene.getRequestParams();
        if (own != null) {
            params.putAll(own);
        }
        return params;
    }

    private static String post(String url, Map<String, Object> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        conn.disconnect();
        return bytes.toString("UTF-8");
    }
}
