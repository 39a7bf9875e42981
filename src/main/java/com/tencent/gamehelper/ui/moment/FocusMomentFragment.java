/*
 * Checks the coarse location permission and, when it is missing, asks for it with
 * REQUEST_LOCATION. The system's answer returns to onRequestPermissionsResult, which maps it to
 * one of three hooks that subclasses override. When the permission is already held,
 * onPermissionGranted runs at once with no request. initListView only binds the list view from the
 * layout.
 */
package com.tencent.gamehelper.ui.moment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.tencent.gamehelper.ui.moment.feed.FeedPageListView;
import com.tencent.gamehelper.xw.R;

/**
 * A feed page behind the location permission (the nearby moments): checkLocationPermission asks
 * for it and answers through onPermissionGranted, onPermissionDenied or onPermissionNeverAskAgain.
 * Its list is built by the page once it may show it.
 */
public abstract class FocusMomentFragment extends MomentBaseFragment {
    /**
     * Marks this request in onRequestPermissionsResult, and results with any other code are
     * ignored.
     */
    private static final int REQUEST_LOCATION = 0x21;

    @Override
    public void initListView(View view) {
        listView = (FeedPageListView) view.findViewById(R.id.moment_listview);
    }

    public void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted();
        } else {
            // The fragment's own requestPermissions is used, so the answer comes to this
            // fragment's onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_LOCATION) {
            return;
        }
        // An empty grantResults, as when the request is interrupted, counts as not granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted();
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            onPermissionDenied();
        } else {
            onPermissionNeverAskAgain();
        }
    }

    public void onPermissionGranted() {
    }

    public void onPermissionDenied() {
    }

    public void onPermissionNeverAskAgain() {
    }
}
