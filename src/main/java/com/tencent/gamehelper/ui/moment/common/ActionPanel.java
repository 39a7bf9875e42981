/*
 * Routes taps from a row's lines. A name goes to MomentNavigator.open, a comment by someone else
 * opens the reply panel, and the user's own comment asks for confirmation before the wrapper's
 * adapterListener deletes it. The moment id is read from the FeedProvider at tap time, not at
 * construction.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.CommentPanel;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.MomentNavigator;
import com.tencent.gamehelper.ui.moment.model.CommentItem;

/**
 * What a tap on a name or a comment in a row's like, forward and comment lines does: a name opens
 * the user, one's own comment can be deleted, another's is answered.
 */
public class ActionPanel {
    private final Context context;
    private final ContextWrapper wrapper;
    private final CommentPanel commentPanel;
    private final FeedProvider feedProvider;

    public interface FeedProvider {
        FeedItem getFeedItem();
    }

    public ActionPanel(Context context, ContextWrapper wrapper, CommentPanel commentPanel, FeedProvider feedProvider) {
        this.context = context;
        this.wrapper = wrapper;
        this.commentPanel = commentPanel;
        this.feedProvider = feedProvider;
    }

    public void onUserClick(long userId, int jumpType) {
        // context must be an Activity or this cast throws; open ignores wrapper and jumpType and
        // does nothing for userId 0.
        MomentNavigator.open((Activity) context, wrapper, userId, jumpType);
    }

    public void onCommentClick(final CommentItem comment) {
        final long momentId = feedProvider.getFeedItem().f_feedId;
        // A comment counts as the user's own only when its userId equals the wrapper's userId.
        if (comment.userId != wrapper.userId) {
            commentPanel.openReply(momentId, comment);
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage("删除这条评论？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Goes to the adapter registered as adapterListener, which BaseFeedAdapter
                        // routes to deleteComment; momentId was read before the dialog opened.
                        wrapper.adapterListener.onDeleteComment(momentId, comment);
                    }
                })
                .show();
    }
}
