/*
 * Screen for the message sent with a request to join a circle. onCreate reads circleId from the
 * intent, prefills the edit box with a greeting built from the account nickname, and turns the
 * title bar's function view into a submit button. Submitting enqueues a JoinCircleScene. When the
 * reply's data is true, the screen returns RESULT_OK and closes.
 */
package com.tencent.gamehelper.ui.circle;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.JoinCircleScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.utils.ViewInject;
import com.tencent.gamehelper.utils.ViewInjector;
import com.tencent.gamehelper.view.ClearEditText;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.xw.R;

import org.json.JSONObject;

/**
 * @brief 加入圈子确认信息
 *
 */

public class CircleJoinConfirmActivity extends BaseActivity {

    @ViewInject(id = R.id.edit_name)
    protected ClearEditText nameEdit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_private_edit_name);
        ViewInjector.of(this).inject();

        setTitle("附加消息");

        // 0 is the default when the extra is missing, and that case closes the screen at once
        // without showing the form.
        final long circleId = getIntent().getLongExtra("circleId", 0);

        final AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();

        String greeting = "大家好，我是" + accountInfo.nickName;

        if (circleId == 0)
        {
            finish();
        }
        else
        {

            nameEdit.setText(greeting);

            TextView functionView = getFunctionView();
            if (functionView != null)
            {
                functionView.setVisibility(View.VISIBLE);
                functionView.setText("完成");
                functionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only an empty box is refused. The text is not trimmed, so a message of
                        // spaces is sent as is.
                        Editable e = nameEdit.getText();
                        if (e != null)
                        {
                            String msg = e.toString();
                            if (TextUtils.isEmpty(msg))
                            {
                                TGTToast.showToast("请输入有效信息");
                            }
                            else
                            {
                                // Uses the current game id from AccountMgr and the user id
                                // captured when the screen was created.
                                JoinCircleScene scene = new JoinCircleScene(AccountMgr.getInstance().getCurrentGameId(),circleId,accountInfo.userId,msg);
                                scene.setCallback(new NetSceneCallback() {
                                    @Override
                                    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseData, Object callbackData) {
                                        // The reply can arrive after the screen is gone. It is
                                        // then dropped, so setResult and finish are not called on
                                        // a destroyed activity.
                                        if (isDestroyed_())
                                            return;

                                        // A failed request, or data that is false or missing
                                        // (optBoolean gives false), leaves the screen open with no
                                        // message.
                                        if (flag != 0 || errCode != 0)
                                            return;
                                        boolean joined = responseData.optBoolean("data");
                                        if (joined == true)
                                        {
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    }
                                });

                                NetSceneQueue.getInstance().enqueue(scene);
                            }
                        }
                    }
                });
            }
        }
    }


}
