/*
 * Binds the generic Storage logic to the Role table. getDBInfo names the table and primary key,
 * getNewItem gives a blank item per row read, and the event getters supply the ids dispatched with
 * the item on insert, update and delete.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.Role;

/**
 * Storage for Role rows; it fires ON_STG_ROLE_ADD, _MOD and _DEL.
 */
public class RoleStorage extends Storage {
    private static volatile RoleStorage instance;

    public static RoleStorage getInstance() {
        if (instance == null) {
            synchronized (RoleStorage.class) {
                if (instance == null) {
                    instance = new RoleStorage();
                }
            }
        }
        return instance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return Role.dbInfo;
    }

    @Override
    public Role getNewItem() {
        // A fresh object per call keeps every row in a result list a separate instance.
        return new Role();
    }

    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_ROLE_ADD;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_ROLE_MOD;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_ROLE_DEL;
    }
}
