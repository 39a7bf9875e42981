/*
 * Stand-in for the maker's common library's collection helper.
 */
package com.tencent.common.util;

import java.util.Collection;

public class CollectionUtil {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
