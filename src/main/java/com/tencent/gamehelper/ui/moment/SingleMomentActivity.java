package com.tencent.gamehelper.ui.moment;

import android.os.Bundle;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.netscene.MomentDetailScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.xw.R;

import org.json.JSONObject;

/**
 * A moment's detail page (extras "feedId" long; "feedGameId" or "friendGameId" int, "scene" int):
 * in this plainest form it shows who wrote the moment and its text.
 */
public class SingleMomentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_moment);
        final TextView nameView = (TextView) findViewById(R.id.single_moment_name);
        final TextView textView = (TextView) findViewById(R.id.single_moment_text);
        MomentDetailScene scene = new MomentDetailScene(getIntent().getLongExtra("feedId", 0));
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                if (flag == 0 && errCode == 0) {
                    JSONObject moment = responseJson.optJSONObject("data");
                    nameView.setText(moment.optString("name"));
                    textView.setText(moment.optString("text"));
                } else {
                    showToast(errMsg);
                }
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }
}
