/*
 * Place picker for a circle. On create it shows a loading state and asks for location permission;
 * once permission is granted, a single POI-level location fix fills the list with nearby places.
 * Typing a keyword stops locating and shows TencentSearch suggestions instead, and clearing the
 * box locates again. PoiAdapter holds either kind of item, and selectedIndex, shared by adapter
 * and activity, marks the chosen row. Confirming puts name, longitude, latitude and city into the
 * result intent and finishes with RESULT_OK.
 */
package com.tencent.gamehelper.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PermissionHelper;
import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.ui.information.StateViewController;
import com.tencent.gamehelper.utils.ViewInject;
import com.tencent.gamehelper.utils.ViewInjector;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.xw.R;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentPoi;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 圈子地理位置选择
 *
 */

public class CircleLocationActivity extends BaseActivity implements TencentLocationListener
{
    @ViewInject(id = R.id.input)
    private EditText searchInput;

    @ViewInject(id = R.id.list)
    private ListView listView;

    private PoiAdapter poiAdapter = new PoiAdapter();

    //当前选中的
    private int selectedIndex = -1;

    /**
     * Created once in the constructor and reused for every keyword search.
     */
    private TencentSearch searcher;
    /**
     * The fix whose POIs are on screen. It is set only together with a non-empty POI list and is
     * read for the city when a POI is confirmed.
     */
    private TencentLocation currentLocation;

    private StateViewController stateView;

    @ViewInject(id = R.id.content_layout)
    private View contentLayout;

    @ViewInject(id = R.id.tips_layout)
    private LinearLayout tipsLayout;

    public CircleLocationActivity()
    {
        searcher = new TencentSearch(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.circle_location_layout);
        ViewInjector.of(this).inject();

        setTitle("地理位置");

        TextView functionView = getFunctionView();
        if (functionView != null)
        {
            functionView.setVisibility(View.VISIBLE);
            functionView.setText("确定");
            functionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getItem returns null for -1 or for an index past the current list, so
                    // confirming without a valid row shows the toast. Replacing the list resets
                    // selectedIndex to -1.
                    if (poiAdapter.getItem(selectedIndex) == null)
                    {
                        TGTToast.showToast("请选择有效地理位置");
                    }
                    else
                    {
                        Intent intent = new Intent();
                        Object data = poiAdapter.getItem(selectedIndex);
                        // The two item kinds are read through different APIs, so each has its own
                        // branch building the same four extras.
                        if (data instanceof TencentPoi)
                        {
                            TencentPoi poi = (TencentPoi)data;
                            intent.putExtra("location",poi.getName());
                            intent.putExtra("longitude",poi.getLongitude());
                            intent.putExtra("latitude",poi.getLatitude());
                            // POI items carry no city, so it is taken from the location fix that
                            // brought them. Suggestion items carry their own city.
                            intent.putExtra("city",currentLocation.getCity());
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                        else if (data instanceof SuggestionResultObject.SuggestionData)
                        {
                            SuggestionResultObject.SuggestionData sdata = (SuggestionResultObject.SuggestionData)data;
                            intent.putExtra("location",sdata.title);
                            // Suggestion coordinates are cast so that the double putExtra overload
                            // stores them, matching the POI branch.
                            intent.putExtra("longitude",(double)sdata.location.lng);
                            intent.putExtra("latitude",(double)sdata.location.lat);
                            intent.putExtra("city",sdata.city);
                            setResult(RESULT_OK,intent);
                            finish();
                        }

                    }
                }
            });
        }


        listView.setAdapter(poiAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the selected row again does nothing. A new row updates the index and
                // redraws, so getView moves the check mark.
                if (position != selectedIndex)
                {
                    selectedIndex = position;
                    poiAdapter.notifyDataSetChanged();
                }
            }
        });
        // The controller switches between the tips layout and the content. Loading stays shown
        // until a location fix or a matching suggestion result arrives.
        stateView = new StateViewController(this,tipsLayout,contentLayout);
        stateView.showLoading();

        // Locating starts only from onLocationPermissionGot. Denial leaves the loading view and
        // shows a tip.
        requestLocationPermission();

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit. Any pending location request is cancelled first so a late
                // fix cannot replace suggestions. A blank or whitespace-only keyword goes back to
                // nearby places by locating again.
                if (s != null)
                {
                    String keyword = s.toString().trim();
                    if (TextUtils.isEmpty(keyword))
                    {
                        stopLocation();
                        requestLocation();
                    }
                    else
                    {
                        stopLocation();
                        searchSuggestions(keyword);
                    }
                }
            }
        });
    }

    @Override
    public void onLocationPermissionGot() {
        super.onLocationPermissionGot();
        requestLocation();
    }

    @Override
    public void onLocationPermissionDenied() {
        super.onLocationPermissionDenied();
        PermissionHelper.showPermissionDeniedTip(this, "位置");
    }

    @Override
    public void onLocationPermissionDeniedForever() {
        super.onLocationPermissionDeniedForever();
        PermissionHelper.showPermissionDeniedTip(this, "位置");
    }

    /**
     * Registers this activity for POI-level updates after removing any earlier registration, so at
     * most one is active. onLocationChanged unregisters on its first call, which makes each
     * request a single fix. It is also the retry action of the error view.
     */
    private void requestLocation()
    {
        stopLocation();

        TencentLocationRequest request = TencentLocationRequest.create();
        request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_POI);

        TencentLocationManager.getInstance(AppContext.getInstance().getContext()).requestLocationUpdates(request, this);
        stateView.showLoading();
    }

    private void searchSuggestions(final String keyword)
    {
        // The keyword is captured so the reply can be compared with the box text. If the user
        // types a, ab, abc quickly and the reply for ab arrives last, it is dropped because the
        // box now reads abc.
        SuggestionParam param = new SuggestionParam()
                        .keyword(""+keyword);
        searcher.suggestion(param, new HttpResponseListener() {
            @Override
            public void onSuccess(int i, BaseObject baseObject) {
                SuggestionResultObject result = (SuggestionResultObject)baseObject;
                // Empty or missing results, or those of a keyword no longer typed, keep the current
                // list. Results that replace it are shown.
                if (result.data != null && result.data.size() > 0 && keyword.equals(searchInput.getText().toString().trim()))
                {
                    poiAdapter.setData(result.data);
                    stateView.showContent();
                }
            }

            @Override
            public void onFailure(int i, String msg, Throwable throwable) {
                // Failures show their message whatever keyword they belong to. String
                // concatenation turns a null message into the text null.
                TGTToast.showToast(""+msg);
            }
        });
    }

    private void stopLocation()
    {
        TencentLocationManager.getInstance(AppContext.getInstance().getContext()).removeUpdates(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here keeps the location manager from calling back into a destroyed
        // activity.
        stopLocation();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Unregisters on the first callback, so later updates of the same request are never
        // handled.
        stopLocation();

        // An error or a null fix shows the error view, whose click requests a new fix. The list
        // and currentLocation keep their old values.
        if (error != TencentLocation.ERROR_OK || tencentLocation == null)
        {
            stateView.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestLocation();
                }
            });

            return;
        }

        // The fix is kept only when it brings POIs, so the city read on confirm comes from the fix
        // whose POIs were listed. Without POIs the empty view shows instead.
        if (tencentLocation.getPoiList() != null && tencentLocation.getPoiList().size() > 0)
        {
            poiAdapter.setData(tencentLocation.getPoiList());
            currentLocation = tencentLocation;
            stateView.showContent();
        }
        else
        {
            stateView.showEmpty();
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    //适配两种格式的数据
    private class PoiAdapter extends BaseAdapter
    {
        /**
         * Items are copied into this adapter's own list, so later changes to the caller's list do
         * not show. Null just empties it.
         */
        public void setData(List datas) {
            selectedIndex = -1;
            items.clear();
            if (datas != null)
                items.addAll(datas);
            notifyDataSetChanged();
        }

        /**
         * A raw Object list, so TencentPoi and SuggestionData items can be held together. getView
         * and the confirm handler branch on the type.
         */
        private List<Object> items = new ArrayList<>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            if (i < 0 || i > items.size() - 1)
                return  null;
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows are reused; only a missing one is inflated, without a parent.
            if (view == null)
            {
                LayoutInflater inflater = LayoutInflater.from(AppContext.getInstance().getContext());
                view = inflater.inflate(R.layout.circle_location_item,null);
            }

            TextView name = (TextView)view.findViewById(R.id.name);
            TextView desc = (TextView)view.findViewById(R.id.description);
            ImageView selected = (ImageView)view.findViewById(R.id.select);

            Object data = items.get(i);
            // Both kinds map to a title line and an address line. Concatenating with an empty
            // string shows null fields as the text null.
            if (data instanceof TencentPoi)
            {
                TencentPoi poi = (TencentPoi)data;
                name.setText("" + poi.getName());
                desc.setText("" + poi.getAddress());
            }
            else if (data instanceof SuggestionResultObject.SuggestionData)
            {
                SuggestionResultObject.SuggestionData sdata = (SuggestionResultObject.SuggestionData)data;
                name.setText("" + sdata.title);
                desc.setText("" + sdata.address);
            }

            // Both visibilities are set because a recycled row may carry the mark of another
            // position. INVISIBLE keeps the mark's space, so the text does not shift.
            if (i != selectedIndex)
            {
                selected.setVisibility(View.INVISIBLE);
            }
            else
            {
                selected.setVisibility(View.VISIBLE);
            }

            return view;
        }
    }
}
