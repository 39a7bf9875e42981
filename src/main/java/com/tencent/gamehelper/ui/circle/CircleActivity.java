package com.tencent.gamehelper.ui.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.CircleInfoScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.xw.R;

import org.json.JSONObject;

/**
 * A circle's page (extra "circleId" long); in this plainest form it shows the circle's name and
 * description.
 */
public class CircleActivity extends BaseActivity {

    public static void launch(Activity activity, long circleId) {
        Intent intent = new Intent(activity, CircleActivity.class);
        intent.putExtra("circleId", circleId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_page);
        final TextView nameView = (TextView) findViewById(R.id.circle_page_name);
        final TextView descView = (TextView) findViewById(R.id.circle_page_desc);
        CircleInfoScene scene = new CircleInfoScene(AccountMgr.getInstance().getCurrentGameId(), getIntent().getLongExtra("circleId", 0));
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                if (flag == 0 && errCode == 0) {
                    JSONObject info = responseJson.optJSONObject("data").optJSONObject("info");
                    nameView.setText(info.optString("name"));
                    descView.setText(info.optString("desc"));
                } else {
                    showToast(errMsg);
                }
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }
}
