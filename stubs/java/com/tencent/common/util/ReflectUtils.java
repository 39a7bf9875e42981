/*
 * Stand-in for the maker's reflection helper.
 */
package com.tencent.common.util;

import java.lang.reflect.Field;

public class ReflectUtils {
    /** The value of a static field, or null when the class has no such field. */
    public static Object getStaticField(Class<?> clazz, String name) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (Exception e) {
            return null;
        }
    }
}
