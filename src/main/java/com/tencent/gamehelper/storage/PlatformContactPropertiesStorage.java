/*
 * Ties the contact-properties record type to the generic Storage base. It supplies the table
 * description and a fresh empty item for each row to be read into. It returns null for all three
 * event ids: add, modify and delete.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.PlatformContactProperties;

public class PlatformContactPropertiesStorage extends Storage {

    private static volatile PlatformContactPropertiesStorage sInstance = null;

    public static PlatformContactPropertiesStorage getInstance() {
        if (sInstance == null) {
            synchronized (PlatformContactPropertiesStorage.class) {
                if (sInstance == null) {
                    sInstance = new PlatformContactPropertiesStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return PlatformContactProperties.dbInfo;
    }

    @Override
    public PlatformContactProperties getNewItem() {
        return new PlatformContactProperties();
    }

    /**
     * Returning null means this storage names no event for added rows. The modify and delete
     * getters below do the same.
     */
    @Override
    public EventId getAddEventId() {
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
