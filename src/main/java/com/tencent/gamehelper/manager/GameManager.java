package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.storage.GameStorage;

import org.json.JSONArray;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The platform's games, kept in GameStorage, and the ones the user has selected.
 */
public class GameManager {
    private static volatile GameManager instance;

    public static GameManager getInstance() {
        if (instance == null) {
            synchronized (GameManager.class) {
                if (instance == null) {
                    instance = new GameManager();
                }
            }
        }
        return instance;
    }

    public GameItem getGameItemById(int gameId) {
        return GameStorage.getInstance().getItemByGameId(gameId);
    }

    /** A new list of the games the user has selected, in the user's order. */
    public List getSelectedGameListByOrder() {
        List list = GameStorage.getInstance().getSelectItemList("f_isSelected = ?", new String[]{"1"});
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                return ((GameItem) a).f_order - ((GameItem) b).f_order;
            }
        });
        return list;
    }

    /** A new list of all the platform's games: the selected ones in the user's order, then the others. */
    public List getAllGameByOrder() {
        List list = GameStorage.getInstance().getSelectItemList(null, null);
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                return rank((GameItem) a) - rank((GameItem) b);
            }
        });
        return list;
    }

    private static int rank(GameItem item) {
        return item.f_isSelected ? item.f_order : Integer.MAX_VALUE / 2;
    }

    public void updateGames(JSONArray games) {
        for (int i = 0; games != null && i < games.length(); i++) {
            GameStorage.getInstance().addOrUpdate(GameItem.parseGameItem(games.optJSONObject(i)));
        }
    }
}
