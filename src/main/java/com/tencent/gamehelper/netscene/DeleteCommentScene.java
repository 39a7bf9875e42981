/*
 * Requests deletion of one comment, identified by its game, moment and comment ids. There is no
 * onSuccess, so nothing is stored locally and the answer goes only to the callback.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * Deletes one of the user's comments on a moment.
 */
public class DeleteCommentScene extends BaseNetScene {
    private final int gameId;
    private final long momentId;
    private final long commentId;

    public DeleteCommentScene(int gameId, long userId, long momentId, long commentId) {
        this.gameId = gameId;
        this.momentId = momentId;
        this.commentId = commentId;
    }

    @Override
    public String getSceneCgi() {
        return "/moment/comment/delete";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        // The request carries only these three ids, which together pick the comment within its
        // moment.
        params.put("gameId", gameId);
        params.put("momentId", momentId);
        params.put("commentId", commentId);
        return params;
    }
}
