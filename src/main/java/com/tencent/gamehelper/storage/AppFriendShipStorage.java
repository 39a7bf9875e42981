/*
 * Binds the generic Storage logic to the AppFriendShip table. getDBInfo names the table and its
 * primary key, getNewItem gives a blank item that each cursor row is converted into, and the event
 * getters supply the ids dispatched with the item on insert, update and delete.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.model.DBItem;

/**
 * Storage for AppFriendShip rows; it fires ON_STG_APPFRIENDSHIP_ADD, _MOD and _DEL.
 */
public class AppFriendShipStorage extends Storage {
    private static volatile AppFriendShipStorage instance;

    /**
     * Double-checked locking on the volatile field creates a single instance even under concurrent
     * first calls.
     */
    public static AppFriendShipStorage getInstance() {
        if (instance == null) {
            synchronized (AppFriendShipStorage.class) {
                if (instance == null) {
                    instance = new AppFriendShipStorage();
                }
            }
        }
        return instance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return AppFriendShip.dbInfo;
    }

    @Override
    public AppFriendShip getNewItem() {
        // A fresh item per call keeps rows read in one query from sharing an object.
        return new AppFriendShip();
    }

    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_APPFRIENDSHIP_ADD;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_APPFRIENDSHIP_MOD;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_APPFRIENDSHIP_DEL;
    }
}
