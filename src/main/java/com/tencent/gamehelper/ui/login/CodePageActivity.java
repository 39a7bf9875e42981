/*
 * Shows a login image code received through the intent and lets the user submit it or refresh it.
 * onCreate binds the views first. loadCodeData then registers this screen's listener on the shared
 * LoginActivity.wtloginHelper and fills the prompt and the image from the extras, so binding must
 * come before loading. Submit and refresh share one CodePageClickListener, and the account and
 * views are kept in fields; both listener objects are built with this activity.
 */
package com.tencent.gamehelper.ui.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.xw.R;

import oicq.wlogin_sdk.request.WtloginListener;

public class CodePageActivity extends BaseActivity
{
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_codepage);
        bindViews();
        loadCodeData();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    private void bindViews()
    {
        codeImage = (ImageView)findViewById(R.id.tgt_id_login_code);
        codeInput = (EditText)findViewById(R.id.tgt_id_login_inputCode);
        promptText = (TextView)findViewById(R.id.tgt_id_login_image_prompt);

        View viewSubmit = findViewById(R.id.tgt_id_login_btnCode);
        View viewRefresh = findViewById(R.id.tgt_id_login_refresh);
        viewSubmit.setOnClickListener(clickListener);
        viewRefresh.setOnClickListener(clickListener);
    }

    private void loadCodeData()
    {
        LoginActivity.wtloginHelper.SetListener(loginListener);

        // 从传递过来的bundle里获取验证码
        // Extras are required and must hold "CODE". A missing bundle or a missing byte array fails
        // on access. "ACCOUNT" and "PROMPT" may be absent.
        Bundle b = this.getIntent().getExtras();
        account = b.getString("ACCOUNT");

        String promptStr = b.getString("PROMPT");
        // A missing or empty prompt keeps the text the layout already shows.
        if(null != promptStr && promptStr.length()>0){
            promptText.setText(promptStr);
        }

        byte[] codeSig = b.getByteArray("CODE");
        // BitmapFactory returns null for bytes it cannot decode, which leaves the image view
        // empty.
        Bitmap checkCodeBitmap = BitmapFactory.decodeByteArray(codeSig, 0, codeSig.length);
        codeImage.setImageBitmap(checkCodeBitmap);
    }

    private View.OnClickListener clickListener = new CodePageClickListener(this);
    ImageView codeImage;
    EditText codeInput;
    String account;
    TextView promptText;
    WtloginListener loginListener = new CodeLoginListener(this);
}
