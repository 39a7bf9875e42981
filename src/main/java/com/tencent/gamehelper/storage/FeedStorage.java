/*
 * Binds the generic Storage logic to the FeedItem table. getDBInfo names the table and getNewItem
 * supplies a blank item per row read, while all three event getters return null.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.FeedItem;

/**
 * Storage for the moments the app keeps (FeedItem rows); it fires no events.
 */
public class FeedStorage extends Storage {
    private static volatile FeedStorage instance;

    public static FeedStorage getInstance() {
        if (instance == null) {
            synchronized (FeedStorage.class) {
                if (instance == null) {
                    instance = new FeedStorage();
                }
            }
        }
        return instance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return FeedItem.dbInfo;
    }

    @Override
    public FeedItem getNewItem() {
        return new FeedItem();
    }

    @Override
    public EventId getAddEventId() {
        // Storage dispatches only a non-null id, so FeedItem inserts, updates and deletes reach
        // the database without telling any listener.
        return null;
    }

    @Override
    public EventId getMODEventId() {
        return null;
    }

    @Override
    public EventId getDELEventId() {
        return null;
    }
}
