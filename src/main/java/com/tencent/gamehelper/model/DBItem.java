/*
 * Maps a subclass's public fields to columns of a SQLite table by reflection, with each column
 * named exactly like its field. initAutoDBInfo scans a class once and builds a DBInfo holding the
 * column fields, a name-to-field lookup, a column-type map and the CREATE TABLE text; subclasses
 * keep it in a static and hand it back from getDBInfo. convertFrom copies the current cursor row
 * into the fields, and getContentValues goes the other way for inserts and updates. getWhereSql
 * and getWhereArgsValue build a matching "col = ?" clause and its values from the columns named by
 * getWhereArgs.
 */
package com.tencent.gamehelper.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.gamehelper.utils.GameHelperLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class DBItem {
    public static final String FIELD_PREFIX = "f_";
    private static final String TAG = "com.tencent.gamehelper.model.DBItem";

    public static class DBInfo {
        public String tableName;
        public String primaryKey;
        public Field[] fields;
        public Map<String, Field> mapField;
        public Map<String, String> colsMap = new HashMap<String, String>();

        public String sql;
        public String createSql;
    }

    public abstract void setRowId(long rowId);

    public abstract long getRowId();

    public abstract DBInfo getDBInfo();

    /**
     * Defaults to the primary-key column; subclasses override it to key updates and deletes on
     * other columns.
     */
    public String[] getWhereArgs() {
        return new String[]{getDBInfo().primaryKey};
    }

    /**
     * Values come back in the same order as getWhereArgs, so they line up with the placeholders
     * from getWhereSql; a column whose reflective read fails leaves a null slot.
     */
    public String[] getWhereArgsValue() {
        String[] args = getWhereArgs();
        String value[] = new String[args.length];

        DBInfo db = getDBInfo();
        for (int i = 0; i < args.length; i++) {
            String column = args[i];
            Field field = db.mapField.get(column);
            try {
                value[i] = getStringParams(field.get(this));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * With args {"f_feedId", "f_gameId"} this yields "f_feedId = ? AND f_gameId = ?"; with no args
     * it yields an empty string.
     */
    public String getWhereSql() {
        String[] args = getWhereArgs();

        String retSql = "";
        if (args.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < args.length; i++) {
                if (i + 1 < args.length) {
                    builder.append(args[i] + " = ? AND ");
                } else {
                    builder.append(args[i] + " = ?");
                }
            }
            retSql = builder.toString();
        }

        return retSql;
    }

    public static String getStringParams(Object object) {
        // String concatenation turns null into the text "null" rather than failing.
        return object + "";
    }

    /**
     * Reads whichever row the cursor is positioned on, so the caller must move it first; a null
     * cursor leaves the object untouched.
     */
    public void convertFrom(Cursor cursor) {
        if (cursor == null) {
            return;
        }

        DBInfo db = getDBInfo();
        try {
            for (Field field : db.fields) {
                String param = field.getName();
                String column = field.getName();

                if (db.primaryKey.equals(param)) {
                    // The primary key is read as an int and widened to long before being stored,
                    // bypassing the type-based setter.
                    long primaryKey = cursor.getInt(cursor.getColumnIndexOrThrow(column));

                    try {
                        field.set(this, primaryKey);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }

                    continue;
                }

                // A missing column makes getColumnIndexOrThrow throw IllegalArgumentException,
                // which the outer catch absorbs, so every later field keeps its old value.
                CursorFieldHelper.setter(field.getType())
                        .invoke(field, this, cursor, cursor.getColumnIndexOrThrow(column));
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public ContentValues getContentValues() {
        DBInfo db = getDBInfo();
        ContentValues values = new ContentValues();

        try {
            for (Field field : db.fields) {
                String column = field.getName();
                Object value = field.get(this);
                // 未分配的自增主键不写入
                if (db.primaryKey.equals(column) && (Long) value <= 0) {
                    continue;
                }

                CursorFieldHelper.getter(field.getType()).invoke(field, this, values);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return values;
    }

    /**
     * info.sql must already hold the comma-separated column definitions that getSql produces.
     */
    protected static String getCreateSql(DBInfo info) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ");
        builder.append(info.tableName);
        builder.append(" ( ");
        builder.append(info.sql);
        builder.append(");");
        return builder.toString();
    }

    public static void main(String[] args) {
        System.out.println(MsgInfo.CREATE_TABLE);
    }

    /**
     * A field becomes a column only if it is public, non-final and either carries
     * DBFieldAnnotation or starts with "f_"; the table takes the class's simple name. If several
     * annotated fields set primaryKey to 1, the last one scanned wins.
     */
    public static DBInfo initAutoDBInfo(Class<?> classObj) {
        DBInfo db = new DBInfo();
        db.tableName = classObj.getSimpleName();

        List<Field> fields = new LinkedList<Field>();
        Map<String, Field> mapField = new HashMap<String, Field>();
        for (Field f : classObj.getDeclaredFields()) {
            int mod = f.getModifiers();
            String name = f.getName();

            if (name == null || !Modifier.isPublic(mod) || Modifier.isFinal(mod)) {
                continue;
            }

            // 有注解的字段或以 f_ 开头的字段才作为列
            if (f.isAnnotationPresent(DBFieldAnnotation.class)) {
                DBFieldAnnotation annotation = f.getAnnotation(DBFieldAnnotation.class);
                if (annotation.primaryKey() == 1) {
                    db.primaryKey = f.getName();
                }
            } else if (!name.startsWith(FIELD_PREFIX)) {
                continue;
            }

            fields.add(f);
            mapField.put(f.getName(), f);
        }

        // Column order follows getDeclaredFields, and Java does not specify that order.
        db.fields = fields.toArray(new Field[0]);
        db.mapField = mapField;
        db.colsMap = getColsMap(db.fields);
        db.sql = getSql(db.fields);
        db.createSql = getCreateSql(db);

        return db;
    }

    /**
     * Only fields whose Java type CursorFieldHelper can map get an entry; the rest are logged and
     * left out.
     */
    private static Map<String, String> getColsMap(Field[] fields) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];

            String type = CursorFieldHelper.type(field.getType());
            if (type == null) {
                GameHelperLog.d(TAG, "failed identify on column: " + field.getName() + ", skipped");
                continue;
            } else {
                map.put(field.getName(), type);
            }
        }

        return map;
    }

    /**
     * An annotated primary key renders as "f_Id  INTEGER  PRIMARY KEY AUTOINCREMENT ". An
     * annotated TEXT field whose defValue is x renders as "name TEXT default 'x' ". Unannotated
     * fields get only their name and type.
     */
    private static String getSql(Field[] fields) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];

            String type = CursorFieldHelper.type(field.getType());
            if (type == null) {
                GameHelperLog.d(TAG, "failed identify on column: " + field.getName() + ", skipped");
                continue;
            }

            int primaryKey = 0;
            String defaultValue = "";
            if (field.isAnnotationPresent(DBFieldAnnotation.class)) {
                DBFieldAnnotation annotation = field.getAnnotation(DBFieldAnnotation.class);
                primaryKey = annotation.primaryKey();

                if (primaryKey == 1) {
                    defaultValue = "";
                } else {
                    // 字符串默认值需要加单引号处理
                    if (type.equals("TEXT")
                        || type.equals("BLOB")) {
                        defaultValue = " default '" + field.getAnnotation(DBFieldAnnotation.class).defValue() + "' ";
                    } else {
                        defaultValue = " default " + field.getAnnotation(DBFieldAnnotation.class).defValue() + " ";
                    }
                }
            }

            if (builder != null) {
                // 目前认为主键全为int型
                String columnString = field.getName() + " "
                    + (primaryKey == 1 ? " INTEGER " : type) + defaultValue
                    + (primaryKey == 1 ? " PRIMARY KEY AUTOINCREMENT " : "");
                builder.append(columnString);
                // The separator is decided by array position, not by how many columns were
                // actually written.
                builder.append(i == fields.length - 1 ? "" : ", ");
            }
        }

        return builder.toString();
    }
}
