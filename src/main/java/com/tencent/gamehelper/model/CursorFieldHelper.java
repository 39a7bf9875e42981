/*
 * Maps Java field types to SQLite column types, and builds per-type helpers: a Setter copies a
 * Cursor column into a field, and a Getter copies a field into ContentValues under the field's own
 * name. The type is fixed when setter or getter is called, and the returned object can then be
 * used for any field of that type. type, setter and getter all handle the same eight types, so a
 * field whose type maps to null is neither read nor written by them.
 */
package com.tencent.gamehelper.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;

/**
 * Column types of DBItem fields, and reading or writing a field by its type (boolean as 0/1).
 */
public class CursorFieldHelper {

    /**
     * Writes the value found at column index of the cursor into field of item.
     */
    public interface Setter {
        void invoke(Field field, Object item, Cursor cursor, int index);
    }

    /**
     * Puts field's value from item into values, keyed by the field name, so a column must carry
     * its field's name.
     */
    public interface Getter {
        void invoke(Field field, Object item, ContentValues values) throws IllegalAccessException;
    }

    /** The SQL type of a field type, or null for a type that isn't stored. */
    public static String type(Class<?> type) {
        // All four integral kinds share the INTEGER column type; a boolean goes in as 1 or 0
        // through the getter.
        if (type == long.class || type == int.class || type == boolean.class || type == short.class) {
            return "INTEGER";
        } else if (type == double.class || type == float.class) {
            return "REAL";
        } else if (type == String.class) {
            return "TEXT";
        } else if (type == byte[].class) {
            return "BLOB";
        }
        // Any other type, such as a boxed Integer or a List, gets no column.
        return null;
    }

    /**
     * The captured type picks the cursor read; for a type outside the eight, invoke leaves the
     * field as it was.
     */
    public static Setter setter(final Class<?> type) {
        return new Setter() {
            @Override
            public void invoke(Field field, Object item, Cursor cursor, int index) {
                try {
                    if (type == long.class) {
                        field.setLong(item, cursor.getLong(index));
                    } else if (type == int.class) {
                        field.setInt(item, cursor.getInt(index));
                    } else if (type == boolean.class) {
                        // Any non-zero integer reads back as true (1 gives true, 0 gives false),
                        // which matches the 1/0 the getter writes.
                        field.setBoolean(item, cursor.getInt(index) != 0);
                    } else if (type == short.class) {
                        field.setShort(item, cursor.getShort(index));
                    } else if (type == double.class) {
                        field.setDouble(item, cursor.getDouble(index));
                    } else if (type == float.class) {
                        field.setFloat(item, cursor.getFloat(index));
                    } else if (type == String.class) {
                        field.set(item, cursor.getString(index));
                    } else if (type == byte[].class) {
                        field.set(item, cursor.getBlob(index));
                    }
                } catch (IllegalAccessException e) {
                    // Setter.invoke declares no checked exception, so a reflective access failure
                    // is rethrown unchecked.
                    throw new IllegalArgumentException(e);
                }
            }
        };
    }

    public static Getter getter(final Class<?> type) {
        return new Getter() {
            @Override
            public void invoke(Field field, Object item, ContentValues values) throws IllegalAccessException {
                String name = field.getName();
                if (type == long.class) {
                    values.put(name, field.getLong(item));
                } else if (type == int.class) {
                    values.put(name, field.getInt(item));
                } else if (type == boolean.class) {
                    // true is stored as 1 and false as 0, the INTEGER form the setter turns back
                    // into a boolean.
                    values.put(name, field.getBoolean(item) ? 1 : 0);
                } else if (type == short.class) {
                    values.put(name, field.getShort(item));
                } else if (type == double.class) {
                    values.put(name, field.getDouble(item));
                } else if (type == float.class) {
                    values.put(name, field.getFloat(item));
                } else if (type == String.class) {
                    // A null String or byte[] field is put as a null value under its name.
                    values.put(name, (String) field.get(item));
                } else if (type == byte[].class) {
                    values.put(name, (byte[]) field.get(item));
                }
            }
        };
    }
}
