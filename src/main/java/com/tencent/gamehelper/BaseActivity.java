/*
 * Gives every screen a shared progress dialog, short toasts, a right-hand title-bar view built on
 * first request, and camera and location permission requests whose outcomes arrive through
 * overridable hooks. The progress dialog is made on the first showProgress and reused after that.
 * The dismiss listener is kept in a field so that a listener set before the dialog exists is still
 * attached once the dialog is made. A permission request either calls the Got hook at once, when
 * the permission is already granted, or shows the system dialog. onRequestPermissionsResult then
 * sorts that answer by request code into Got, Denied or DeniedForever.
 */
package com.tencent.gamehelper;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.xw.R;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Request codes that onRequestPermissionsResult uses to tell the camera answer from the
     * location answer, so the two values must differ.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 0x100;
    private static final int REQUEST_LOCATION_PERMISSION = 0x101;
    private ProgressDialog progressDialog;
    /**
     * Kept so showProgress can attach it again, including to a dialog made after the listener was
     * set.
     */
    private DialogInterface.OnDismissListener progressDismissListener;
    private TextView functionView;

    /** Shows the user's avatar (the default one when the user is not known yet). */
    public static void initUserIcon(CircleImageView view, AppContact contact) {
        // With a null contact the loader gets a null URI, and what it then shows depends on
        // DensityUtil.defaultImageOptions.
        ImageLoader.getInstance().displayImage(contact == null ? null : contact.f_avatar, view, DensityUtil.defaultImageOptions);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        // Needed for a dialog made just above, which has no listener yet.
        progressDialog.setOnDismissListener(progressDismissListener);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * Changes the message only of a dialog that showProgress has already made; before that it does
     * nothing.
     */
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

    /**
     * Does nothing if the dialog was never made or is already hidden, and the dialog object is
     * kept for reuse.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * True as soon as the activity is finishing, even before onDestroy, so callers can skip UI
     * work on a screen that is going away.
     */
    public boolean isDestroyed_() {
        return isFinishing() || isDestroyed();
    }

    /** Asks for the camera; onCameraPermissionGot runs once it is granted. */
    public void requestCameraPermission() {
        // When the permission is already granted, the hook runs inside this call and no system
        // dialog appears.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            onCameraPermissionGot();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    /**
     * Empty hooks for subclasses to override; without an override the result is dropped.
     */
    public void onCameraPermissionGot() {
    }

    public void onCameraPermissionDenied() {
    }

    public void onCameraPermissionDeniedForever() {
    }

    /** Asks for the location; onLocationPermissionGot runs once it is granted, else Denied or DeniedForever. */
    public void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            onLocationPermissionGot();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
    }

    public void onLocationPermissionGot() {
    }

    public void onLocationPermissionDenied() {
    }

    public void onLocationPermissionDeniedForever() {
    }

    /** The title bar's button on the right (hidden until the screen shows it), or null without a title bar. */
    public TextView getFunctionView() {
        ActionBar bar = getSupportActionBar();
        // Built once, on the first call that finds a title bar. Later calls return the same view,
        // and with no title bar the field stays null.
        if (functionView == null && bar != null) {
            functionView = new TextView(bar.getThemedContext());
            functionView.setId(R.id.funcation);
            // setPadding takes pixels, not dp.
            functionView.setPadding(24, 0, 24, 0);
            // Starts hidden, so each screen must make it visible itself.
            functionView.setVisibility(View.GONE);
            bar.setCustomView(functionView, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
            // Without this the action bar does not draw the custom view.
            bar.setDisplayShowCustomEnabled(true);
        }
        return functionView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which the system gives when the request was interrupted, calls no
        // hook.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onCameraPermissionGot();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                onCameraPermissionDenied();
            } else {
                onCameraPermissionDeniedForever();
            }
        }
        if (requestCode == REQUEST_LOCATION_PERMISSION && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onLocationPermissionGot();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                onLocationPermissionDenied();
            } else {
                onLocationPermissionDeniedForever();
            }
        }
    }
}
