/*
 * Binds the generic Storage logic to the GameItem table, with add, modify and delete event ids. It
 * also adds a lookup of one stored game by its game id, built on Storage's selection query.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.GameItem;

import java.util.List;

/**
 * Storage for GameItem rows; it fires ON_STG_GAME_ADD, _MOD and _DEL.
 */
public class GameStorage extends Storage {
    private static volatile GameStorage instance;

    /**
     * Double-checked locking on the volatile field yields a single instance even when first called
     * from several threads.
     */
    public static GameStorage getInstance() {
        if (instance == null) {
            synchronized (GameStorage.class) {
                if (instance == null) {
                    instance = new GameStorage();
                }
            }
        }
        return instance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return GameItem.dbInfo;
    }

    @Override
    public GameItem getNewItem() {
        return new GameItem();
    }

    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_GAME_ADD;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_GAME_MOD;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_GAME_DEL;
    }

    /** The stored game with the id, or null. */
    public GameItem getItemByGameId(int gameId) {
        // Selects on the f_gameId column with the id as text, so game 20 queries with the argument
        // "20".
        List list = getSelectItemList("f_gameId = ?", new String[]{String.valueOf(gameId)});
        // If several rows share the id, the first one the cursor returns is used.
        return list.isEmpty() ? null : (GameItem) list.get(0);
    }
}
