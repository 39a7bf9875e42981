package com.tencent.gamehelper.ui.login;

import android.view.View;

/**
 * Starts the device-lock verification: an SMS code to the chosen mobile.
 */
class DevProtectClickListener implements View.OnClickListener
{
    DevProtectClickListener(DevProtectActivity activity)
    {
    }

    @Override
    public void onClick(View v)
    {
        LoginActivity.wtloginHelper.SendDevlockSms(DevProtectActivity.account);
    }
}
