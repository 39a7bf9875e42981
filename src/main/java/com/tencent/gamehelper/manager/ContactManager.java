package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.ContactStorage;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The game contacts (roles and groups) of the user's roles, kept in ContactStorage.
 */
public class ContactManager {
    private static volatile ContactManager instance;

    public static ContactManager getInstance() {
        if (instance == null) {
            synchronized (ContactManager.class) {
                if (instance == null) {
                    instance = new ContactManager();
                }
            }
        }
        return instance;
    }

    /** The role's contacts, in the server's order. */
    public List<Contact> getContactByRole(Role role) {
        return getContactByRoleId(role.f_roleId);
    }

    private List<Contact> getContactByRoleId(long roleId) {
        return ContactStorage.getInstance().getSelectItemList("f_belongToRoleId = ?", new String[]{String.valueOf(roleId)});
    }

    /** A stored contact (role or group) with the id, or null. */
    public Contact getContact(long roleId) {
        List list = ContactStorage.getInstance().getSelectItemList("f_roleId = ?", new String[]{String.valueOf(roleId)});
        return list.isEmpty() ? null : (Contact) list.get(0);
    }

    /** Keeps the contacts the server gave as the role's contacts: the others are deleted. */
    public void updateContacts(long roleId, JSONArray contacts) {
        List<Long> ids = new ArrayList<Long>();
        for (int i = 0; contacts != null && i < contacts.length(); i++) {
            Contact contact = Contact.parseContact(contacts.optJSONObject(i));
            contact.f_belongToRoleId = roleId;
            ids.add(contact.f_roleId);
            ContactStorage.getInstance().addOrUpdate(contact);
        }
        for (Contact contact : getContactByRoleId(roleId)) {
            if (!ids.contains(contact.f_roleId)) {
                ContactStorage.getInstance().del(contact);
            }
        }
    }
}
