/*
 * Stand-in for the maker's skin library helper: finds a class by its simple name among an
 * object's superclasses.
 */
package com.tencent.skin;

public class SkinUtils {
    public static Class<?> findClass(Object object, String simpleName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getSimpleName().equals(simpleName)) {
                return c;
            }
        }
        return null;
    }
}
