/*
 * Pull-to-refresh: with no current role the spinner stops at once; otherwise the role's contacts
 * are fetched again through contactSource. The callback stops the spinner, shows the server's
 * message on failure, and reloads the page for the role with paging reset, keeping the chosen
 * category.
 */
package com.tencent.gamehelper.ui.contact;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

/**
 * Pulling the page down fetches the role's contacts again and reloads the page (a group from
 * its first page).
 */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final ContactFragment fragment;

    public RefreshListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role == null) {
            // No request is sent, so the spinner must be stopped here or it would keep turning.
            fragment.refreshLayout.setRefreshing(false);
            return;
        }
        fragment.contactSource.refresh(role, new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                // Stopped before the activity check so the spinner ends even when the page is
                // going away.
                fragment.refreshLayout.setRefreshing(false);
                if (fragment.getActivity() == null) {
                    return;
                }
                if (flag != 0 || errCode != 0) {
                    Toast.makeText(fragment.getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                }
                // The reload runs after a failure too, showing the stored contacts; pageIndex 0
                // makes a group start again from its first page.
                fragment.pageIndex = 0;
                fragment.reloadForRole(false);
            }
        });
    }
}
