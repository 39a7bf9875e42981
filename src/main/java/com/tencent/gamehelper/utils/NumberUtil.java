package com.tencent.gamehelper.utils;

import org.json.JSONObject;

/**
 * Number parsing that tolerates bad input.
 */
public class NumberUtil {
    /** The number in the text, or 0. */
    public static long toLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Whether the text is a whole number. */
    public static boolean isNumber(String text) {
        return text != null && text.matches("-?\\d+");
    }

    public static int toInt(String text) {
        return (int) toLong(text);
    }

    /** A colour written as #RRGGBB or #AARRGGBB, or black. */
    public static int parseColor(String text) {
        try {
            return android.graphics.Color.parseColor(text);
        } catch (Exception e) {
            return 0xFF000000;
        }
    }

    public static String toStr(long number) {
        return String.valueOf(number);
    }

    /** The key's value as a number, whether the JSON holds it as a number or a string; 0 if missing. */
    public static long parseLong(JSONObject json, String key) {
        return toLong(json.optString(key));
    }
}
