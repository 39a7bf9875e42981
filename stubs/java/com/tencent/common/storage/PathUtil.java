/*
 * Stand-in for the maker's common storage paths: the app's cache folder.
 */
package com.tencent.common.storage;

import com.tencent.gamehelper.global.AppContext;

import java.io.File;

public class PathUtil {
    /** The app's cache folder, ending with a separator. */
    public static String getCachePath() {
        return AppContext.getInstance().getContext().getCacheDir().getPath() + File.separator;
    }
}
