/*
 * Turns the path list another screen left in ImageCacheUtil into the JSON image array that
 * HeadPagerActivity pages through. The entry is only read and not removed, so it stays in the
 * store.
 */
package com.tencent.gamehelper.ui.selectimage;

import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.utils.ImageCacheUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Pages through local pictures (their paths handed over in ImageCacheUtil's "IMG_PREVIEW_DATA"),
 * starting at IMG_PREVIEW_INDEX.
 */
public class ImageScanActivity extends HeadPagerActivity {
    @Override
    protected JSONArray loadImages() {
        JSONArray images = new JSONArray();
        List<?> paths = (List<?>) ImageCacheUtil.getInstance().get("IMG_PREVIEW_DATA");
        for (int i = 0; paths != null && i < paths.size(); i++) {
            try {
                images.put(new JSONObject().put("url", "file://" + paths.get(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return images;
    }
}
