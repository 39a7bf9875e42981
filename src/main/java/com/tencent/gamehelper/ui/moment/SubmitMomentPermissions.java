/*
 * Asks for the camera and microphone together and reports back through one of three callbacks on
 * the activity: got, denied, or never ask again. recordVideoWithCheck starts the flow. The
 * activity must forward its permission result to onRequestPermissionsResult, which handles only
 * this class's own request code.
 */
package com.tencent.gamehelper.ui.moment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import permissions.dispatcher.PermissionRequest;

/**
 * The camera and microphone that recording a moment's video needs.
 */
final class SubmitMomentPermissions {
    private static final int REQUEST_RECORD_VIDEO = 0x101;
    /**
     * Both are checked and requested together; granted needs every one of them.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private SubmitMomentPermissions() {
    }

    static void recordVideoWithCheck(final SubmitMomentActivity target) {
        if (granted(target)) {
            target.onVideoPermissionGot();
        } else if (shouldShowRationale(target)) {
            target.showPermissionRationale(new PermissionRequest() {
                @Override
                public void proceed() {
                    ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_RECORD_VIDEO);
                }

                @Override
                public void cancel() {
                    target.onVideoPermissionDenied();
                }
            });
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_RECORD_VIDEO);
        }
    }

    static void onRequestPermissionsResult(SubmitMomentActivity target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_RECORD_VIDEO) {
            return;
        }
        // An empty result array, which the platform returns when a request is interrupted, counts
        // as not granted.
        boolean all = grantResults.length > 0;
        for (int result : grantResults) {
            all &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (all) {
            target.onVideoPermissionGot();
        } else if (shouldShowRationale(target)) {
            target.onVideoPermissionDenied();
        } else {
            target.onVideoPermissionNeverAsk();
        }
    }

    private static boolean granted(SubmitMomentActivity target) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(target, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True as soon as any single permission needs a rationale.
     */
    private static boolean shouldShowRationale(SubmitMomentActivity target) {
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(target, permission)) {
                return true;
            }
        }
        return false;
    }
}
