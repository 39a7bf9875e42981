/*
 * Binds the generic Storage logic to the Contact table. getDBInfo names the table, getNewItem
 * supplies a blank item per row read, and each of the three event getters returns the same modify
 * id.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.DBItem;

/**
 * Storage for Contact rows; any change fires ON_STG_CONTACT_MOD.
 */
public class ContactStorage extends Storage {
    private static volatile ContactStorage instance;

    public static ContactStorage getInstance() {
        if (instance == null) {
            synchronized (ContactStorage.class) {
                if (instance == null) {
                    instance = new ContactStorage();
                }
            }
        }
        return instance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return Contact.dbInfo;
    }

    @Override
    public Contact getNewItem() {
        return new Contact();
    }

    @Override
    public EventId getAddEventId() {
        // Inserts, updates and deletes all dispatch ON_STG_CONTACT_MOD, so a listener cannot tell
        // from the id which of them happened and must check the item.
        return EventId.ON_STG_CONTACT_MOD;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_CONTACT_MOD;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_CONTACT_MOD;
    }
}
