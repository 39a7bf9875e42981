package com.tencent.gamehelper.netscene;

import org.json.JSONObject;

import java.util.Map;

/**
 * One request to the app's server: its path and parameters, and who hears its end.
 */
public abstract class BaseNetScene {
    private NetSceneCallback callback;
    private Object extraData;

    /** The path under the server URL, such as "/user/online". */
    public abstract String getSceneCgi();

    public abstract Map<String, Object> getRequestParams();

    public void setCallback(NetSceneCallback callback) {
        this.callback = callback;
    }

    public NetSceneCallback getCallback() {
        return callback;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public Object getExtraData() {
        return extraData;
    }

    /** On the main thread, before the callback, when the server answered returnCode 0: the scene keeps what it brought. */
    protected void onSuccess(JSONObject response) {
    }
}
