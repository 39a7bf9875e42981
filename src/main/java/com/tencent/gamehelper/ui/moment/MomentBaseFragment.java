/*
 * Inflates a list layout, then in onViewCreated reads the header choice from the arguments, falls
 * back to a default feed wrapper and builds the list: header first, then the adapter from
 * createAdapter, then the swipe container. setFeedParams and setEmbedded take effect only when
 * called before the view is created, since both values are read once there.
 */
package com.tencent.gamehelper.ui.moment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.moment.feed.BaseFeedAdapter;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListView;
import com.tencent.gamehelper.ui.moment.header.MomentHeaderBuilder;
import com.tencent.gamehelper.xw.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page with a feed list (pull to refresh, paging) under the header its tab asks for (arguments
 * "headType" and "suggest"). The list's wrapper is the one given, or a public feed's.
 */
public abstract class MomentBaseFragment extends BaseContentFragment {
    protected FeedPageListView listView;
    protected MomentHeaderBuilder headerBuilder;
    protected int headerType;
    protected JSONObject headerParams;
    protected BaseFeedAdapter feedAdapter;
    /**
     * Used as given when set before onViewCreated; otherwise onViewCreated replaces it with a
     * fresh default wrapper.
     */
    protected ContextWrapper feedContext;
    protected boolean embedded;

    public void setFeedParams(ContextWrapper feedParams) {
        feedContext = feedParams;
    }

    /** Shown inside another page (a homepage's tab), whose own gestures come first: no pull to refresh. */
    public void setEmbedded(boolean embedded) {
        this.embedded = embedded;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_moment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments headerType stays 0 and headerParams stays null.
        Bundle args = getArguments();
        if (args != null) {
            headerType = args.getInt("headType");
            String suggest = args.getString("suggest");
            try {
                // An empty or missing "suggest" gives null params; text that is not valid JSON
                // leaves headerParams as it was and only prints the trace.
                headerParams = TextUtils.isEmpty(suggest) ? null : new JSONObject(suggest);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (feedContext == null) {
            feedContext = new ContextWrapper();
            feedContext.init(0L, 0, 6);
        }
        initListView(view);
    }

    public void initListView(View view) {
        listView = (FeedPageListView) view.findViewById(R.id.moment_listview);
        listView.setHostActivity(getActivity());
        headerBuilder = new MomentHeaderBuilder(getActivity());
        // The builder may return null, and then no header is added.
        View header = headerBuilder.createHeader(headerType, headerParams);
        if (header != null) {
            listView.addHeaderView(header);
        }
        // Built after listView is assigned because the default createAdapter passes listView on;
        // the BaseFeedAdapter constructor also makes the new adapter the wrapper's
        // adapterListener.
        feedAdapter = createAdapter(feedContext);
        listView.setFeedAdapter(feedAdapter);
        SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        listView.setSwipeRefreshLayout(swipeLayout);
        // Read only here, so a setEmbedded call after the view exists does not change the pull
        // gesture.
        swipeLayout.setEnabled(!embedded);
    }

    /**
     * Subclasses override this to show other rows over the same wrapper.
     */
    protected BaseFeedAdapter createAdapter(ContextWrapper wrapper) {
        return new FeedListAdapter(getActivity(), listView, wrapper);
    }
}
