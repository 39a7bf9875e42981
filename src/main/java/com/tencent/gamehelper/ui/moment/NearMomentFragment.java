/*
 * Nearby feed page whose list, headers and adapter are built as soon as the view is created. The
 * location permission check only decides whether the list or a retry notice is visible. A denial
 * inflates the notice from a ViewStub and its button reruns the check, while a grant shows the
 * list and hides the notice.
 */
package com.tencent.gamehelper.ui.moment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.ui.moment.feed.FeedPageListView;
import com.tencent.gamehelper.ui.moment.header.MomentHeaderBuilder;
import com.tencent.gamehelper.xw.R;

public class NearMomentFragment extends FocusMomentFragment implements View.OnClickListener {

    protected View noPermissionView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        checkLocationPermission();
    }

    @Override
    public void initListView(View view) {
        listView = (FeedPageListView) view.findViewById(R.id.moment_listview);
        listView.setVisibility(View.VISIBLE);
        if (noPermissionView != null) noPermissionView.setVisibility(View.GONE);

        listView.setHostActivity(getActivity());

        headerBuilder = new MomentHeaderBuilder(getActivity());
        //头部容器
        LinearLayout headLayout = new LinearLayout(getActivity());
        AbsListView.LayoutParams headParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headLayout.setLayoutParams(headParams);
        headLayout.setOrientation(LinearLayout.VERTICAL);
        View newsHead = headerBuilder.createHeader(100, headerParams);
        if (newsHead != null) headLayout.addView(newsHead);
        View nearbyHead = headerBuilder.createHeader(headerType, headerParams);
        if (nearbyHead != null) headLayout.addView(nearbyHead);

        listView.addHeaderView(headLayout);
        feedAdapter = createAdapter(feedContext);

        listView.setFeedAdapter(feedAdapter);
        //绑定下拉刷新控件
        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        listView.setSwipeRefreshLayout(swipeRefresh);
    }

    @Override
    public void onPermissionGranted() {
        super.onPermissionGranted();

        // A grant here only toggles visibility; unlike NearFocusMomentFragment, no location is
        // requested.
        listView.setVisibility(View.VISIBLE);
        if (noPermissionView != null) noPermissionView.setVisibility(View.GONE);
    }

    @Override
    public void onPermissionDenied() {
        showNoPermission();
        hideProgress();
    }

    @Override
    public void onPermissionNeverAskAgain() {
        showNoPermission();
        hideProgress();
    }

    private void showNoPermission() {
        // The stub is inflated on the first denial and the view is reused afterwards; getView()
        // must be non-null at that point.
        if (noPermissionView == null) {
            ViewStub stub = (ViewStub) getView().findViewById(R.id.nearby_no_permission);
            noPermissionView = stub.inflate();
        }
        TextView nearbyTips = (TextView) noPermissionView.findViewById(R.id.nearby_text);
        nearbyTips.setText(getResources().getString(R.string.moment_nearby_tips));
        noPermissionView.findViewById(R.id.nearby_btn).setOnClickListener(this);

        noPermissionView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nearby_btn: {
                checkLocationPermission();
            }
            break;
        }
    }
}
