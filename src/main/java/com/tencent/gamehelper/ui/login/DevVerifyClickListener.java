/*
 * Sends taps on the SMS page's buttons to the shared WtloginHelper, and both buttons use the
 * static DevVerifyActivity.account. Outcomes come back through the helper's listener.
 */
package com.tencent.gamehelper.ui.login;

import android.view.View;
import android.widget.EditText;

import com.tencent.gamehelper.xw.R;

/**
 * The SMS verification page's buttons: send the code again, or verify the typed code.
 */
class DevVerifyClickListener implements View.OnClickListener
{
    private final DevVerifyActivity activity;

    DevVerifyClickListener(DevVerifyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.resendSMS:
                LoginActivity.wtloginHelper.SendDevlockSms(DevVerifyActivity.account);
                break;

            case R.id.verifySMS:
                // The input is looked up at tap time, so the layout must contain smsCode, and its
                // text is trimmed before checking.
                EditText codeInput = (EditText)activity.findViewById(R.id.smsCode);
                LoginActivity.wtloginHelper.CheckDevlockSms(DevVerifyActivity.account, codeInput.getText().toString().trim());
                break;

            default:
                break;
        }
    }
}
