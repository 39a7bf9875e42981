package com.tencent.gamehelper.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.SliderMenuLeftPopuFragment;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.login.LoginActivity;
import com.tencent.gamehelper.xw.R;

/**
 * The launcher: the signed-in user's small avatar, which opens the slider menu, over the tab area.
 * Without a stored account it opens the sign-in instead.
 */
public class MainActivity extends BaseActivity {
    private ImageView smallAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AccountMgr.getInstance().getPlatformAccountInfo() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        smallAvatar = (ImageView) findViewById(R.id.main_small_avatar);
        smallAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSmallAvatarClicked();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        if (account != null) {
            ImageLoader.getInstance().displayImage(account.avatar, smallAvatar, new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_avatar).showImageOnFail(R.drawable.default_avatar).build());
        }
    }

    public void onSmallAvatarClicked() {
        new SliderMenuLeftPopuFragment().showSafely(getSupportFragmentManager(), "slider_menu");
    }
}
