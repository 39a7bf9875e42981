/*
 * Device-lock SMS verification screen. onCreate registers this screen's listener on the shared
 * LoginActivity.wtloginHelper, wires resend and verify to one DevVerifyClickListener, and reads
 * the account, DevlockInfo, remaining SMS count and time limit from the extras. onVerified hands
 * the account and signature info to LoginActivity.loginCallback and then closes the screen.
 */
package com.tencent.gamehelper.ui.login;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.xw.R;

import oicq.wlogin_sdk.devicelock.DevlockInfo;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginListener;

public class DevVerifyActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        layoutView = getLayoutInflater().inflate(R.layout.login_devlock_verify, null);
        setContentView(layoutView);

        LoginActivity.wtloginHelper.SetListener(loginListener);

        resendButton = (Button)findViewById(R.id.resendSMS);
        verifyButton = (Button)findViewById(R.id.verifySMS);
        resendButton.setOnClickListener(clickListener);
        verifyButton.setOnClickListener(clickListener);

        // 从传递过来的bundle里获取devlockinfo信息
        Bundle b = this.getIntent().getExtras();
        account = b.getString("ACCOUNT");

        devlockInfo = b.getParcelable("DEVLOCKINFO");
        // Bundle.getLong returns 0 when a key is absent, so a missing count or limit reads as
        // zero.
        remainMsgCount = b.getLong("REMAINMSGCNT");
        timeLimit = b.getLong("TIMELIMIT");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Re-registered because other login screens replace the listener on the shared helper.
        LoginActivity.wtloginHelper.SetListener(loginListener);
    }

    final void onVerified(String account, WUserSigInfo sigInfo)
    {
        LoginActivity.loginCallback.onLoginComplete(account, sigInfo);
        finish();
    }

    private DevlockInfo devlockInfo;
    long remainMsgCount;
    long timeLimit;

    private Button resendButton;
    private Button verifyButton;

    private View.OnClickListener clickListener = new DevVerifyClickListener(this);

    /**
     * Static, shared by all instances and overwritten on each onCreate.
     */
    static String account;
    WtloginListener loginListener = new DevVerifyLoginListener(this);
    private View layoutView;
}
