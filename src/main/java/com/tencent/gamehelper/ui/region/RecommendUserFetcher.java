/*
 * Requests one recommended user for the current game and hands the parsed result to a listener.
 * fetch enqueues a network scene whose callback reads the reply's "data" object into a
 * RecommendUserResult. A failed request, an empty body or a missing "data" object produces no
 * callback at all, so callers hear only about successes.
 */
package com.tencent.gamehelper.ui.region;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.RecommendUserScene;

import org.json.JSONObject;

public class RecommendUserFetcher {

    private final RecommendUserListener listener;

    public RecommendUserFetcher(RecommendUserListener listener) {
        this.listener = listener;
    }

    public void fetch() {
        RecommendUserScene netScene = new RecommendUserScene(AccountMgr.getInstance().getCurrentGameId());
        netScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object scene) {
                // Success means a zero flag, a zero error code and a non-null body; every other
                // outcome is dropped here without notice.
                if (flag == 0 && errCode == 0 && data != null) {
                    JSONObject json = data.optJSONObject("data");
                    if (json != null) {
                        RecommendUserResult result = new RecommendUserResult();
                        result.contact = Contact.parseContact(json);
                        result.distance = json.optString("distance");
                        // Missing "nextTime" or "countDown" keys read as 0 through optInt;
                        // RegionMapActivity treats a nextTime of 0 as the end of its
                        // recommendation loop.
                        result.nextTime = json.optInt("nextTime");
                        result.countDown = json.optInt("countDown");
                        if (listener != null) {
                            listener.onRecommended(result);
                        }
                    }
                }
            }
        });
        NetSceneQueue.getInstance().enqueue(netScene);
    }

    /**
     * Filled field by field in the callback above; contact and distance are package-private, while
     * nextTime and countDown are public.
     */
    static public class RecommendUserResult {
        Contact contact;
        String distance;
        /*推荐下一个用户的时间*/
        public int nextTime;
        /*推荐弹框倒计时*/
        public int countDown;
    }

    interface RecommendUserListener {
        void onRecommended(RecommendUserResult result);
    }
}
