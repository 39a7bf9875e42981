/*
 * Creates one SQLiteOpenHelper for gamehelper.db at version 1. When the database file is first
 * created, it runs the CREATE_TABLE statement of each of eight models. The singleton is built from
 * the application context on the first getInstance call. The constructor opens the database at
 * once, so the tables exist before any Storage query. Storage reaches the database only through
 * getDatabase.
 */
package com.tencent.gamehelper.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.PlatformContactProperties;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.Session;

/**
 * Owns the app's SQLite database.
 */
public class StorageManager {
    private static final String DB_NAME = "gamehelper.db";
    /**
     * SQLiteOpenHelper calls onCreate only for a new file; raising this number makes it call
     * onUpgrade on existing files instead.
     */
    private static final int DB_VERSION = 1;
    private static volatile StorageManager instance;
    private final SQLiteOpenHelper helper;

    private StorageManager(Context context) {
        helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The statements run in this order inside the helper's creation step, once per
                // database file.
                db.execSQL(Role.CREATE_TABLE);
                db.execSQL(GameItem.CREATE_TABLE);
                db.execSQL(AppContact.CREATE_TABLE);
                db.execSQL(AppFriendShip.CREATE_TABLE);
                db.execSQL(Contact.CREATE_TABLE);
                db.execSQL(PlatformContactProperties.CREATE_TABLE);
                db.execSQL(Session.CREATE_TABLE);
                db.execSQL(FeedItem.CREATE_TABLE);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Opening here forces onCreate at construction rather than at the first query.
        helper.getWritableDatabase();
    }

    public static StorageManager getInstance() {
        if (instance == null) {
            synchronized (StorageManager.class) {
                if (instance == null) {
                    // The context comes from AppContext, so this class never holds an activity.
                    instance = new StorageManager(AppContext.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        // SQLiteOpenHelper keeps the open database, so repeated calls return the same connection
        // instead of reopening it.
        return helper.getWritableDatabase();
    }
}
