/*
 * Binds the generic Storage logic to the Session table. getDBInfo names the table and getNewItem
 * supplies a blank item per row read, while all three event getters return null.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.model.DBItem;

/**
 * Storage for Session rows; it fires no events.
 */
public class SessionStorage extends Storage {
    private static volatile SessionStorage instance;

    public static SessionStorage getInstance() {
        if (instance == null) {
            synchronized (SessionStorage.class) {
                if (instance == null) {
                    instance = new SessionStorage();
                }
            }
        }
        return instance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return Session.dbInfo;
    }

    @Override
    public Session getNewItem() {
        return new Session();
    }

    @Override
    public EventId getAddEventId() {
        // A null id makes Storage skip dispatch, so Session writes notify no listener.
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
