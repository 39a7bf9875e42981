package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.storage.FeedStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The moments the app keeps. A feed list leaves the updates of a kept moment to whoever keeps it;
 * the feed lists themselves keep none.
 */
public class FeedManager {
    private static volatile FeedManager instance;

    public static FeedManager getInstance() {
        if (instance == null) {
            synchronized (FeedManager.class) {
                if (instance == null) {
                    instance = new FeedManager();
                }
            }
        }
        return instance;
    }

    public boolean existItem(long feedId) {
        return getItemById(feedId) != null;
    }

    /** The kept moment, or null. */
    public FeedItem getItemById(long feedId) {
        List list = FeedStorage.getInstance().getSelectItemList("f_feedId = ?", new String[]{String.valueOf(feedId)});
        return list.isEmpty() ? null : (FeedItem) list.get(0);
    }

    /** Up to limit kept moments of the game older than fromFeedId (all when 0), of one user when friendUserId is not 0, newest first. */
    public List<FeedItem> getAfterLimitData(long fromFeedId, int limit, int sceneGameId, long friendUserId) {
        String selection = "f_gameId = ?";
        List<String> args = new ArrayList<String>();
        args.add(String.valueOf(sceneGameId));
        if (fromFeedId != 0) {
            selection += " AND f_feedId < ?";
            args.add(String.valueOf(fromFeedId));
        }
        if (friendUserId != 0) {
            selection += " AND f_userId = ?";
            args.add(String.valueOf(friendUserId));
        }
        List<FeedItem> items = FeedStorage.getInstance().getSelectItemList(selection, args.toArray(new String[args.size()]));
        Collections.sort(items, new Comparator<FeedItem>() {
            @Override
            public int compare(FeedItem a, FeedItem b) {
                return Long.compare(b.f_feedId, a.f_feedId);
            }
        });
        return items.size() > limit ? items.subList(0, limit) : items;
    }
}
