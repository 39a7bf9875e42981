package com.tencent.gamehelper.utils;

import java.util.regex.Pattern;

/**
 * Text helpers.
 */
public class StringUtil {
    /**
     * The numbers between the separators, e.g. "2016-5-12" and "-" give 2016, 5, 12; a part that is
     * no number gives 0, and there are always at least two (a date's year and month).
     */
    public static int[] splitToInts(String text, String separator) {
        String[] parts = text == null ? new String[0] : text.split(Pattern.quote(separator));
        int[] values = new int[Math.max(parts.length, 2)];
        for (int i = 0; i < parts.length; i++) {
            values[i] = (int) NumberUtil.toLong(parts[i]);
        }
        return values;
    }
}
