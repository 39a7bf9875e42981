package com.tencent.gamehelper.ui.moment;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.moment.model.CommentItem;

/**
 * What a feed list and its rows share: who is looking (the signed-in user, the current game and
 * role), whose moments they are (friendUserId, 0 for all), where the list is shown (sourceType: 1
 * own moments, 2 another user's, 3 a user's page, 5 the friends' feed, 6 a public feed) and the
 * adapter that carries out the rows' actions.
 */
public class ContextWrapper {
    public long userId;
    public String nickName;
    public String vipTips;
    public String nickNameColor;
    public String userLevel;
    public boolean isAdmin;
    public long friendUserId;
    public int scene;
    public int gameId;
    public int sceneGameId;
    public long roleId;
    public int sourceType;
    public AdapterListener adapterListener;

    /** The actions a feed row asks its list for. */
    public interface AdapterListener {
        void onLikeClick(FeedItem item);

        void onDeleteClick(FeedItem item);

        void onUserClick(FeedItem item);

        void onReport(FeedItem item);

        void onVideoPlay(FeedItem item);

        void onMoreCommentClick(FeedItem item);

        void onAddComment(long momentId, CommentItem item);

        void onDeleteComment(long momentId, CommentItem item);
    }

    public void init(long friendUserId, int scene, int sourceType) {
        this.friendUserId = friendUserId;
        this.scene = scene;
        this.sourceType = sourceType;
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        userId = AccountMgr.getInstance().getMyselfUserId();
        nickName = account == null ? "" : account.nickName;
        GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
        gameId = game == null ? 0 : game.f_gameId;
        sceneGameId = gameId;
        Role role = AccountMgr.getInstance().getCurrentRole();
        roleId = role == null ? 0 : role.f_roleId;
    }
}
