/*
 * Backs a ListView of feed posts for the wrapper's game and user, paging posts in from the server
 * and applying like, delete and comment actions to the shown list. Paging uses a cursor made of
 * the last post's id and time: createNetScene sends it, parseItems and isLastPage read the reply,
 * and updateCursor moves it to the new last item. A FeedItem whose f_feedId is -1 is the loading
 * footer and has its own view type. Actions queue net scenes on NetSceneQueue, and their callbacks
 * find the post by id and redraw its row on the UI thread through refreshItem, removeItem and
 * getItemViewAt.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.AddCommentScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.DeleteCommentScene;
import com.tencent.gamehelper.netscene.DeleteFeedScene;
import com.tencent.gamehelper.netscene.FeedListScene;
import com.tencent.gamehelper.netscene.LikeFeedScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.moment.feed.BaseFeedAdapter;
import com.tencent.gamehelper.ui.moment.feed.FeedItemView;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.MomentConfig;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.xw.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedListAdapter extends BaseFeedAdapter<FeedItem> {

    /**
     * Time half of the paging cursor, sent together with lastFeedId and set by updateCursor.
     */
    protected long lastFeedTime;

    public FeedListAdapter(Activity context, ListView listView, ContextWrapper wrapper) {
        super(context, listView, wrapper);
        this.pageSize = MomentConfig.getMomentPageNum();
    }

    @Override
    public BaseNetScene createNetScene() {
        // A zero lastFeedId means the first page is wanted, so the time is reset to match;
        // otherwise the time saved by updateCursor is kept.
        this.lastFeedTime = lastFeedId != 0 ? lastFeedTime : 0;
        return new FeedListScene(wrapper.gameId, wrapper.friendUserId, lastFeedId, lastFeedTime, "");
    }

    @Override
    public void restoreState() {
    }

    @Override
    public void insertLoadingFooter() {
        // Adds the footer only when the list is empty or does not already end with one, so
        // repeated calls leave at most one footer at the end.
        if (items.size() <= 0 || items.get(items.size() - 1).f_feedId != -1) {
            FeedItem feedItem = new FeedItem();
            feedItem.f_feedId = -1;
            items.add(feedItem);
            notifyDataSetChanged();
        }
    }

    @Override
    public void removeLoadingFooter() {
        // Only a trailing footer is removed; if the last row is a real post the list is left
        // unchanged.
        if (items.size() != 0) {
            FeedItem feedItem = items.get(items.size() - 1);
            if (feedItem.f_feedId == -1) {
                items.remove(feedItem);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public List<FeedItem> parseItems(JSONObject obj) {
        ArrayList<FeedItem> moreItems = new ArrayList<>();
        // A parse error ends the loop in the catch, and the posts read before it are still
        // returned, so a bad reply gives a short or empty page instead of an exception.
        try {
            JSONArray array = obj.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemObj = array.getJSONObject(i);
                FeedItem item = FeedItem.initFromJson(itemObj);
                item.parseFeedData();
                moreItems.add(item);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return moreItems;
    }

    @Override
    public boolean isLastPage(List<FeedItem> array, JSONObject resp) {
        // An explicit hasMore in the reply wins; when it is missing, optInt gives -1 and the page
        // size decides. With pageSize 10, a reply of 7 posts gives hasMore 0 and ends paging,
        // while 10 posts gives 1 and another page is asked for. Any hasMore other than 0 keeps
        // paging.
        int hasMore = resp.optInt("hasMore", -1);
        if (hasMore == -1) {
            hasMore = array.size() >= pageSize ? 1 : 0;
        }
        // true once the last page has been reached
        return hasMore == 0;
    }

    @Override
    public void updateCursor() {
        int size = items.size();
        // An empty list resets both halves of the cursor to 0, which makes the next createNetScene
        // ask for the first page.
        if (size <= 0) {
            this.lastFeedId = 0;
            this.lastFeedTime = 0;
            return;
        }
        // The cursor is taken from whatever item sits last in items.
        FeedItem last = items.get(size - 1);
        this.lastFeedId = last.f_feedId;
        this.lastFeedTime = last.f_time;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is the loading footer and type 1 a post, matching getItemViewType; ListView only
        // hands back a convertView of the same type, which the cast in getView relies on.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        FeedItem item = items.get(position);
        return item.f_feedId == -1 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        FeedItem item = items.get(position);
        int type = getItemViewType(position);
        // Inflating and binding happen once per new view; a recycled post view keeps its binding
        // and only has its item replaced.
        if (view == null) {
            if (item.f_feedId == -1) {
                view = LayoutInflater.from(activity).inflate(R.layout.loading_foot, null);
            } else {
                view = LayoutInflater.from(activity).inflate(R.layout.feed_item_view, null);
                ((FeedItemView) view).bind(activity, wrapper);
            }
        }

        // Footer views need no data, but post rows get setItem on every call because a recycled
        // view still shows its previous post.
        if (type > 0) {
            ((FeedItemView) view).setItem(item);
        }
        return view;
    }

    /**
     * Finds the row with the same post id, lets item parse its data for the given type, then on
     * the UI thread copies that part into the list's own object with setAlter and redraws the row
     * if it is on screen. Callers here pass 2 after a like change and 3 after a comment change.
     * Only the first match is updated, and nothing is applied when activity is null.
     */
    public void refreshItem(final FeedItem item, final int type) {
        if (item == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            final FeedItem current = items.get(i);
            if (item.f_feedId == current.f_feedId) {
                // 属性同步
                item.parseFeedData(type);
                if (activity != null) {
                    final int position = i;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A row scrolled off screen gives null and is only updated in data;
                            // getView shows the new state when it scrolls back.
                            View view = getItemViewAt(position);
                            current.setAlter(item, type);
                            if (view != null && view instanceof FeedItemView) {
                                ((FeedItemView) view).refresh(current, type);
                            }
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * The removal and notifyDataSetChanged run together on the UI thread, using the index found
     * during this search; nothing is removed when activity is null.
     */
    public void removeItem(final FeedItem item) {
        if (item == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).f_feedId == item.f_feedId) {
                if (activity != null) {
                    final int position = i;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            items.remove(position);
                            FeedListAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * Maps an adapter position to the child view now showing it, or null if that row is not
     * visible. ListView positions count header views and its children start at the first visible
     * row: with 1 header, position 3 becomes 4, and with first visible 2 the child at index 2 is
     * returned.
     */
    public View getItemViewAt(int position) {
        // 非常重要!! 适配ListView加了header view的情况
        int headerCount = listView.getHeaderViewsCount();
        position += headerCount;
        final int firstPos = listView.getFirstVisiblePosition();
        final int lastPos = listView.getLastVisiblePosition();
        if (position < firstPos || position > lastPos) {
            return null;
        } else {
            return listView.getChildAt(position - firstPos);
        }
    }

    @Override
    public void saveState(ListView listView) {
    }

    @Override
    public void likeItem(FeedItem item) {
        // Toggles the like: a post with f_isLike 0 sends type 1, any other value sends 0. Without
        // a current role the role id sent is 0.
        int type = item.f_isLike == 0 ? 1 : 0;
        Role role = AccountMgr.getInstance().getCurrentRole();
        long roleId = role == null ? 0 : role.f_roleId;
        BaseNetScene netScene = createLikeScene(item, type, roleId);
        // The callback and extra data are attached only when FeedManager does not hold this post;
        // otherwise the scene is queued with no callback from this adapter. likeListener casts the
        // map values back to Long and Integer, so the types stored here must match those casts.
        if (!FeedManager.getInstance().existItem(item.f_feedId)) {
            netScene.setCallback(likeListener);
            Map<String, Object> extra = new HashMap<>();
            extra.put("roleId", roleId);
            extra.put("momentId", item.f_feedId);
            extra.put("type", type);
            netScene.setExtraData(extra);
        }
        NetSceneQueue.getInstance().enqueue(netScene);
    }

    /**
     * Protected factory for the like request, so a subclass can send another scene while keeping
     * the toggle and callback wiring in likeItem.
     */
    @NonNull
    protected BaseNetScene createLikeScene(FeedItem item, int type, long roleId) {
        return new LikeFeedScene(item.f_gameId, wrapper.userId, wrapper.nickName, roleId, item.f_feedId, type);
    }

    @Override
    public void deleteItem(final FeedItem item) {
        // The request is only queued from the dialog's confirm button; the dialog is shown through
        // the support fragment manager, so activity must be a BaseActivity.
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(View.GONE);
        dialog.setConfirmColor(R.color.r_btn_orange_orange);
        dialog.setContent(activity.getResources().getString(R.string.moment_feed_delete));
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                BaseNetScene netScene = createDeleteScene(item);
                // As with likes, deleteListener and the post itself as extra data are attached
                // only when FeedManager does not hold this post.
                if (!FeedManager.getInstance().existItem(item.f_feedId)) {
                    netScene.setCallback(deleteListener);
                    netScene.setExtraData(item);
                }
                NetSceneQueue.getInstance().enqueue(netScene);
            }
        });
        dialog.show(((BaseActivity) activity).getSupportFragmentManager(), "feed_delete");
    }

    @NonNull
    protected BaseNetScene createDeleteScene(FeedItem item) {
        return new DeleteFeedScene(item.f_gameId, wrapper.userId, item.f_feedId);
    }

    @Override
    public void openUserProfile(FeedItem item) {
        MomentNavigator.open(activity, wrapper, item.f_userId, item.f_jumpType);
    }

    @Override
    public void openDetail(FeedItem item) {
        // Opens the single-post screen with the scene, the post's game id and its id.
        Intent intent = new Intent(activity, SingleMomentActivity.class);
        intent.putExtra("scene", wrapper.scene);
        intent.putExtra("feedGameId", item.f_gameId);
        intent.putExtra("feedId", item.f_feedId);
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    @Override
    public void openJumpTarget(long userId, int jumpType) {
        MomentNavigator.open(activity, wrapper, userId, jumpType);
    }

    @Override
    public void blockUser(final long userId) {
        // Same confirmation pattern as deleteItem; the user is blocked through MomentNavigator
        // only after confirm.
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(View.GONE);
        dialog.setConfirmColor(R.color.r_btn_orange_orange);
        dialog.setContent(activity.getResources().getString(R.string.moment_feed_addblack));
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                MomentNavigator.block(userId);
            }
        });
        dialog.show(((BaseActivity) activity).getSupportFragmentManager(), "addblack");
    }

    @Override
    public void addComment(long momentId, CommentItem item) {
        BaseNetScene netScene = createCommentScene(momentId, item);
        // The comment object travels in the extra data so commentListener can add it to the local
        // post once the server returns its id.
        if (!FeedManager.getInstance().existItem(momentId)) {
            netScene.setCallback(commentListener);
            Map<String, Object> extra = new HashMap<>();
            extra.put("momentId", momentId);
            extra.put("comment", item);
            netScene.setExtraData(extra);
        }
        NetSceneQueue.getInstance().enqueue(netScene);
    }

    protected BaseNetScene createCommentScene(long momentId, CommentItem item) {
        return new AddCommentScene(item, wrapper.gameId, momentId);
    }

    @Override
    public void deleteComment(long momentId, CommentItem item) {
        // Unlike the like, delete and add-comment requests, this scene is built directly instead
        // of through an overridable factory.
        DeleteCommentScene netScene = new DeleteCommentScene(wrapper.gameId, wrapper.userId, momentId, item.commentId);
        if (!FeedManager.getInstance().existItem(momentId)) {
            netScene.setCallback(deleteCommentListener);
            Map<String, Object> extra = new HashMap<>();
            extra.put("momentId", momentId);
            extra.put("commentId", item.commentId);
            netScene.setExtraData(extra);
        }
        NetSceneQueue.getInstance().enqueue(netScene);
    }

    @Override
    public void selectPlayingItem(int firstVisiblePos, int lastVisiblePos) {
        // 选中其中一个item播放
        int playingPos = -1;
        // count is one less than the number of visible children, hence the inclusive loops. The
        // FeedItemView with the smallest positive priority wins, ties go to the first one found,
        // and priorities of 0 or below never win: children with priorities 0, 3 and 2 pick the
        // third. Other child views, such as headers or the footer, fail the instanceof check and
        // are skipped.
        int count = lastVisiblePos - firstVisiblePos;
        int priority = -1;
        for (int index = 0; index <= count; index++) {
            View view = listView.getChildAt(index);
            if (view == null || !(view instanceof FeedItemView)) {
                continue;
            }
            int newPriority = ((FeedItemView)view).getPriority();
            if (newPriority > 0 && (priority < 0 || newPriority < priority)) {
                playingPos = index;
                priority = newPriority;
            }
        }
        // When no row qualifies, no view is touched and any playing row keeps playing; otherwise
        // every other post row is told to stop.
        if (playingPos >= 0) {
            for (int index = 0; index <= count; index++) {
                View view = listView.getChildAt(index);
                if (view == null || !(view instanceof FeedItemView)) {
                    continue;
                }
                FeedItemView itemView = (FeedItemView)view;
                if (index == playingPos) {
                    itemView.setPlaying(true);
                } else {
                    itemView.setPlaying(false);
                }
            }
        }
    }

    /**
     * Only a success, with flag and errCode both 0, changes the local post: the like is added or
     * removed for this user and role as recorded in the extra data, and the row is redrawn.
     */
    private NetSceneCallback likeListener = new NetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
            if (flag == 0 && errCode == 0) {
                Map<String, Object> extra = (Map<String, Object>) extraData;
                long roleId = (Long) extra.get("roleId");
                long momentId = (Long) extra.get("momentId");
                int type = (Integer) extra.get("type");
                FeedItem current = findItemById(momentId);
                if (current != null) {
                    current.addOrRemoveLike(type, wrapper.userId, roleId, wrapper.nickName);
                    refreshItem(current, 2);
                }
            }
        }
    };

    /**
     * On success removes the deleted post from the list; extraData is the FeedItem attached in
     * deleteItem.
     */
    private NetSceneCallback deleteListener = new NetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
            if (flag == 0 && errCode == 0) {
                if (extraData != null && extraData instanceof FeedItem) {
                    removeItem((FeedItem) extraData);
                }
            }
        }
    };

    /**
     * On success stores the comment under the id from data.commentId in the reply. A reply without
     * a data object throws, is caught, and the comment is not added locally; a data object without
     * commentId gives 0 through optLong.
     */
    private NetSceneCallback commentListener = new NetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
            if (flag == 0 && errCode == 0) {
                Map<String, Object> extra = (Map<String, Object>) extraData;
                long momentId = (Long)extra.get("momentId");
                CommentItem item = (CommentItem)extra.get("comment");
                FeedItem current = findItemById(momentId);
                if (current != null && item != null) {
                    try {
                        current.addComment(responseJson.getJSONObject("data").optLong("commentId"), item);
                        refreshItem(current, 3);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * On success drops the comment by id from the local post and redraws that row.
     */
    private NetSceneCallback deleteCommentListener = new NetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
            if (flag == 0 && errCode == 0) {
                Map<String, Object> extra = (Map<String, Object>) extraData;
                long momentId = (Long)extra.get("momentId");
                long commentId = (Long)extra.get("commentId");
                FeedItem current = findItemById(momentId);
                if (current != null) {
                    current.deleteComment(commentId);
                    refreshItem(current, 3);
                }
            }
        }
    };

    /**
     * Linear scan for the first post with the given id; gives null if the post is no longer in the
     * list, which every callback checks before updating.
     */
    private FeedItem findItemById(long id) {
        FeedItem result = null;
        for (FeedItem item : items) {
            if (item.f_feedId == id) {
                result = item;
                break;
            }
        }
        return result;
    }

}
