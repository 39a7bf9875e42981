package com.tencent.gamehelper.ui.moment;

import com.tencent.gamehelper.ui.moment.model.CommentItem;

/**
 * Makes the comment the signed-in user writes: a new one, or a reply to target.
 */
public interface CommentBuilder {
    CommentItem build(CommentItem target);
}
