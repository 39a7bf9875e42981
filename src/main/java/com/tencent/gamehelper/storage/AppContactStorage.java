/*
 * Binds the generic Storage logic to the AppContact table. getDBInfo names the table and its key,
 * getNewItem supplies a blank item for each cursor row to fill, and the three event getters give
 * the ids that Storage dispatches, with the item, on insert, update and delete.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.DBItem;

/**
 * Storage for AppContact rows; it fires ON_STG_APPCONTACT_ADD, _MOD and _DEL.
 */
public class AppContactStorage extends Storage {
    private static volatile AppContactStorage instance;

    /**
     * Double-checked locking on the volatile field builds a single instance even when several
     * threads call at once.
     */
    public static AppContactStorage getInstance() {
        if (instance == null) {
            synchronized (AppContactStorage.class) {
                if (instance == null) {
                    instance = new AppContactStorage();
                }
            }
        }
        return instance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return AppContact.dbInfo;
    }

    @Override
    public AppContact getNewItem() {
        // Each call returns a new object, so every row read gets its own instance.
        return new AppContact();
    }

    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_APPCONTACT_ADD;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_APPCONTACT_MOD;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_APPCONTACT_DEL;
    }
}
