package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.model.UploadFile;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the storage signatures of files to upload: data is {serverUrl (the storage's app id),
 * signs[] (one per file, in order)}. signType: 1 renew, 2 moment pictures, 3 battle card pictures.
 */
public class UploadSignScene extends BaseNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public UploadSignScene(List<UploadFile> files, String owner, int position, int signType) {
        JSONArray paths = new JSONArray();
        for (UploadFile file : files) {
            paths.put(file.destPath);
        }
        params.put("owner", owner);
        params.put("position", position);
        params.put("signType", signType);
        params.put("destPaths", paths.toString());
    }

    @Override
    public String getSceneCgi() {
        return "/cos/sign";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        return params;
    }
}
