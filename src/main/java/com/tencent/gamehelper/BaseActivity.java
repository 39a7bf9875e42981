package com.tencent.gamehelper;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.view.CircleImageView;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends AppCompatActivity {
    private static final int REQUEST_CAMERA_PERMISSION = 0x100;
    private ProgressDialog progressDialog;
    private DialogInterface.OnDismissListener progressDismissListener;

    /** Shows the user's avatar (the default one when the user is not known yet). */
    public static void initUserIcon(CircleImageView view, AppContact contact) {
        ImageLoader.getInstance().displayImage(contact == null ? null : contact.f_avatar, view, DensityUtil.defaultImageOptions);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setOnDismissListener(progressDismissListener);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void setProgressTips(String msg) {
        if (progressDialog != null) {
            progressDialog.setMessage(msg);
        }
    }

    public void setOnProgressDismissListener(DialogInterface.OnDismissListener listener) {
        progressDismissListener = listener;
        if (progressDialog != null) {
            progressDialog.setOnDismissListener(listener);
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public boolean isDestroyed_() {
        return isFinishing() || isDestroyed();
    }

    /** Asks for the camera; onCameraPermissionGot runs once it is granted. */
    public void requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            onCameraPermissionGot();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    public void onCameraPermissionGot() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onCameraPermissionGot();
        }
    }
}
