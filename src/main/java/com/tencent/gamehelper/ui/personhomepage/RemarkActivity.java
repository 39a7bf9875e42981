/*
 * Screen for editing the remark kept for another user. launch passes the target id as a long
 * extra, and onCreate fills the input with the remark RemarkManager already holds for that id. The
 * save button sends the trimmed text in a RemarkScene through NetSceneQueue. The screen closes
 * only when the server reports success; otherwise it stays open and shows the error.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.RemarkManager;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.RemarkScene;
import com.tencent.gamehelper.xw.R;

import org.json.JSONObject;

/**
 * Edits the signed-in user's remark for the user "userId" (long extra).
 */
public class RemarkActivity extends BaseActivity {

    public static void launch(Context context, long userId) {
        context.startActivity(new Intent(context, RemarkActivity.class).putExtra("userId", userId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remark_activity);
        setTitle("备注");
        // A missing extra gives 0, which is then used as the target id as it is.
        final long userId = getIntent().getLongExtra("userId", 0);
        final EditText input = (EditText) findViewById(R.id.remark_input);
        input.setText(RemarkManager.getInstance().getRemarkByUserId(userId));
        findViewById(R.id.remark_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, not at creation, and trimmed, so a remark of
                // only spaces is sent as an empty string.
                RemarkScene scene = new RemarkScene(userId, input.getText().toString().trim());
                scene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                        // Both flag and errCode must be 0 to finish; on any other pair the screen
                        // stays open with the text, so saving can be tried again.
                        if (flag == 0 && errCode == 0) {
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
