/*
 * Loads one moment by id with a detail request and shows it as the single row of a feed adapter.
 * The wrapper is set from the intent's scene and game id and is shared by the adapter, the comment
 * panel and the reply builder, which reads the signed-in user from it. The reply panel opens only
 * after the moment has loaded; on failure the server's message is shown as a toast.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.MomentDetailScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.xw.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * A moment's detail page (extras "feedId" long, "feedGameId" int, "scene" int; from a message also
 * "reply" and "feedMsg"): the moment as a feed row with all its comments and the row's actions.
 * With "reply" the input of an answer to the message's comment opens.
 */
public class SingleMomentActivity extends BaseActivity {
    /**
     * Final, so the adapter, the comment panel and replyBuilder all read the same object for the
     * activity's whole life.
     */
    private final ContextWrapper wrapper = new ContextWrapper();

    private final CommentBuilder replyBuilder = new CommentBuilder() {
        @Override
        public CommentItem build(CommentItem target) {
            CommentItem reply = new CommentItem();
            reply.commentId = target.commentId;
            reply.userId = wrapper.userId;
            reply.roleId = wrapper.roleId;
            reply.name = wrapper.nickName;
            reply.replyUserId = target.userId;
            reply.replyRoleId = target.roleId;
            reply.replyName = target.name;
            return reply;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_moment);
        final Intent intent = getIntent();
        // A missing extra gives feedId 0, which is still sent as is.
        final long feedId = intent.getLongExtra("feedId", 0);
        // init runs before gameId is read, so a missing "feedGameId" extra keeps whatever value
        // init set.
        wrapper.init(0L, intent.getIntExtra("scene", 0), 5);
        wrapper.gameId = intent.getIntExtra("feedGameId", wrapper.gameId);
        ListView listView = (ListView) findViewById(R.id.single_moment_list);
        final FeedListAdapter adapter = new FeedListAdapter(this, listView, wrapper);
        listView.setAdapter(adapter);
        MomentDetailScene scene = new MomentDetailScene(feedId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                if (flag == 0 && errCode == 0) {
                    // The row is built from the response's "data" object and parsed before it is
                    // appended.
                    FeedItem item = FeedItem.initFromJson(responseJson.optJSONObject("data"));
                    item.parseFeedData();
                    adapter.appendItems(Collections.singletonList(item));
                    adapter.notifyDataSetChanged();
                    // Checked only after a successful load, so the reply panel never opens over an
                    // empty page.
                    if (intent.getBooleanExtra("reply", false)) {
                        openReply(feedId, intent.getStringExtra("feedMsg"));
                    }
                } else {
                    showToast(errMsg);
                }
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }

    /**
     * "feedMsg" must hold the comment as JSON; text that does not parse only prints the trace and
     * opens no panel.
     */
    private void openReply(long feedId, String feedMsg) {
        try {
            new CommentPanel(this, wrapper, replyBuilder).openReply(feedId, new CommentItem(new JSONObject(feedMsg)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
