package com.tencent.gamehelper.netscene;

import com.tencent.honor_img.HonorImgManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the honour pictures' settings (init: the first time); the honour picture library is
 * ready once they arrive.
 */
public class HonorImgConfigScene extends BaseNetScene {
    private final boolean init;

    public HonorImgConfigScene(boolean init) {
        this.init = init;
    }

    @Override
    public String getSceneCgi() {
        return "/honor/config";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("init", init ? 1 : 0);
        return params;
    }

    @Override
    protected void onSuccess(JSONObject response) {
        HonorImgManager.initialized = true;
    }
}
