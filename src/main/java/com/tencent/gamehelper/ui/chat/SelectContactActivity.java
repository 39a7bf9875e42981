/*
 * Builds a multi-choice list from the signed-in user's friendships, keeping only friends whose
 * AppContact is stored. Contacts and adapter rows are filled in the same order, so a checked
 * position maps to its contact. For each friend without a stored profile it enqueues
 * AppContactScene. The storage add and modify events it listens for then rebuild the list as those
 * profiles arrive. Confirm returns every checked contact, in list order, as a Serializable
 * ArrayList.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.netscene.AppContactScene;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.xw.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks some of the signed-in user's friends; the result's "data" is an ArrayList of their
 * AppContacts. Friends whose profile is not stored yet are fetched.
 */
public class SelectContactActivity extends BaseActivity implements EventListener {
    /**
     * Index-aligned with the adapter rows; showFriends clears and refills both together.
     */
    private final List<AppContact> contacts = new ArrayList<>();
    /**
     * Both registrations are made on this instance and are all dropped in onDestroy.
     */
    private final EventCenter eventCenter = new EventCenter();
    private ArrayAdapter<String> adapter;
    private ListView listView;

    public static void launchForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SelectContactActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_list);
        listView = (ListView) findViewById(R.id.select_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        listView.setAdapter(adapter);
        findViewById(R.id.select_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Serializable> chosen = new ArrayList<>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                // Example: with three contacts and rows 0 and 2 ticked, the result holds contacts
                // 0 and 2 in that order.
                for (int i = 0; i < contacts.size(); i++) {
                    if (checked.get(i)) {
                        chosen.add(contacts.get(i));
                    }
                }
                // ArrayList is Serializable, so the whole selection travels as one extra.
                setResult(RESULT_OK, new Intent().putExtra("data", chosen));
                finish();
            }
        });
        // Listeners are registered before any fetch is enqueued, so a profile that arrives early
        // is not missed.
        eventCenter.register(EventId.ON_STG_APPCONTACT_ADD, this);
        eventCenter.register(EventId.ON_STG_APPCONTACT_MOD, this);
        long myself = AccountMgr.getInstance().getMyselfUserId();
        for (AppFriendShip ship : AppFriendShipManager.getInstance().getAppFriendShipByUserId(myself)) {
            // Only friends with no stored profile are fetched, so stored ones cost no request.
            if (AppContactManager.getInstance().getAppContact(ship.f_userId) == null) {
                NetSceneQueue.getInstance().enqueue(new AppContactScene(ship.f_userId));
            }
        }
        // The first pass shows the friends already stored; the others appear on later events.
        showFriends();
    }

    @Override
    protected void onDestroy() {
        eventCenter.unregisterAll();
        super.onDestroy();
    }

    @Override
    public void eventProc(EventId id, Object param) {
        // Any add or modify event rebuilds the list from storage rather than patching one row.
        showFriends();
    }

    private void showFriends() {
        contacts.clear();
        adapter.clear();
        long myself = AccountMgr.getInstance().getMyselfUserId();
        for (AppFriendShip ship : AppFriendShipManager.getInstance().getAppFriendShipByUserId(myself)) {
            AppContact contact = AppContactManager.getInstance().getAppContact(ship.f_userId);
            // A friend whose profile is still missing is left out until a later event finds it
            // stored.
            if (contact != null) {
                contacts.add(contact);
                adapter.add(contact.f_nickname);
            }
        }
    }
}
