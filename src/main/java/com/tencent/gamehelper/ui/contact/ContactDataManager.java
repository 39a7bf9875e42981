/*
 * A process-wide singleton holds the page's current role, user id and chosen category, which the
 * fragment sets, and answers from them which categories exist, which have contacts, and which
 * contacts match a keyword. Game contacts come from ContactManager, friends from
 * AppContactManager, the blacklist from AppFriendShipStorage joined with AppContactManager, and
 * group members (categories of type 1 to 3) from a ContactDataSource made on first use. setRole
 * and setCategory must come before getCategories, getContactsByKeyword or loadPage give results;
 * release drops the source, category, role and fetch marker.
 */
package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.storage.AppFriendShipStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact page's data: the categories of the current role and user, and the contacts of the
 * chosen category (stored ones, or a group's members page by page from the data source).
 */
public class ContactDataManager {
    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance;
     * the second null check inside the lock stops two threads each creating one.
     */
    private static volatile ContactDataManager instance;
    private ContactDataSource dataSource;
    private ContactCategory category;
    private Role role;
    private long userId;
    /**
     * The role whose contacts were last fetched; release sets it to 0 so the next getCategories
     * fetches again.
     */
    private long fetchedRoleId;

    public static ContactDataManager getInstance() {
        if (instance == null) {
            synchronized (ContactDataManager.class) {
                if (instance == null) {
                    instance = new ContactDataManager();
                }
            }
        }
        return instance;
    }

    public ContactDataSource getDataSource() {
        if (dataSource == null) {
            dataSource = new ContactDataSource();
        }
        return dataSource;
    }

    public void setCategory(ContactCategory category) {
        this.category = category;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    private static boolean isGroup(ContactCategory category) {
        // Types 1 to 3 are groups; getCategories uses 0 for game friends, 4 for friends and 6 for
        // the blacklist.
        return category != null && category.type >= 1 && category.type <= 3;
    }

    public boolean hasGroupHeader() {
        return isGroup(category);
    }

    /** A group's members come from the server page by page. */
    public boolean isPaged() {
        return isGroup(category);
    }

    public boolean hasMore() {
        // False until a page of this group has loaded, since the data source answers false for a
        // group it has no entry for.
        return isGroup(category) && getDataSource().hasMore(category.con.f_roleId);
    }

    public CharSequence getEmptyText() {
        if (isGroup(category)) {
            return "暂无成员";
        }
        // Example: a group gives the no-members text, type 6 the empty-blacklist text, and type 0,
        // 4 or no category the no-friends text.
        return category != null && category.type == 6 ? "黑名单为空" : "暂无好友";
    }

    /**
     * The role's game friends, its groups, the user's friends and blacklist. The first time a
     * role's categories are asked for, its contacts are fetched: the stored changes reload the page.
     */
    public List getCategories() {
        List categories = new ArrayList();
        if (role == null) {
            return categories;
        }
        // Example: the first call for role 42 sets the marker to 42 and starts a fetch with no
        // callback; later calls for 42 skip it, and a call for another role fetches again.
        if (fetchedRoleId != role.f_roleId) {
            fetchedRoleId = role.f_roleId;
            getDataSource().refresh(role, null);
        }
        categories.add(new ContactCategory(0, "游戏好友", null));
        for (Contact contact : ContactManager.getInstance().getContactByRole(role)) {
            // Contacts of type 0 are listed inside the game-friends category; each other contact
            // becomes its own category, named by its role name and carrying the contact, whose
            // f_roleId later serves as the group id.
            if (contact.f_type != 0) {
                categories.add(new ContactCategory(contact.f_type, contact.f_roleName, contact));
            }
        }
        categories.add(new ContactCategory(4, "好友", null));
        categories.add(new ContactCategory(6, "黑名单", null));
        return categories;
    }

    /** The categories that have contacts to look through. */
    public List filterCategories(List categories) {
        List filtered = new ArrayList();
        for (Object item : categories) {
            // Groups are kept even when empty because their members arrive only after a page
            // loads; every other category is dropped when it has no contacts. Each check runs a
            // full getContacts lookup.
            if (isGroup((ContactCategory) item) || !getContacts((ContactCategory) item).isEmpty()) {
                filtered.add(item);
            }
        }
        return filtered;
    }

    private List getContacts(ContactCategory category) {
        List list = new ArrayList();
        // Without a role the game-friends category has no contacts.
        if (category.type == 0 && role != null) {
            for (Contact contact : ContactManager.getInstance().getContactByRole(role)) {
                if (contact.f_type == 0) {
                    list.add(contact);
                }
            }
        } else if (category.type == 4) {
            list.addAll(AppContactManager.getInstance().getAppContactByUserId(userId));
        } else if (category.type == 6) {
            // Selects this user's friendships of the blacklist type; each one's f_userId is looked
            // up, and users with no stored AppContact are skipped.
            List ships = AppFriendShipStorage.getInstance().getSelectItemList("f_belongToUserId = ? AND f_type = ?",
                    new String[]{String.valueOf(userId), String.valueOf(AppFriendShip.TYPE_BLACKLIST)});
            for (Object ship : ships) {
                AppContact contact = AppContactManager.getInstance().getAppContact(((AppFriendShip) ship).f_userId);
                if (contact != null) {
                    list.add(contact);
                }
            }
        } else if (isGroup(category)) {
            list.addAll(getDataSource().getMembers(category.con.f_roleId));
        }
        return list;
    }

    /** The chosen category's contacts whose name holds the keyword ("" for all). */
    public List getContactsByKeyword(String keyword) {
        List list = new ArrayList();
        if (category == null) {
            return list;
        }
        for (Object item : getContacts(category)) {
            // getContacts yields only Contact and AppContact items. The name is lowercased and the
            // keyword is not, so the keyword is expected in lower case; "" matches every item that
            // has a name, and nameless items never match.
            String name = item instanceof Contact ? ((Contact) item).f_roleName : ((AppContact) item).f_nickname;
            if (name != null && name.toLowerCase().contains(keyword)) {
                list.add(item);
            }
        }
        return list;
    }

    /** Fetches a page of the chosen group's members. */
    public void loadPage(int page, NetSceneCallback callback) {
        // Only valid while the chosen category is a group, since only those carry a contact in
        // con.
        getDataSource().loadPage(category.con.f_roleId, page, callback);
    }

    public void release() {
        // userId is kept; the next setUserId replaces it.
        dataSource = null;
        category = null;
        role = null;
        fetchedRoleId = 0;
    }
}
