/*
 * Opens an alert dialog holding a single EditText. On send, the CommentBuilder makes the comment
 * item, the panel fills in its text, links and time, and hands it with the moment id to the
 * wrapper's adapter listener. A comment on the moment itself is opened as a reply with no target.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.tencent.gamehelper.ui.moment.model.CommentItem;

/**
 * The input of a comment on a moment, or of a reply to one of its comments; what is sent goes to
 * the list's adapter.
 */
public class CommentPanel {
    private final Context context;
    private final ContextWrapper wrapper;
    private final CommentBuilder builder;

    public CommentPanel(Context context, ContextWrapper wrapper, CommentBuilder builder) {
        this.context = context;
        this.wrapper = wrapper;
        this.builder = builder;
    }

    public void openComment(long momentId) {
        openReply(momentId, null);
    }

    public void openReply(final long momentId, final CommentItem target) {
        final EditText input = new EditText(context);
        // The hint names the target's user when replying and is generic otherwise.
        input.setHint(target == null ? "评论" : "回复" + target.name);
        new AlertDialog.Builder(context)
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The builder gets the target, null for a top-level comment, and decides
                        // who the comment answers; the panel sets only the text, links and time.
                        CommentItem comment = builder.build(target);
                        comment.text = input.getText().toString();
                        // Typed comments carry an empty JSON array as links, the string that
                        // EmojiParser later reads beside the text.
                        comment.links = "[]";
                        // Seconds, not milliseconds: 1234567 ms becomes 1234, because integer
                        // division drops the remainder.
                        comment.time = System.currentTimeMillis() / 1000;
                        // The text is taken as typed, without trimming.
                        wrapper.adapterListener.onAddComment(momentId, comment);
                    }
                })
                .show();
    }
}
