package com.tencent.gamehelper.ui.moment;

import android.os.Bundle;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.feed.BaseFeedAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The album of the user "friendUserId" (long argument): the photos of the user's picture moments,
 * three a row under their dates.
 */
public class GalleryFragment extends MomentBaseFragment {

    /** The moments the album has loaded, for the photo pages a tap opens. */
    public static class DataHolder {
        private static List<FeedItem> data = new ArrayList<>();

        public static void setData(List<FeedItem> items) {
            data = new ArrayList<>(items);
        }

        public static List<FeedItem> getData() {
            return data;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedContext = new ContextWrapper();
        feedContext.init(getArguments().getLong("friendUserId"), 0, 3);
    }

    @Override
    protected BaseFeedAdapter createAdapter(ContextWrapper wrapper) {
        return new GalleryAdapter(getActivity(), listView, wrapper);
    }
}
