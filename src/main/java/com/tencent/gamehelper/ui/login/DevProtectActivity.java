/*
 * Device-lock screen that shows the primary and backup mobile numbers from a DevlockInfo extra and
 * lets the user pick which one receives the SMS. Picking a radio button sets the mobile type on
 * the shared LoginActivity.wtloginHelper and a matching SMS command in LoginConfig. The verify
 * button is handled by a DevProtectClickListener. The screen's login listener is registered on the
 * shared helper in onCreate and again in onResume.
 */
package com.tencent.gamehelper.ui.login;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.config.LoginConfig;
import com.tencent.gamehelper.xw.R;

import oicq.wlogin_sdk.devicelock.DevlockInfo;
import oicq.wlogin_sdk.request.WtloginListener;

public class DevProtectActivity extends BaseActivity implements View.OnClickListener
{
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android rejects it once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_devprotect);

        LoginActivity.wtloginHelper.SetListener(loginListener);

        mobileText = (TextView)findViewById(R.id.mbMobile);
        bakMobileText = (TextView)findViewById(R.id.bakMobile);
        verifyButton = (Button)findViewById(R.id.startVerify);
        verifyButton.setOnClickListener(verifyClickListener);

        // 从传递过来的bundle里获取devlockinfo信息
        Bundle b = this.getIntent().getExtras();
        account = b.getString("ACCOUNT");
        devlockInfo = b.getParcelable("DEVLOCKINFO");
        // Without DevlockInfo the two number fields keep their layout text.
        if (devlockInfo != null)
        {
            mobileText.setText(devlockInfo.Mobile);
            bakMobileText.setText(devlockInfo.BakMobile);
        }

        RadioButton radio_mb = (RadioButton)findViewById(R.id.radio_mb);
        radio_mb.setOnClickListener(this);
        RadioButton radio_bak = (RadioButton)findViewById(R.id.radio_bak);
        radio_bak.setOnClickListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Other login screens set their own listener on the same helper, so this one is restored
        // whenever the screen returns to the front.
        LoginActivity.wtloginHelper.SetListener(loginListener);
    }

    @Override
    public void onClick(View v) {
        RadioButton radio_mb = (RadioButton)findViewById(R.id.radio_mb);
        RadioButton radio_bak = (RadioButton)findViewById(R.id.radio_bak);

        switch (v.getId())
        {
            // Primary mobile uses type 0 with SMS command 9, and the backup case uses type 1 with
            // command 11. Each case checks the tapped button and unchecks the other, so only one
            // choice shows as selected.
            case R.id.radio_mb:
                LoginActivity.wtloginHelper.SetDevlockMobileType(0);
                LoginConfig.devlockSmsCommand = 9L;
                radio_mb.setChecked(true);
                radio_bak.setChecked(false);
                break;

            case R.id.radio_bak:
                LoginActivity.wtloginHelper.SetDevlockMobileType(1);
                LoginConfig.devlockSmsCommand = 11L;
                radio_mb.setChecked(false);
                radio_bak.setChecked(true);
                break;

            default:
                break;
        }
    }

    private View.OnClickListener verifyClickListener = new DevProtectClickListener(this);
    private Button verifyButton;

    private TextView mobileText;
    private TextView bakMobileText;
    DevlockInfo devlockInfo;
    /**
     * Static, so the account is shared by all instances and replaced on each onCreate.
     */
    static String account;

    WtloginListener loginListener = new DevProtectLoginListener(this);
}
