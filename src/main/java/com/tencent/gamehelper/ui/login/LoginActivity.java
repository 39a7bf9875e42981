/*
 * Keeps in static fields the one WtloginHelper and the LoginActivity instance that every sign-in
 * page uses, and onCreate sets both. onResume points the helper back at this activity's listener,
 * whose callbacks either open the picture-code or device-lock page or end in onLoginComplete.
 * onLoginComplete either hands the account back to a calling activity or exchanges the stored
 * ticket through a LoginScene queued on NetSceneQueue.
 */
package com.tencent.gamehelper.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.config.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.LoginScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.utils.DebugLog;
import com.tencent.gamehelper.xw.R;

import org.json.JSONObject;

import oicq.wlogin_sdk.devicelock.DevlockInfo;
import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.util;

/**
 * Signs a QQ account in with its password. A picture code or a device lock continues on their own
 * pages, which end in loginCallback.onLoginComplete. The account's ticket is then exchanged for
 * the platform account and MainActivity opens; started for a result, it returns "account_name".
 */
public class LoginActivity extends BaseActivity
{
    /**
     * Static so that the listeners of the picture-code and device-lock pages reach the same
     * helper; each new LoginActivity replaces it.
     */
    static WtloginHelper wtloginHelper;
    /**
     * Read by CodeLoginListener when sign-in succeeds on the picture page, and it refers to the
     * most recently created LoginActivity.
     */
    static LoginActivity loginCallback;

    private EditText accountInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        wtloginHelper = new WtloginHelper(getApplicationContext());
        loginCallback = this;

        accountInput = (EditText)findViewById(R.id.login_account);
        passwordInput = (EditText)findViewById(R.id.login_password);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The account is trimmed but the password is passed exactly as typed. The result
                // arrives through loginListener.
                wtloginHelper.LoginWithPassword(accountInput.getText().toString().trim(), passwordInput.getText().toString());
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The other login pages take the shared listener over while they run.
        wtloginHelper.SetListener(loginListener);
    }

    public void onLoginComplete(String account, WUserSigInfo sigInfo)
    {
        // getCallingActivity is non-null only when this page was started for a result; the caller
        // then gets the account name, and no platform exchange happens.
        if (getCallingActivity() != null)
        {
            setResult(RESULT_OK, new Intent().putExtra("account_name", account));
            finish();
            return;
        }
        // A missing ticket gives an empty signature string rather than null, so the scene is still
        // built and sent.
        Ticket ticket = ConfigManager.getInstance().getTicket(account, 64);
        LoginScene scene = new LoginScene(account, ticket == null ? "" : util.buf_to_string(ticket._sig));
        scene.setCallback(new NetSceneCallback()
        {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData)
            {
                // The pending flag is cleared before the outcome is checked, so that failures also
                // reset it; it is set just before the scene is queued.
                DebugLog.setLoginRequestPending(false);
                // A nonzero flag or a nonzero errCode counts as failure, and the user stays on
                // this page to try again.
                if (flag != 0 || errCode != 0)
                {
                    showToast(errMsg);
                    return;
                }
                // The stored platform account is what MainActivity checks in onCreate, so it must
                // be saved before MainActivity opens, or MainActivity would send the user straight
                // back here.
                AccountMgr.getInstance().setPlatformAccountInfo(AccountMgr.PlatformAccountInfo.fromJson(responseJson.optJSONObject("data")));
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }
        });
        DebugLog.setLoginRequestPending(true);
        NetSceneQueue.getInstance().enqueue(scene);
    }

    private WtloginListener loginListener = new WtloginListener()
    {
        @Override
        public void OnLoginSuccess(String account, WUserSigInfo sigInfo)
        {
            onLoginComplete(account, sigInfo);
        }

        @Override
        public void OnNeedPicture(String account, byte[] picture, String prompt)
        {
            // LoginActivity stays open beneath the picture page, so that page's success can still
            // reach it through loginCallback.
            startActivity(new Intent(LoginActivity.this, CodePageActivity.class).putExtra("ACCOUNT", account)
                    .putExtra("CODE", picture).putExtra("PROMPT", prompt));
        }

        @Override
        public void OnNeedDevlock(String account, DevlockInfo info)
        {
            // As with the picture page, this activity stays below, and the device-lock pages
            // finish back into it.
            startActivity(new Intent(LoginActivity.this, DevProtectActivity.class).putExtra("ACCOUNT", account).putExtra("DEVLOCKINFO", info));
        }

        @Override
        public void OnError(String account, String msg)
        {
            showToast(msg);
        }
    };
}
