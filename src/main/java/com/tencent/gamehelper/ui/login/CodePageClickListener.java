/*
 * Sends taps on the picture-code page's two buttons to the static WtloginHelper in LoginActivity,
 * using the account that the page holds.
 */
package com.tencent.gamehelper.ui.login;

import android.view.View;

import com.tencent.gamehelper.xw.R;

/**
 * The picture-code page's buttons: submit the typed code, or ask for a new picture.
 */
class CodePageClickListener implements View.OnClickListener
{
    private final CodePageActivity activity;

    CodePageClickListener(CodePageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tgt_id_login_btnCode:
                // The typed code is trimmed before it is checked, and the outcome arrives through
                // the helper's listener rather than as a return value.
                LoginActivity.wtloginHelper.CheckPicture(activity.account, activity.codeInput.getText().toString().trim());
                break;

            case R.id.tgt_id_login_refresh:
                LoginActivity.wtloginHelper.RefreshPicture(activity.account);
                break;

            default:
                break;
        }
    }
}
