package com.tencent.gamehelper.ui.moment;

import com.tencent.gamehelper.ui.moment.feed.BaseFeedAdapter;

/**
 * The friends' tab: the moments of the user and the user's friends, in the list that keeps its
 * place.
 */
public class FriendMomentFragment extends MomentBaseFragment {
    private FriendConfig friendConfig;

    public static class FriendConfig {
        public boolean enabled;
    }

    public void setFriendConfig(FriendConfig config) {
        friendConfig = config;
    }

    /** Back to the top with the newest moments. */
    public void refresh() {
        if (listView != null) {
            listView.refresh();
        }
    }

    @Override
    protected BaseFeedAdapter createAdapter(ContextWrapper wrapper) {
        return new FriendFeedListAdapter(getActivity(), listView, wrapper);
    }
}
