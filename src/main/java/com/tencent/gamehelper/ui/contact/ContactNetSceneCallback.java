package com.tencent.gamehelper.ui.contact;

import android.widget.Toast;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

/**
 * The end of a page of a group's members: the list shows the members loaded so far; a failed
 * page is fetched again by the next refresh.
 */
public class ContactNetSceneCallback implements NetSceneCallback {
    private final ContactFragment fragment;

    public ContactNetSceneCallback(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
        fragment.removeLoadingItem();
        fragment.loading = false;
        if (fragment.getActivity() == null || fragment.categories.isEmpty()) {
            return;
        }
        if (flag != 0 || errCode != 0) {
            fragment.needsRefresh = true;
            Toast.makeText(fragment.getActivity(), errMsg, Toast.LENGTH_SHORT).show();
            return;
        }
        fragment.contacts.clear();
        fragment.refreshContacts();
    }
}
