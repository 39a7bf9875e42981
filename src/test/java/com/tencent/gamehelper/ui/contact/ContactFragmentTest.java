/*
 * Drives the contacts tab of `MainActivity`. A category list picks what `contactList` shows: game
 * friends at first, groups at indexes 1 and 2, and friends with a blacklist at index 3. `open`
 * must run first because it sets the shared `activity` field that every helper reads.
 * `waitForNames` polls the adapter until the names shown equal an expected list, with unloaded
 * rows read as "loading". Some tests edit the server state mid-run to drive the timed refresh and
 * failed fetches.
 */
package com.tencent.gamehelper.ui.contact;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.AppTest;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.ui.account.RoleManageActivity;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.RoleAttributeActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.personhomepage.PersonalHomePageActivity;
import com.tencent.gamehelper.xw.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactFragmentTest extends AppTest {
    private MainActivity activity;

    @Test
    public void aGroupListsItsMembersPageByPageAndItsHeaderAndRowsOpenTheChatAndTheCards() throws Exception {
        open("10001");
        // With no category picked, the list shows two game friends.
        waitForNames("风铃儿", "月光仙子");
        category(1);
        assertTrue(shown(activity.findViewById(R.id.contact_target_item_set_join)));
        // Group 1 shows its header join button and a first page of five members.
        waitForNames("舞者小白", "夜莺之歌", "风铃儿", "月光仙子", "舞步飞扬");
        // Scrolling to row 4, the last of the first page, loads the next page, so seven names
        // follow.
        contactList().setSelection(4);
        waitForNames("舞者小白", "夜莺之歌", "风铃儿", "月光仙子", "舞步飞扬", "星辰大海", "旋律之心");

        // Group 1's header opens a group chat: type 1, group key 920101.
        activity.findViewById(R.id.contact_target_item_set_join).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1, chat.getIntExtra("key_chat_type", 0));
        assertEquals(920101, chat.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", 0));
        assertEquals(900101, chat.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", 0));
        // a member of a group that allows messages is kept and can be written to
        contactList().performItemClick(null, 4, 4);
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoleAttributeActivity.class.getName(), card.getComponent().getClassName());
        assertTrue(card.getBooleanExtra("KEY_CAN_SEND_MESSAGE", false));
        assertEquals(920002, card.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", 0));
        // Opening the card leaves the member cached in `ContactManager` under key 920002.
        assertEquals("舞步飞扬", ContactManager.getInstance().getContact(920002).f_roleName);
        RoleAttributeActivity cardActivity = Robolectric.buildActivity(RoleAttributeActivity.class, card).setup().get();
        assertEquals("浪漫满屋 电信一区 Lv36 舞者", ((TextView) cardActivity.findViewById(R.id.role_attribute_info)).getText().toString());
        cardActivity.findViewById(R.id.role_attribute_send).performClick();
        chat = shadowOf(cardActivity).getNextStartedActivity();
        // The card's send button opens a single chat, type 0, titled with the contact's role name.
        assertEquals(0, chat.getIntExtra("key_chat_type", -1));
        assertEquals("舞步飞扬", Robolectric.buildActivity(ChatActivity.class, chat).setup().get().getTitle().toString());

        // the other group opens its card; its members can't be written to
        category(2);
        waitForNames("舞者小白", "舞步飞扬", "星辰大海");
        // Group 2's header opens a card rather than a chat.
        activity.findViewById(R.id.contact_target_item_set_join).performClick();
        assertEquals(RoleAttributeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        contactList().performItemClick(null, 2, 2);
        card = shadowOf(activity).getNextStartedActivity();
        assertFalse(card.getBooleanExtra("KEY_CAN_SEND_MESSAGE", true));
        // a member that isn't kept comes from the server
        final RoleAttributeActivity memberCard = Robolectric.buildActivity(RoleAttributeActivity.class, card).setup().get();
        assertFalse(shown(memberCard.findViewById(R.id.role_attribute_send)));
        // The name arrives asynchronously from the server, so the test polls for it.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "星辰大海".equals(((TextView) memberCard.findViewById(R.id.role_attribute_name)).getText().toString());
            }
        });
    }

    @Test
    public void searchingShowsTheMatchingContactsAndAGameFriendOpensItsCard() throws Exception {
        open("10001");
        waitForNames("风铃儿", "月光仙子");
        ((EditText) activity.findViewById(R.id.contact_search_input)).setText(" 月光 ");
        // The spaces around the keyword do not stop it from matching.
        waitForNames("月光仙子");
        contactList().performItemClick(null, 0, 0);
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(920001, card.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", 0));
        assertTrue(card.getBooleanExtra("KEY_CAN_SEND_MESSAGE", false));
        ((EditText) activity.findViewById(R.id.contact_search_input)).setText("夜莺");
        // A keyword with no match empties the list and shows the empty view's text.
        waitForNames();
        assertEquals("暂无好友", ((TextView) activity.findViewById(R.id.contact_empty_view)).getText().toString());

        activity.findViewById(R.id.add_friend_btn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchFriendActivity.class.getName(), intent.getComponent().getClassName());
        final SearchFriendActivity search = Robolectric.buildActivity(SearchFriendActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.search_friend_input)).setText("无此人");
        search.findViewById(R.id.search_friend_button).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "没有找到该用户".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ((EditText) search.findViewById(R.id.search_friend_input)).setText("风铃");
        search.findViewById(R.id.search_friend_button).performClick();
        final ListView results = (ListView) search.findViewById(R.id.search_friend_list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.getCount() == 1;
            }
        });
        // A search result row reads as the nickname followed by the user id in brackets, and
        // tapping it opens the homepage of user 10006.
        assertEquals("风铃 (10006)", results.getItemAtPosition(0));
        results.performItemClick(null, 0, 0);
        assertEquals(10006, shadowOf(search).getNextStartedActivity().getLongExtra("personal_homepage_user_id", 0));
    }

    @Test
    public void aFriendBlacklistedByLongPressMovesToTheBlacklistWhichOpensHomepages() throws Exception {
        open("10001");
        waitForNames("风铃儿", "月光仙子");
        category(3);
        waitForNames("星光");
        // The long-click listener is called directly with the first row's view.
        contactList().getOnItemLongClickListener().onItemLongClick(contactList(), contactList().getChildAt(0), 0, 0);
        // The fragment is found by the tag "tab_" plus the tab's id, and its `popupWindow` field
        // is read directly; the popup's content view is the action text.
        ContactFragment fragment = (ContactFragment) activity.getSupportFragmentManager().findFragmentByTag("tab_" + R.id.main_tab_contact);
        assertTrue(fragment.popupWindow.isShowing());
        TextView action = (TextView) fragment.popupWindow.getContentView();
        assertEquals("加入黑名单", action.getText().toString());
        action.performClick();
        waitForNames("星光", "青鸟");
        // After blacklisting, the list shows two names and the first friend record on the server
        // has type 2.
        assertEquals(2, server.find("users", "userId", "10001").getJSONArray("friends").getJSONObject(0).getInt("type"));
        contactList().performItemClick(null, 0, 0);
        Intent homepage = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalHomePageActivity.class.getName(), homepage.getComponent().getClassName());
        // Blacklist rows open the personal homepage, here for user 10002.
        assertEquals(10002, homepage.getLongExtra("personal_homepage_user_id", 0));
    }

    @Test
    public void theTimedRefreshShowsNewContactsAndFetchesAFailedPageAgain() throws Exception {
        open("10001");
        waitForNames("风铃儿", "月光仙子");
        // The pair [900101, 920004] is added to `roleFriends`; idling the main looper 30 seconds
        // runs the timed refresh, which shows the new name.
        server.getState().getJSONArray("roleFriends").put(new JSONArray().put(900101).put(920004));
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        waitForNames("风铃儿", "月光仙子", "旋律之心");
        JSONArray groups = server.getState().getJSONArray("groups");
        // With `groups` emptied, the group fetch fails with a toast and an empty list; once the
        // groups are restored, idling 60 seconds fetches that page again.
        server.getState().put("groups", new JSONArray());
        category(1);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "群不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        waitForNames();
        server.getState().put("groups", groups);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        waitForNames("舞者小白", "夜莺之歌", "风铃儿", "月光仙子", "舞步飞扬");
    }

    @Test
    public void withoutARoleInTheGameThePageOffersTheAccountManagement() throws Exception {
        open("10003");
        // User 10003 has no role in the game, so the contact content stays hidden and only the
        // account management button is offered.
        assertFalse(shown(activity.findViewById(R.id.content)));
        activity.findViewById(R.id.tgt_contact_btn_accnount_managment).performClick();
        assertEquals(RoleManageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private void open(String userId) throws Exception {
        signIn(userId);
        // `MainActivity` is built only after `AccountMgr` has game info.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountMgr.getInstance().getCurrentGameInfo() != null;
            }
        });
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private ListView contactList() {
        return (ListView) activity.findViewById(R.id.contact_target_single_list);
    }

    private void category(int index) {
        ListView categories = (ListView) activity.findViewById(R.id.contact_category_list);
        // The index is passed as both position and id.
        categories.performItemClick(null, index, index);
    }

    private void waitForNames(String... names) throws Exception {
        // `Arrays.toString` and `ArrayList.toString` use the same format, for example "[a, b]", so
        // the two lists compare as strings.
        final String expected = Arrays.toString(names);
        final List<String> shown = new ArrayList<>();
        try {
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    shown.clear();
                    for (int i = 0; i < contactList().getAdapter().getCount(); i++) {
                        Object item = contactList().getAdapter().getItem(i);
                        // `Contact` rows give their role name and `AppContact` rows their
                        // nickname; any other item, such as a pending-page row, reads "loading".
                        shown.add(item instanceof Contact ? ((Contact) item).f_roleName : item instanceof AppContact ? ((AppContact) item).f_nickname : "loading");
                    }
                    return shown.toString().equals(expected);
                }
            });
        } catch (AssertionError e) {
            // When polling gives up with an `AssertionError`, this equality check fails again so
            // the message shows the expected list next to the last one seen.
            assertEquals(expected, shown.toString());
        }
    }
}
