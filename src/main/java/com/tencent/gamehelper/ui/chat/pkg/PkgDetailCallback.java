/*
 * Handles the lucky packet detail response: it fills the activity's shared dataList and refreshes
 * its adapter, then shows or hides the empty view and sets the received/count line.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.view.View;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the lucky packet's receivers and how many of its parts were taken.
 */
public class PkgDetailCallback implements NetSceneCallback {
    private final PkgLuckyActivity activity;

    public PkgDetailCallback(PkgLuckyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
        // The spinner is hidden on success and on failure alike. A failure shows the empty view
        // and the error text but leaves dataList as it was.
        activity.progressBar.setVisibility(View.GONE);
        if (flag != 0 || errCode != 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.showToast(errMsg);
            return;
        }
        JSONObject data = responseJson.optJSONObject("data");
        JSONArray list = data.optJSONArray("list");
        // The list is cleared before refilling so a repeated response replaces the rows; a missing
        // list leaves it empty and shows the empty view.
        activity.dataList.clear();
        for (int i = 0; list != null && i < list.length(); i++) {
            activity.dataList.add(list.optJSONObject(i));
        }
        activity.adapter.notifyDataSetChanged();
        activity.emptyView.setVisibility(activity.dataList.isEmpty() ? View.VISIBLE : View.GONE);
        // optInt gives 0 for a missing field; for example, received 3 and count 10 give 3/10.
        activity.distributeText.setText("已领取" + data.optInt("received") + "/" + data.optInt("count") + "个");
    }
}
