/*
 * Shows a game contact's name and details. The contact comes from ContactManager when present;
 * otherwise it is fetched with RoleContactScene and parsed from the response's data object. The
 * send button is shown only when KEY_CAN_SEND_MESSAGE is true. Its click forwards the chat type
 * and own role id from this screen's intent to ChatActivity, together with the contact id. A
 * fetched contact is displayed but not stored here.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.RoleContactScene;
import com.tencent.gamehelper.xw.R;

import org.json.JSONObject;

/**
 * A game contact's card (extra KEY_CHAT_CONTACT_PRIMARY_KEY, from storage or else the server);
 * with KEY_CAN_SEND_MESSAGE it offers a chat of type key_chat_type as the role
 * KEY_CHAT_ROLE_PRIMARY_KEY.
 */
public class RoleAttributeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read once in onCreate and reused by onClick, so the chat opens for the same id even if the
     * fetch fails.
     */
    private long contactId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.role_attribute);
        contactId = getIntent().getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", 0);
        View send = findViewById(R.id.role_attribute_send);
        send.setVisibility(getIntent().getBooleanExtra("KEY_CAN_SEND_MESSAGE", false) ? View.VISIBLE : View.GONE);
        send.setOnClickListener(this);
        Contact contact = ContactManager.getInstance().getContact(contactId);
        if (contact != null) {
            show(contact);
            // A stored contact skips the network request entirely.
            return;
        }
        RoleContactScene scene = new RoleContactScene(contactId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                if (flag == 0 && errCode == 0) {
                    show(Contact.parseContact(responseJson.optJSONObject("data")));
                } else {
                    showToast(errMsg);
                }
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }

    private void show(Contact contact) {
        // Details appear only for f_type 0; other types get an empty info line. Example: server
        // S1, area A2, level 30 and job Mage give "S1 A2 Lv30 Mage".
        setTitle(contact.f_roleName);
        ((TextView) findViewById(R.id.role_attribute_name)).setText(contact.f_roleName);
        ((TextView) findViewById(R.id.role_attribute_info)).setText(contact.f_type != 0 ? ""
                : contact.f_serverName + " " + contact.f_areaName + " Lv" + contact.f_stringLevel + " " + contact.f_roleJob);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("key_chat_type", getIntent().getIntExtra("key_chat_type", 0));
        intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", contactId);
        // -1 is forwarded when this screen was given no own role id.
        intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", getIntent().getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", -1));
        startActivity(intent);
    }
}
