/*
 * launch packs the target's id, the report type and the nickname into extras. onCreate shows the
 * nickname, and on submit sends those extras with the trimmed reason as a ReportScene through
 * NetSceneQueue. The page closes only when the server reports success; otherwise the error message
 * is shown and the typed reason stays for another try.
 */
package com.tencent.gamehelper.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.ReportScene;
import com.tencent.gamehelper.xw.R;

import org.json.JSONObject;

/**
 * Reports the user "userId" (String extra; "type" int: what is reported, 2 a user; "nickname")
 * with the reason the user writes.
 */
public class ReportActivity extends BaseActivity {

    public static void launch(Context context, String userId, int type, String nickname) {
        context.startActivity(new Intent(context, ReportActivity.class).putExtra("userId", userId)
                .putExtra("type", type).putExtra("nickname", nickname));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_activity);
        setTitle("举报");
        ((TextView) findViewById(R.id.report_target)).setText("举报 " + getIntent().getStringExtra("nickname"));
        final EditText reason = (EditText) findViewById(R.id.report_reason);
        findViewById(R.id.report_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras are read from the intent at tap time, a missing type falls back to 0, and
                // an empty reason is still sent.
                ReportScene scene = new ReportScene(getIntent().getStringExtra("userId"), getIntent().getIntExtra("type", 0),
                        reason.getText().toString().trim());
                scene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                        // Success needs both flag and errCode to be zero; anything else keeps the
                        // page open.
                        if (flag == 0 && errCode == 0) {
                            showToast("举报成功");
                            finish();
                        } else {
                            showToast(errMsg);
                        }
                    }
                });
                NetSceneQueue.getInstance().enqueue(scene);
            }
        });
    }
}
