package com.tencent.gamehelper.ui.moment.message;

import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.xw.R;

/**
 * The moments' message center (the likes and comments on the user's moments); in this plainest
 * form a titled page.
 */
public class MessageMomentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_moment);
    }
}
