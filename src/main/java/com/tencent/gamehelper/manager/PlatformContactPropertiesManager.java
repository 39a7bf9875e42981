/*
 * Looks up the stored contact-properties record for a pair of user ids, through one lazily created
 * shared instance. getContactProperties builds a selection on f_userId and f_belongToUserId,
 * passes it to the storage singleton, and returns the first matching row, or null when the storage
 * returns null or an empty list.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.PlatformContactProperties;
import com.tencent.gamehelper.storage.PlatformContactPropertiesStorage;

import java.util.List;

public class PlatformContactPropertiesManager {

    private static volatile PlatformContactPropertiesManager sInstance = null;

    /**
     * Double-checked locking: the volatile field lets other threads see the instance only once it
     * is fully constructed.
     */
    public static PlatformContactPropertiesManager getInstance() {
        if (sInstance == null) {
            synchronized (PlatformContactPropertiesManager.class) {
                if (sInstance == null) {
                    sInstance = new PlatformContactPropertiesManager();
                }
            }
        }
        return sInstance;
    }

    public PlatformContactProperties getContactProperties(long userId, long belongToUserId) {
        PlatformContactProperties item = null;
        // Both ids are passed as decimal strings and fill the two ? placeholders in order, userId
        // first and then belongToUserId.
        List list = PlatformContactPropertiesStorage.getInstance().getSelectItemList("f_userId = ? AND f_belongToUserId = ?", new String[] { String.valueOf(userId), String.valueOf(belongToUserId) });
        if (list != null && list.size() != 0) {
            item = (PlatformContactProperties) list.get(0);
        }
        return item;
    }

}
