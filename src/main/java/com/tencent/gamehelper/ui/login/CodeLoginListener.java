/*
 * Answers the sign-in SDK's callbacks while the picture-code page is shown, either by writing into
 * that page's views or by moving on. A new picture replaces the old one and clears the typed code,
 * a device lock hands over to DevProtectActivity, success goes to the LoginActivity that started
 * sign-in, and an error becomes a toast.
 */
package com.tencent.gamehelper.ui.login;

import android.content.Intent;
import android.graphics.BitmapFactory;

import oicq.wlogin_sdk.devicelock.DevlockInfo;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginListener;

/**
 * Sign-in results on the picture-code page: a new picture, the device lock, success or an error.
 */
class CodeLoginListener extends WtloginListener
{
    private final CodePageActivity activity;

    CodeLoginListener(CodePageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void OnNeedPicture(String account, byte[] picture, String prompt)
    {
        activity.codeImage.setImageBitmap(BitmapFactory.decodeByteArray(picture, 0, picture.length));
        // A null or empty prompt keeps the text already on screen rather than blanking it.
        if (null != prompt && prompt.length() > 0)
        {
            activity.promptText.setText(prompt);
        }
        // The typed code belonged to the previous picture, so it is cleared.
        activity.codeInput.setText("");
    }

    @Override
    public void OnNeedDevlock(String account, DevlockInfo info)
    {
        // The account and lock info travel as extras, and finishing takes the picture page off the
        // back stack so that Back does not return to it.
        activity.startActivity(new Intent(activity, DevProtectActivity.class).putExtra("ACCOUNT", account).putExtra("DEVLOCKINFO", info));
        activity.finish();
    }

    @Override
    public void OnLoginSuccess(String account, WUserSigInfo sigInfo)
    {
        // Completion goes through the static loginCallback, which LoginActivity sets to itself in
        // onCreate.
        LoginActivity.loginCallback.onLoginComplete(account, sigInfo);
        activity.finish();
    }

    @Override
    public void OnError(String account, String msg)
    {
        activity.showToast(msg);
    }
}
