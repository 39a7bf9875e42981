package com.tencent.gamehelper.netscene;

import org.json.JSONObject;

/**
 * The end of a scene, on the main thread. flag is 0 when the server answered; errCode and errMsg
 * are the server's returnCode and returnMsg; responseJson is the whole answer.
 */
public interface NetSceneCallback {
    void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData);
}
