/*
 * Shows the nearby feed only after location permission is granted and the server accepts the
 * device location. onViewCreated starts the permission check. A grant shows the list and calls
 * requestLocation, which shows progress, locates the device and sends the coordinates in a
 * NearbyLocationScene; on success it builds the header, adapter and pull-to-refresh binding on the
 * UI thread. A denial inflates a notice whose button restarts the check.
 */
package com.tencent.gamehelper.ui.moment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NearbyLocationScene;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.moment.header.MomentHeaderBuilder;
import com.tencent.gamehelper.utils.LocationHelper;
import com.tencent.gamehelper.xw.R;

import org.json.JSONObject;

public class NearFocusMomentFragment extends FocusMomentFragment implements View.OnClickListener {
    /**
     * Inflated lazily from a ViewStub by showNoPermission and kept afterwards, because an inflated
     * stub is no longer in the view tree; it stays null until the first denial.
     */
    protected View noPermissionView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        checkLocationPermission();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The notice's retry button reruns the permission check, which can lead back to
            // onPermissionGranted.
            case R.id.nearby_btn: {
                checkLocationPermission();
            }
            break;
        }
    }

    /**
     * Reached from the network callback via the UI thread. It uses getView(), so it is skipped
     * when detached or when the view is gone.
     */
    private void showNearbyList() {
        if (getActivity() != null && getView() != null) {
            listView.setVisibility(View.VISIBLE);
            if (noPermissionView != null) noPermissionView.setVisibility(View.GONE);

            listView.setHostActivity(getActivity());

            headerBuilder = new MomentHeaderBuilder(getActivity());
            View header = headerBuilder.createHeader(headerType, headerParams);
            if (header != null) listView.addHeaderView(header);
            feedAdapter = createAdapter(feedContext);

            listView.setFeedAdapter(feedAdapter);
            //绑定下拉刷新控件
            SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_container);
            listView.setSwipeRefreshLayout(swipeRefresh);
        }
    }

    @Override
    public void onPermissionGranted() {
        super.onPermissionGranted();

        // The list is shown and any notice hidden before locating, so a grant after a retry
        // replaces the denial notice.
        listView.setVisibility(View.VISIBLE);
        if (noPermissionView != null) noPermissionView.setVisibility(View.GONE);

        requestLocation();
    }

    @Override
    public void onPermissionDenied() {
        // Both refusal paths show the same notice and clear the progress indicator.
        showNoPermission();
        hideProgress();
    }

    @Override
    public void onPermissionNeverAskAgain() {
        showNoPermission();
        hideProgress();
    }

    private void showNoPermission() {
        if (noPermissionView == null) {
            // getView() must be non-null here, so this works only while the view exists.
            ViewStub stub = (ViewStub) getView().findViewById(R.id.nearby_no_permission);
            noPermissionView = stub.inflate();
        }
        TextView nearbyTips = (TextView) noPermissionView.findViewById(R.id.nearby_text);
        nearbyTips.setText(getResources().getString(R.string.moment_nearby_tips));
        noPermissionView.findViewById(R.id.nearby_btn).setOnClickListener(this);

        noPermissionView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    private void requestLocation() {
        // Skipped when detached, because LocationHelper is built from the activity.
        if (getActivity() != null) {
            showProgress("正在获取...");
            LocationHelper locator = new LocationHelper(getActivity());
            locator.locate(new LocationHelper.LocationCallback() {
                @Override
                public void onLocation(double latitude, double longitude) {
                    NearbyLocationScene nearbyLocationScene = new NearbyLocationScene(latitude, longitude);
                    nearbyLocationScene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int errType, int errCode, String errMsg, JSONObject resp, Object extra) {
                            // Progress is hidden on every response. Success posts showNearbyList
                            // to the UI thread only while the fragment is attached; failure shows
                            // errMsg, and a null message becomes the text null through the string
                            // concatenation.
                            hideProgress();
                            if (errType == 0 && errCode == 0) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showNearbyList();
                                        }
                                    });
                                }
                            } else {
                                showToast("" + errMsg);
                            }

                        }
                    });
                    NetSceneQueue.getInstance().enqueue(nearbyLocationScene);
                }

                @Override
                public void onError() {
                    // A failed location only hides progress; no request is sent and the list stays
                    // as it was.
                    hideProgress();
                }
            });
        }
    }
}
