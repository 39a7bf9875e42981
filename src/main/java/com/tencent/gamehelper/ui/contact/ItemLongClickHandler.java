/*
 * A long press opens a one-action popup, only for AppContact rows while the chosen category is
 * friends (type 4) or the blacklist (type 6). The action sends a SetBlacklistScene for the user,
 * adding in the friends category and removing in the blacklist. A successful add broadcasts
 * "set_to_blacklist_selection", which ContactBroadcastReceiver turns into choosing the blacklist
 * category; a failure shows the server's message. The popup and the pressed contact are kept on
 * the fragment.
 */
package com.tencent.gamehelper.ui.contact;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.SetBlacklistScene;
import com.tencent.gamehelper.xw.R;

import org.json.JSONObject;

/**
 * A long press on a friend offers to blacklist the user (the page then shows the blacklist), on a
 * blacklisted user to take it off the blacklist.
 */
public class ItemLongClickHandler implements AdapterView.OnItemLongClickListener {
    private final ContactFragment fragment;

    public ItemLongClickHandler(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Reads the chosen category through selectedIndex, so categories must hold that index when
        // a long press arrives.
        int type = ((ContactCategory) fragment.categories.get(fragment.selectedIndex)).type;
        if (!(item instanceof AppContact) || (type != 4 && type != 6)) {
            // Returning false leaves the long press unhandled, so no popup opens for game
            // contacts, groups or the loading row.
            return false;
        }
        final AppContact contact = (AppContact) item;
        // Example: in friends (4) blacklist is true and the action adds; in the blacklist (6) it
        // is false and the action removes.
        final boolean blacklist = type == 4;
        fragment.longPressedContact = contact;
        TextView action = (TextView) LayoutInflater.from(view.getContext()).inflate(R.layout.contact_popup, null);
        action.setText(blacklist ? "加入黑名单" : "移出黑名单");
        fragment.popupWindow = new PopupWindow(action, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the request is queued, so the action is sent once
                // per popup.
                fragment.popupWindow.dismiss();
                setBlacklist(contact, blacklist);
            }
        });
        fragment.popupWindow.showAsDropDown(view);
        return true;
    }

    private void setBlacklist(AppContact contact, final boolean blacklist) {
        SetBlacklistScene scene = new SetBlacklistScene(contact.f_userId, blacklist);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                // The answer can arrive after the fragment has left its activity; nothing is shown
                // then.
                if (fragment.getActivity() == null) {
                    return;
                }
                if (flag != 0 || errCode != 0) {
                    Toast.makeText(fragment.getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                } else if (blacklist) {
                    LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(new Intent("set_to_blacklist_selection"));
                }
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }
}
