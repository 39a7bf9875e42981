/*
 * Stand-in for the maker's skin library's id helpers: with one default skin an id is its own
 * skin and theme id.
 */
package com.tencent.skin;

public class SkinIdUtils {
    public static int toSkinId(int id) {
        return id;
    }

    public static int getThemeId(int id) {
        return id;
    }
}
