/*
 * Robolectric tests of PlatformChatSettingActivity for the chat between user 10001 and friend
 * 10002. open() signs in and waits for the game, starts MainActivity and waits for the friend's
 * contact. It then reaches the settings screen by clicking the setting button in
 * PlatformChatActivity and building the intent that click started. The activity field holds that
 * screen for box(), dialog() and dialogText(). Each test toggles a box or answers a dialog. It
 * checks the outcome in the contact properties for (10002, 10001), in the server's chatSettings
 * and users state, or in the latest toast.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.gamehelper.AppTest;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.PlatformContactPropertiesManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.PlatformContactProperties;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.AppContactStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.personhomepage.PersonalHomePageActivity;
import com.tencent.gamehelper.xw.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlatformChatSettingActivityTest extends AppTest {
    /**
     * The settings screen under test; open() assigns it, and tests that rebuild the screen replace
     * it.
     */
    private PlatformChatSettingActivity activity;

    @Test
    public void theServersSettingsAreShownAndKeptAndPinTipsAndSoundChangeThem() throws Exception {
        open();
        final CheckBox sound = box(R.id.tgt_chat_setting_cb_sound);
        // The sound box becomes checked only once the server's settings arrive, so the test waits
        // for it.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sound.isChecked();
            }
        });
        assertTrue(box(R.id.tgt_chat_setting_cb_tips).isChecked());
        // The stored properties keep f_notifyUnSound as 1, matching the checked box.
        assertEquals(1, properties().f_notifyUnSound);

        // A type-1 session for 10002 owned by 10001 is stored first, so pinning has a session to
        // update.
        Session session = new Session();
        session.f_type = 1;
        session.f_userId = 10002;
        session.f_belongToUserId = 10001;
        SessionStorage.getInstance().addOrUpdate(session);
        box(R.id.tgt_chat_setting_cb_make_top).performClick();
        // Pinning takes effect locally at once, with no wait, and the session gets the same
        // pushTopTime.
        assertNotEquals(0, properties().f_pushTopTime);
        assertEquals(properties().f_pushTopTime, SessionMgr.getInstance().getSession(1, 10002, 10001).f_pushTopTime);

        sound.performClick();
        // settings is the server's live JSON object, so the wait below sees later changes to it.
        final JSONObject settings = server.find("chatSettings", "targetUserId", "10002");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return settings.optInt("unSound") == 0 && properties().f_notifyUnSound == 0;
            }
        });
        // tips off: the sound setting no longer applies
        box(R.id.tgt_chat_setting_cb_tips).performClick();
        // The sound box is disabled synchronously, before the notify request finishes.
        assertFalse(sound.isEnabled());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return settings.optInt("notifyState") == 0 && properties().f_notifyState == 0;
            }
        });

        activity.findViewById(R.id.headicon_view).performClick();
        Intent homepage = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalHomePageActivity.class.getName(), homepage.getComponent().getClassName());
        // The homepage intent carries the friend's id as a long extra.
        assertEquals(10002, homepage.getLongExtra("personal_homepage_user_id", 0));
    }

    @Test
    public void pinningWithoutTheOwnProfileIsKeptForTheScreen() throws Exception {
        open();
        // Deletes the own contact, then rebuilds the screen from the same intent; the pin must
        // then hold across another rebuild.
        AppContactStorage.getInstance().del(waitForMySelfContact());
        Intent intent = activity.getIntent();
        activity = Robolectric.buildActivity(PlatformChatSettingActivity.class, intent).setup().get();
        box(R.id.tgt_chat_setting_cb_make_top).performClick();
        activity = Robolectric.buildActivity(PlatformChatSettingActivity.class, intent).setup().get();
        assertTrue(box(R.id.tgt_chat_setting_cb_make_top).isChecked());
    }

    @Test
    public void offlineOrRefusedChangesTurnTheBoxBack() throws Exception {
        open();
        CheckBox tips = box(R.id.tgt_chat_setting_cb_tips);
        // With no active network, the tips box flips back at once and the toast shows without a
        // wait.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tips.performClick();
        assertTrue(tips.isChecked());
        assertEquals("设置失败，请检查网络", ShadowToast.getTextOfLatestToast());

        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true));
        server.getState().getJSONArray("users").remove(1);
        final CheckBox sound = box(R.id.tgt_chat_setting_cb_sound);
        // Stores the state before the click, so the test only needs the box to return to it.
        final boolean before = sound.isChecked();
        sound.performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "设置失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(before, sound.isChecked());
    }

    @Test
    public void blacklistAndFriendRemovalGoThroughTheirDialogs() throws Exception {
        open();
        final CheckBox blacklist = box(R.id.tgt_chat_setting_blacklist);
        blacklist.performClick();
        // The click alone leaves the box unchecked; the box changes only after the dialog is
        // confirmed.
        assertFalse(blacklist.isChecked());
        assertEquals("加入黑名单", dialogText("add_or_del_blacklist", R.id.dialog_title));
        dialog("add_or_del_blacklist").getView().findViewById(R.id.dialog_confirm).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return blacklist.isChecked();
            }
        });
        // Blacklisting sets type 2 on the friend entry of 10001 on the server.
        assertEquals(2, server.find("users", "userId", "10001").getJSONArray("friends").getJSONObject(0).getInt("type"));
        // cancelling the other dialog changes nothing
        blacklist.performClick();
        assertEquals("取消黑名单", dialogText("add_or_del_blacklist", R.id.dialog_title));
        dialog("add_or_del_blacklist").getView().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(blacklist.isChecked());
    }

    @Test
    public void deletingAFriendEndsTheFriendshipOnBothSidesUnlessItAlreadyEnded() throws Exception {
        open();
        activity.findViewById(R.id.tgt_chat_del_friend).performClick();
        assertEquals(getText(R.string.del_friend_content), dialogText("del_friend_dialog", R.id.dialog_content));
        // Type 1 set on the server before confirming makes the server answer that the two are not
        // friends yet.
        server.find("users", "userId", "10001").getJSONArray("friends").getJSONObject(0).put("type", 1);
        dialog("del_friend_dialog").getView().findViewById(R.id.dialog_confirm).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "你们还不是好友".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // With type 0 restored, deletion succeeds, the screen finishes, and the friend entry of
        // 10002 becomes type 1.
        server.find("users", "userId", "10001").getJSONArray("friends").getJSONObject(0).put("type", 0);
        activity.findViewById(R.id.tgt_chat_del_friend).performClick();
        dialog("del_friend_dialog").getView().findViewById(R.id.dialog_confirm).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(1, server.find("users", "userId", "10002").getJSONArray("friends").getJSONObject(0).getInt("type"));
        assertEquals("已删除好友", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aContactTheAppDoesNotKnowClosesTheScreen() {
        signIn("10001");
        Intent intent = new Intent().putExtra("chat_setting_role", 99999L);
        // Contact 99999 is unknown, so the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(PlatformChatSettingActivity.class, intent).setup().get().isFinishing());
    }

    /** The settings of the chat with the friend 10002, once the contacts tab has brought the friend's profile. */
    private void open() throws Exception {
        signIn("10001");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountMgr.getInstance().getCurrentGameInfo() != null;
            }
        });
        Robolectric.setupActivity(MainActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppContactManager.getInstance().getAppContact(10002) != null;
            }
        });
        Intent intent = new Intent().putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", 10002L);
        PlatformChatActivity chat = Robolectric.buildActivity(PlatformChatActivity.class, intent).setup().get();
        chat.findViewById(R.id.platform_chat_setting).performClick();
        // The settings screen is built from the intent the chat screen's button started.
        activity = Robolectric.buildActivity(PlatformChatSettingActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        assertEquals("聊天设置", activity.getTitle().toString());
        // Lets work posted during setup run before the test acts.
        ShadowLooper.idleMainLooper();
    }

    private CheckBox box(int id) {
        return (CheckBox) activity.findViewById(id);
    }

    private PlatformContactProperties properties() {
        return PlatformContactPropertiesManager.getInstance().getContactProperties(10002, 10001);
    }

    private Fragment dialog(String tag) {
        // Idles first because a shown dialog fragment is added through an asynchronous
        // transaction.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private String dialogText(String tag, int id) {
        return ((TextView) dialog(tag).getView().findViewById(id)).getText().toString();
    }

    private String getText(int id) {
        return activity.getString(id);
    }
}
