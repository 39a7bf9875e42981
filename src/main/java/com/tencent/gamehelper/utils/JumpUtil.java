package com.tencent.gamehelper.utils;

import android.content.Context;
import android.content.Intent;

import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.webview.WebViewActivity;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Opens a role's web page: a URL pattern whose {key} parts are the role card's values
 * ({"data": card}).
 */
public class JumpUtil {
    /** The page as the role's owner sees it. */
    public static void jumpForSelf(Context context, JSONObject json, String urlPattern) {
        WebViewActivity.open(context, fill(json, urlPattern));
    }

    /** The page as another user sees it (from the app's context). */
    public static void jumpForGuest(JSONObject json, String urlPattern) {
        Context context = AppContext.getInstance().getContext();
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("open_url", fill(json, urlPattern))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static String fill(JSONObject json, String urlPattern) {
        JSONObject card = json.optJSONObject("data");
        String url = urlPattern;
        for (Iterator<String> keys = card.keys(); keys.hasNext(); ) {
            String key = keys.next();
            url = url.replace("{" + key + "}", card.optString(key));
        }
        return url;
    }
}
