/*
 * Shows one explanation dialog before a permission request, with allow and refuse buttons that
 * call back into the caller, and a long toast for a refused permission. Only one dialog is held at
 * a time, in a static field. request dismisses the previous dialog through release before it
 * builds the next, and release dismisses the held dialog and forgets it.
 */
package com.tencent.gamehelper;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

/**
 * Explains why the app needs a permission before the system asks for it.
 */
public class PermissionHelper {
    /**
     * Static, so it outlives the activity it was built on until release or the next request clears
     * it.
     */
    private static AlertDialog dialog;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public static void request(Activity activity, String permName, final PermissionCallback callback) {
        // Dismisses any dialog still open so that two explanations never stack.
        release();
        dialog = new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("需要" + permName + "权限才能使用此功能")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Only reports the choice; asking the system for the permission is left to
                        // the callback.
                        callback.onGranted();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onDenied();
                    }
                })
                .show();
    }

    /** Tells the user the permission was refused and where to allow it. */
    public static void showPermissionDeniedTip(Activity activity, String permName) {
        Toast.makeText(activity, "没有" + permName + "权限，请在系统设置中允许", Toast.LENGTH_LONG).show();
    }

    /**
     * Works with no dialog or with one already dismissed, and the field is always null afterwards.
     */
    public static void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
