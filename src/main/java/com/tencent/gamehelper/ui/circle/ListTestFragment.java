/*
 * Shows a list of ten generated rows bound with SimpleAdapter, inside a SwipeRefreshLayout whose
 * refresh reloads nothing and only stops the spinner after two seconds.
 */
package com.tencent.gamehelper.ui.circle;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.xw.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListTestFragment extends BaseFragment{

    /**
     * Handler() binds to the Looper of the thread that creates the fragment, and the delayed
     * runnable runs there.
     */
    private Handler handler = new Handler();

    public ListTestFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_list_test, container, false);
        setupList(contentView);

        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The data is never rebuilt. The runnable just ends the refresh animation 2000 ms
                // after the pull.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        return contentView;
    }

    private void setupList(View view) {
        ListView listView = (ListView) view.findViewById(R.id.moment_listview);
        // Maps each row's title key onto the R.id.title TextView of list_item_test.
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), buildTestData(),
                R.layout.list_item_test,
                new String[]{"title"},
                new int[]{R.id.title});

        listView.setAdapter(adapter);
    }

    private List<Map<String, Object>> buildTestData() {
        List<Map<String, Object>> data = new ArrayList<>();

        // Ten rows, i from 0 to 9, each a fixed text with its index appended, so the last one ends
        // in 9.
        for(int i = 0; i < 10; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("title", "小阿斯顿发顺丰大撒的发撒的发撒旦法宗" + i);
            data.add(map);
        }

        return data;
    }
}
