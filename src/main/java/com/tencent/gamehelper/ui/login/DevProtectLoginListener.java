/*
 * When the SDK reports the SMS as sent, opens DevVerifyActivity with the account, the page's
 * device-lock info, the remaining message count and the time limit, then closes the device-lock
 * page. SDK errors are shown as toasts.
 */
package com.tencent.gamehelper.ui.login;

import android.content.Intent;

import oicq.wlogin_sdk.request.WtloginListener;

/**
 * Once the SMS code is sent, the device-lock page gives way to the SMS verification page.
 */
class DevProtectLoginListener extends WtloginListener
{
    private final DevProtectActivity activity;

    DevProtectLoginListener(DevProtectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void OnSmsSent(String account, long remainMsgCount, long timeLimit)
    {
        activity.startActivity(new Intent(activity, DevVerifyActivity.class).putExtra("ACCOUNT", account)
                .putExtra("DEVLOCKINFO", activity.devlockInfo).putExtra("REMAINMSGCNT", remainMsgCount).putExtra("TIMELIMIT", timeLimit));
        // Finishing means that Back from the verification page skips the device-lock page.
        activity.finish();
    }

    @Override
    public void OnError(String account, String msg)
    {
        activity.showToast(msg);
    }
}
