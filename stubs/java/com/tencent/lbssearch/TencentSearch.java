/*
 * Stand-in for the maker's place search SDK (a client of the maker's place service): it answers
 * from the places the server stand-in knows ("/lbs/suggestion", through the app's NetSceneQueue).
 * Built before its context is ready (in an Activity's constructor), so it keeps no context.
 */
package com.tencent.lbssearch;

import android.content.Context;

import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.SuggestionResultObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TencentSearch {
    public TencentSearch(Context context) {
    }

    /** The known places whose name or address holds the keyword; the listener hears on the main thread. */
    public void suggestion(final SuggestionParam param, final HttpResponseListener listener) {
        BaseNetScene scene = new BaseNetScene() {
            @Override
            public String getSceneCgi() {
                return "/lbs/suggestion";
            }

            @Override
            public Map<String, Object> getRequestParams() {
                Map<String, Object> params = new HashMap<>();
                params.put("keyword", param.keyword);
                return params;
            }
        };
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                if (flag != 0 || errCode != 0) {
                    listener.onFailure(errCode, errMsg, null);
                    return;
                }
                SuggestionResultObject result = new SuggestionResultObject();
                result.data = new ArrayList<>();
                JSONArray list = responseJson.optJSONArray("data");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject place = list.optJSONObject(i);
                    SuggestionResultObject.SuggestionData data = new SuggestionResultObject.SuggestionData();
                    data.title = place.optString("title");
                    data.address = place.optString("address");
                    data.city = place.optString("city");
                    data.location = new SuggestionResultObject.Location();
                    data.location.lat = place.optDouble("lat");
                    data.location.lng = place.optDouble("lng");
                    result.data.add(data);
                }
                listener.onSuccess(200, result);
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }
}
