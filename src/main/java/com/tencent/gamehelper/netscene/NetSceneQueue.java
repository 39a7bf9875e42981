/*
 * Runs each scene as an HTTP POST on a pool of two background threads and reports its end on the
 * main thread. enqueue merges the account's userId and token with the scene's parameters, posts
 * them to the server URL plus the scene's path and parses the answer as JSON. On the main thread
 * the scene's onSuccess runs first, only on success, and then its callback, if any, runs in every
 * case.
 */
package com.tencent.gamehelper.netscene;

import android.os.Handler;
import android.os.Looper;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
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
 * Sends each scene to the server over HTTP on a background thread (a File parameter is uploaded)
 * and hands its end to the scene's callback on the main thread.
 */
public class NetSceneQueue {
    private static final String TAG = "NetSceneQueue";
    /**
     * Used as both the flag and the error code when the post or its parsing throws.
     */
    public static final int FLAG_NET_ERROR = -1;
    private static volatile NetSceneQueue instance;
    /**
     * At most two scenes run at once; later ones wait, and two running scenes may finish in either
     * order.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Bound to the main looper, so onSuccess and the callback run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static NetSceneQueue getInstance() {
        // Double-checked creation: the volatile field lets every thread see the instance once set,
        // and the lock lets only one be built.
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
                    // A missing returnCode reads as -1, so an answer without it counts as a
                    // failure and onSuccess is skipped.
                    errCode = response.optInt("returnCode", -1);
                    errMsg = response.optString("returnMsg");
                } catch (Exception e) {
                    // Any failure lands here: no connection, a timeout, an HTTP error status
                    // (getInputStream throws for it) or an answer that is not JSON; response stays
                    // null.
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
                        // Only flag 0 with code 0 is success; onSuccess runs before the callback,
                        // so state it sets, such as a remark, is in place when the callback runs.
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
        // Account values go in first and the scene's after, so a scene that sets userId or token
        // replaces them.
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

    /** Posts the parameters as a form, or as multipart/form-data when one of them is a File. */
    private static String post(String url, Map<String, Object> params) throws Exception {
        boolean multipart = false;
        for (Object value : params.values()) {
            // One File among the values switches the whole body to multipart.
            multipart |= value instanceof File;
        }
        String boundary = "----scene" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            if (!multipart) {
                // The separator is written only once something is already in the body, so a=1 and
                // b=2 give a=1&b=2 with no leading &.
                body.write(((body.size() > 0 ? "&" : "") + URLEncoder.encode(entry.getKey(), "UTF-8") + "="
                        + URLEncoder.encode(String.valueOf(value), "UTF-8")).getBytes("UTF-8"));
            } else if (value instanceof File) {
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                        + ((File) value).getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream((File) value);
                copy(in, body);
                body.write("\r\n".getBytes("UTF-8"));
            } else {
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                        + value + "\r\n").getBytes("UTF-8"));
            }
        }
        if (multipart) {
            body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds to connect and fifteen to read; running out throws and ends as
        // FLAG_NET_ERROR.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
                : "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        body.writeTo(out);
        out.close();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        copy(conn.getInputStream(), bytes);
        conn.disconnect();
        return bytes.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buf = new byte[4096];
        // Reads until read returns no bytes, then closes the input stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
    }
}
