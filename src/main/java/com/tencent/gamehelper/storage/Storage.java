package com.tencent.gamehelper.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of one DBItem table in the app's database. Each change fires the table's add, modify
 * or delete event (null: none) with the item.
 */
public abstract class Storage {

    public abstract DBItem.DBInfo getDBInfo();

    public abstract DBItem getNewItem();

    public abstract EventId getAddEventId();

    public abstract EventId getMODEventId();

    public abstract EventId getDELEventId();

    private SQLiteDatabase db() {
        return StorageManager.getInstance().getDatabase();
    }

    /** The rows matching the selection (null: all), each as a new item. */
    public List getSelectItemList(String selection, String[] selectionArgs) {
        List list = new ArrayList();
        Cursor cursor = db().query(getDBInfo().tableName, null, selection, selectionArgs, null, null, null);
        try {
            while (cursor.moveToNext()) {
                DBItem item = getNewItem();
                item.convertFrom(cursor);
                list.add(item);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Updates the row that matches the item's where-clause, or inserts the item. */
    public void addOrUpdate(DBItem item) {
        addOrUpdate(item, true);
    }

    /** Like addOrUpdate(item), firing the add or modify event only if notify. */
    public void addOrUpdate(DBItem item, boolean notify) {
        Cursor cursor = db().query(getDBInfo().tableName, null, item.getWhereSql(), item.getWhereArgsValue(), null, null, null);
        long rowId = -1;
        try {
            if (cursor.moveToFirst()) {
                rowId = cursor.getLong(cursor.getColumnIndexOrThrow(getDBInfo().primaryKey));
            }
        } finally {
            cursor.close();
        }
        if (rowId < 0) {
            item.setRowId(db().insert(getDBInfo().tableName, null, item.getContentValues()));
            notify(notify ? getAddEventId() : null, item);
        } else {
            item.setRowId(rowId);
            db().update(getDBInfo().tableName, item.getContentValues(), item.getWhereSql(), item.getWhereArgsValue());
            notify(notify ? getMODEventId() : null, item);
        }
    }

    public void update(DBItem item) {
        db().update(getDBInfo().tableName, item.getContentValues(), item.getWhereSql(), item.getWhereArgsValue());
        notify(getMODEventId(), item);
    }

    public void del(DBItem item) {
        db().delete(getDBInfo().tableName, item.getWhereSql(), item.getWhereArgsValue());
        notify(getDELEventId(), item);
    }

    private static void notify(EventId eventId, DBItem item) {
        if (eventId != null) {
            EventDispatcher.getInstance().dispatch(eventId, item);
        }
    }
}
