/*
 * Opens the camera through DialogUtil on first creation only, so a recreated activity does not
 * launch it a second time. The camera result goes to ClipImageHelper, which reports back through
 * onCropResult with a file path. That path is uploaded by a throwaway BaseBattleCardPresenter
 * wired to a fresh BattleConfig. The screen finishes when that config delivers
 * REGION_CAMERA_PIC_URL_GOT, or at once when any returned result is not RESULT_OK.
 */
package com.tencent.gamehelper.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.base.dialog.DialogUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.ui.clipimage.ClipImageHelper;
import com.tencent.gamehelper.ui.clipimage.CropImageCallback;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;
import com.tencent.gamehelper.ui.region.BattleConfig;
import com.tencent.gamehelper.ui.region.card.BaseBattleCardPresenter;

import java.io.File;

/**
 * Takes a picture for the user's battle card: the camera's picture, cropped to its centre
 * square, is uploaded to the card; then the screen closes with RESULT_OK and "imgUrl" (the
 * picture's URL). Started for result with REQUEST_CODE.
 */
public class CameraActivity extends BaseActivity implements CropImageCallback, MsgListener {
    public static final int REQUEST_CODE = 8080;
    private ClipImageHelper clipImageHelper;

    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CameraActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clipImageHelper = new ClipImageHelper(this, this);
        if (savedInstanceState == null) {
            DialogUtil.startCamera(this, clipImageHelper);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or crop step closes the screen without handing anything to the
        // helper.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        clipImageHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCropResult(String path) {
        BattleConfig config = new BattleConfig();
        // The listener is registered before the upload starts, so the URL message cannot arrive
        // unheard.
        config.register(MsgId.REGION_CAMERA_PIC_URL_GOT, this);
        BaseBattleCardPresenter presenter = new BaseBattleCardPresenter(null) {
        };
        presenter.setBattleConfig(config);
        presenter.setContext(this);
        presenter.loadSelectedGameId();
        presenter.loadPlatformUserId();
        // All setup calls run first; the upload is the last step.
        presenter.uploadImage(path, Uri.fromFile(new File(path)));
    }

    @Override
    public void onMessage(MsgId msgId, Object param) {
        // Only REGION_CAMERA_PIC_URL_GOT is registered on the config, so reaching this point means
        // the upload's URL arrived.
        finish();
    }
}
