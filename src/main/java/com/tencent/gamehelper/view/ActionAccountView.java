/*
 * Account row view that inflates its layout into itself, binds a cover view and a nickname text,
 * and sets the nickname to a fixed literal string.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.xw.R;

public class ActionAccountView extends LinearLayout {
    private View coverView;
    private TextView nicknameView;

    /**
     * Only the XML constructor exists, so the view is created through layout inflation.
     */
    public ActionAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_action_account, this);
        coverView = findViewById(R.id.view_action_account_cover);
        nicknameView = (TextView) findViewById(R.id.view_action_account_nickname);
        nicknameView.setText("aaaaaaaaaaaaaaaa");
    }
}
