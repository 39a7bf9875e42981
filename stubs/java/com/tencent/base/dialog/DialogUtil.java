/*
 * Stand-in for the maker's base library's dialogs: a list of choices shown in the map's order
 * (an empty label is a hidden choice); the chosen one's key goes to the listener. The more menu of
 * a user's page is such a list, of the menu's configuration [{id, name}]. startCamera
 * has the helper take a picture with the camera (the helper's result then crops it).
 */
package com.tencent.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.tencent.gamehelper.ui.clipimage.ClipImageHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DialogUtil {
    public static void showBottomDialog(Activity activity, LinkedHashMap<Integer, CharSequence> items,
                                        final BottomDialog.OnItemSelectedListener listener) {
        final List<Integer> ids = new ArrayList<>();
        List<CharSequence> labels = new ArrayList<>();
        for (Map.Entry<Integer, CharSequence> item : items.entrySet()) {
            if (!TextUtils.isEmpty(item.getValue())) {
                ids.add(item.getKey());
                labels.add(item.getValue());
            }
        }
        new AlertDialog.Builder(activity)
                .setItems(labels.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onItemSelected(ids.get(which));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static void showMoreMenuDialog(Context context, JSONArray config, long myUserId, long userId,
                                          final BottomDialog.OnItemClickListener listener) {
        LinkedHashMap<Integer, CharSequence> items = new LinkedHashMap<>();
        for (int i = 0; config != null && i < config.length(); i++) {
            JSONObject item = config.optJSONObject(i);
            items.put(item.optInt("id"), item.optString("name"));
        }
        showBottomDialog((Activity) context, items, new BottomDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int id) {
                listener.onItemClick(id);
            }
        });
    }

    public static void startCamera(Context context, ClipImageHelper helper) {
        if (helper != null) {
            helper.startCamera();
        }
    }
}
