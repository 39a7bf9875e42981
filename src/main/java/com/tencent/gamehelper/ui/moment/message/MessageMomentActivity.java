package com.tencent.gamehelper.ui.moment.message;

import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListView;
import com.tencent.gamehelper.xw.R;

/**
 * The moments' message center: the likes and comments on the user's moments, a page at a time.
 */
public class MessageMomentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_moment);
        FeedPageListView listView = (FeedPageListView) findViewById(R.id.message_list);
        listView.setHostActivity(this);
        listView.setFeedAdapter(new MessageAdapter(this, new ContextWrapper()));
    }
}
