/*
 * Builds SpannableStringBuilder text in which each user name is a ClickableSpan, drawn in
 * feed_text_blue, that calls actionPanel.onUserClick. In comment text, each whole comment line is
 * also a span that calls actionPanel.onCommentClick. buildActionSpan joins names after a like or
 * forward label and adds a total when the given count exceeds the names listed. buildCommentSpan
 * writes one comment per line, with emoji parsed inline.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.TextPaint;
import android.view.View;

import com.tencent.gamehelper.ui.chat.emoji.EmojiParser;
import com.tencent.gamehelper.ui.moment.common.ActionPanel;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.LikeItem;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.xw.R;

import java.util.List;

/**
 * The like and forward lines of a row (who liked or forwarded it) and its comment lines, with the
 * names and comments answering taps through the action panel.
 */
public class LikeSpanBuilder {
    private final Context context;
    private final ActionPanel actionPanel;

    public LikeSpanBuilder(Context context, ActionPanel actionPanel) {
        this.context = context;
        this.actionPanel = actionPanel;
    }

    /** kind 1: likes, 2: forwards. */
    public SpannableStringBuilder buildActionSpan(List<LikeItem> items, String total, int kind) {
        // Any kind other than 1 gets the forward label.
        SpannableStringBuilder builder = new SpannableStringBuilder(kind == 1 ? "赞 " : "转发 ");
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                // Names after the first are separated by "、", so three names give A、B、C.
                builder.append("、");
            }
            appendName(builder, items.get(i).name, items.get(i).userId, items.get(i).jumpType);
        }
        // The total is appended only when it parses as a number larger than the names listed:
        // three names with total "12" end in " 等12人", while a total of "3" or a non-numeric total
        // adds nothing.
        if (NumberUtil.isNumber(total) && NumberUtil.toLong(total) > items.size()) {
            builder.append(" 等").append(total).append("人");
        }
        return builder;
    }

    public SpannableStringBuilder buildCommentSpan(List<CommentItem> items, boolean detail) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // 18 dp converted to pixels for this screen, used as both the width and the height of each
        // emoji.
        int emojiSize = DensityUtil.dp2px(context, 18);
        for (int i = 0; i < items.size(); i++) {
            final CommentItem comment = items.get(i);
            if (i > 0) {
                builder.append("\n");
            }
            // Start is taken before the name, so the comment span covers the name, any reply
            // target and the text.
            int start = builder.length();
            appendName(builder, comment.name, comment.userId, comment.jumpType);
            // A replyUserId of 0 means a plain comment; otherwise the line reads A 回复 B：text, with
            // both names tappable.
            if (comment.replyUserId != 0) {
                builder.append(" 回复 ");
                appendName(builder, comment.replyName, comment.replyUserId, comment.replyJumpType);
            }
            builder.append("：").append(EmojiParser.parse(comment.text, comment.links, emojiSize, emojiSize));
            // The empty updateDrawState leaves the line in the text view's own color with no
            // underline, so only the names look like links.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    actionPanel.onCommentClick(comment);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                }
            }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    private void appendName(SpannableStringBuilder builder, String name, final long userId, final int jumpType) {
        // Start is taken before appending, so the span covers exactly the name, and with
        // SPAN_EXCLUSIVE_EXCLUSIVE, text appended later at either edge stays outside it.
        int start = builder.length();
        builder.append(name);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                actionPanel.onUserClick(userId, jumpType);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the color is set and super is not called, so names are blue but not
                // underlined.
                ds.setColor(ContextCompat.getColor(context, R.color.feed_text_blue));
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
