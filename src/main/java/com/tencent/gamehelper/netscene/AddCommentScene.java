/*
 * Builds the request that adds a comment to a moment from a CommentItem, the game id and the
 * moment id. A top-level comment and a reply go to the same path and differ only in the commentId
 * and reply fields the item carries. There is no onSuccess, so the answer reaches only the
 * callback and nothing is stored here.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.ui.moment.model.CommentItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Comments on a moment, or replies to one of its comments (commentId, the reply* fields); data.commentId
 * is the new comment's id.
 */
public class AddCommentScene extends BaseNetScene {
    private final CommentItem item;
    private final int gameId;
    private final long momentId;

    public AddCommentScene(CommentItem item, int gameId, long momentId) {
        this.item = item;
        this.gameId = gameId;
        this.momentId = momentId;
    }

    @Override
    public String getSceneCgi() {
        return "/moment/comment/add";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("momentId", momentId);
        params.put("roleId", item.roleId);
        params.put("text", item.text);
        params.put("links", item.links);
        params.put("commentId", item.commentId);
        params.put("replyUserId", item.replyUserId);
        params.put("replyRoleId", item.replyRoleId);
        // A missing reply name is sent as an empty string, not null; the other item fields are
        // sent as they are.
        params.put("replyName", item.replyName == null ? "" : item.replyName);
        return params;
    }
}
