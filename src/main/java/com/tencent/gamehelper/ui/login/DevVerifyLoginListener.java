/*
 * On success, hands the account and signature to the page's onVerified. A resend updates the
 * page's remaining count and time limit in place and says so, and errors become toasts.
 */
package com.tencent.gamehelper.ui.login;

import com.tencent.gamehelper.xw.R;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginListener;

/**
 * Sign-in results on the SMS verification page: verified, the code sent again, or an error.
 */
class DevVerifyLoginListener extends WtloginListener
{
    private final DevVerifyActivity activity;

    DevVerifyLoginListener(DevVerifyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void OnLoginSuccess(String account, WUserSigInfo sigInfo)
    {
        activity.onVerified(account, sigInfo);
    }

    @Override
    public void OnSmsSent(String account, long remainMsgCount, long timeLimit)
    {
        // Overwrites the values from the previous send, so the page keeps the latest count and
        // limit.
        activity.remainMsgCount = remainMsgCount;
        activity.timeLimit = timeLimit;
        activity.showToast(activity.getString(R.string.login_sms_sent));
    }

    @Override
    public void OnError(String account, String msg)
    {
        activity.showToast(msg);
    }
}
