/*
 * Shows a list of nicknames fetched from the server. launch and open both start the screen with a
 * user id, a type and a circle id, and onCreate picks the title by type and hands a VisitListScene
 * to showNicknames. showNicknames is static and accepts any scene, so another activity can reuse
 * it. It sets a bare ListView as the content view and adds one row per entry of data.list, in the
 * order the response gives them.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.VisitListScene;
import com.tencent.gamehelper.utils.NumberUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Who follows a user (type 0), who visited a user (type 1) or a circle (type 2), its plainest
 * form: their nicknames, newest first, from the server.
 */
public class VisitHistoryActivity extends BaseActivity {
    /**
     * Indexed by type: 0, 1 and 2 select these titles in order.
     */
    private static final String[] TITLES = {"关注", "访客", "圈子访客"};

    /**
     * Takes a numeric user id and passes circle id 0.
     */
    public static void launch(Context context, long userId, int type) {
        start(context, userId, type, 0);
    }

    /**
     * Takes the user id as a string, converted with NumberUtil.toLong, together with a circle id.
     */
    public static void open(Context context, String userId, int type, long circleId) {
        start(context, NumberUtil.toLong(userId), type, circleId);
    }

    private static void start(Context context, long userId, int type, long circleId) {
        context.startActivity(new Intent(context, VisitHistoryActivity.class).putExtra("userId", userId)
                .putExtra("type", type).putExtra("circleId", circleId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a type extra the screen uses type 1, the second title.
        int type = getIntent().getIntExtra("type", 1);
        setTitle(TITLES[type]);
        showNicknames(this, new VisitListScene(getIntent().getLongExtra("userId", 0), type, getIntent().getLongExtra("circleId", 0)));
    }

    /** Shows the nicknames of the users the scene lists (data.list) as the screen's rows. */
    public static void showNicknames(final BaseActivity activity, BaseNetScene scene) {
        // The adapter starts empty, so the screen shows an empty list until the response arrives.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        // Replaces the activity's whole content with the list.
        activity.setContentView(listView);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                // On failure no rows are added and only the error text is shown.
                if (flag != 0 || errCode != 0) {
                    activity.showToast(errMsg);
                    return;
                }
                JSONArray list = responseJson.optJSONObject("data").optJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    // Rows are appended; ArrayAdapter.add notifies the list by default, so no
                    // separate notify call is needed.
                    adapter.add(list.optJSONObject(i).optString("nickname"));
                }
            }
        });
        // Enqueued only after the callback is set, so the response reaches it.
        NetSceneQueue.getInstance().enqueue(scene);
    }
}
