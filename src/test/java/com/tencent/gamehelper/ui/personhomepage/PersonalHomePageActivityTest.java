/*
 * Drives the personal homepage screen under Robolectric against the test server that AppTest
 * provides, and checks both the screen and the server's stored records. Each test calls open,
 * which signs user 10001 in, waits on the friendship data, builds the activity for the requested
 * user id and returns once the progress bar is hidden. The controller field keeps that activity's
 * controller so tests can recreate, pause or resume it. Tests click views, idle the main looper so
 * posted work and dialog fragments run, and poll with waitUntil for results that need a server
 * round trip. Helpers read texts, order the avatar grid by layout position and dispatch synthetic
 * touch events.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tencent.gamehelper.AppTest;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.storage.AppContactStorage;
import com.tencent.gamehelper.ui.chat.PlatformChatActivity;
import com.tencent.gamehelper.ui.clipimage.ImageSelectLayout;
import com.tencent.gamehelper.xw.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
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

public class PersonalHomePageActivityTest extends AppTest {
    /**
     * Set by open and used by tests that recreate, pause or resume the page; every open call
     * replaces it.
     */
    private ActivityController<PersonalHomePageActivity> controller;

    @Test
    public void ownPageSavesNicknameAndSexAfterTheSexChangeIsConfirmed() throws Exception {
        // Id 0 opens the signed-in user's own page, which is why the edit controls are present
        // here.
        final Activity activity = open(0);
        assertEquals("主页", text(activity, R.id.tgt_fragment_title));
        activity.findViewById(R.id.edit_text).performClick();
        ((EditText) activity.findViewById(R.id.nick_edit)).setText("白衣舞者");
        activity.findViewById(R.id.woman).performClick();
        activity.findViewById(R.id.save).performClick();
        // The save click shows the confirmation as a dialog fragment; idling the main looper lets
        // the fragment transaction commit so findFragmentByTag can find it under "sex_confirm".
        ShadowLooper.idleMainLooper();
        DialogConfirmSex dialog = (DialogConfirmSex) ((PersonalHomePageActivity) activity).getSupportFragmentManager().findFragmentByTag("sex_confirm");
        assertEquals("性别还可以修改1次，确定修改为女吗？", text(dialog.getView(), R.id.dialog_content));
        dialog.getView().findViewById(R.id.dialog_confirm).performClick();
        // The nickname label changes only after the server answers, so the test polls for it
        // instead of asserting at once.
        waitFor(activity, R.id.nick_name, "白衣舞者");
        JSONObject user = server.find("users", "userId", "10001");
        // The server stored sex 2 for the woman option, and the remaining change count went from
        // the one change the dialog offered down to 0.
        assertEquals(2, user.getInt("sex"));
        assertEquals(0, user.getInt("sexTimes"));
        assertTrue(shown(activity.findViewById(R.id.edit_text)));

        // no changes left: editing offers only the current sex
        activity.findViewById(R.id.edit_text).performClick();
        assertTrue(shown(activity.findViewById(R.id.woman)));
        assertFalse(shown(activity.findViewById(R.id.man)));
        // an empty nickname with the same sex leaves edit mode and sends nothing
        activity.findViewById(R.id.save).performClick();
        assertTrue(shown(activity.findViewById(R.id.nick_name)));
        assertEquals("白衣舞者", user.getString("nickname"));

        activity.findViewById(R.id.role_manager_btn).performClick();
        // The role manager button starts another activity and passes the current game's id, 10020
        // for this account, as current_gameId.
        assertEquals(10020, shadowOf(activity).getNextStartedActivity().getIntExtra("current_gameId", 0));
    }

    @Test
    public void editingBeforeTheOwnProfileIsKnownOffersBothSexesAndAsksBeforeChanging() throws Exception {
        // Signs in and waits for the own contact, then stops the server and deletes that contact,
        // so the page opens with no stored profile and no way to fetch one.
        signIn("10001");
        AppContact self = waitForMySelfContact();
        server.stop();
        AppContactStorage.getInstance().del(self);
        // The empty intent carries no user id extra.
        PersonalHomePageActivity activity = Robolectric.buildActivity(PersonalHomePageActivity.class, new Intent()).setup().get();
        activity.findViewById(R.id.edit_text).performClick();
        assertTrue(shown(activity.findViewById(R.id.man)) && shown(activity.findViewById(R.id.woman)));
        activity.findViewById(R.id.woman).performClick();
        activity.findViewById(R.id.save).performClick();
        ShadowLooper.idleMainLooper();
        // Even without a known profile, changing the sex still goes through the confirmation
        // dialog fragment.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("sex_confirm"));
    }

    @Test
    public void anAvatarPickedFromAnImageFileIsCroppedUploadedAndShownEvenIfThePageIsRecreatedMeanwhile() throws Exception {
        Activity activity = open(0);
        // Two avatars plus the add tile make three children; the click on index 2 opens the image
        // selector from the add tile.
        assertEquals(3, grid(activity).getChildCount());
        grid(activity).getChildAt(2).performClick();
        assertTrue(shown(activity.findViewById(R.id.image_select_layout)));
        activity.findViewById(R.id.image_select_album).performClick();
        // The album option starts a pick intent for a result; the test checks only its action and
        // answers it itself below.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // Recreating before the result arrives checks that crop and upload still work on the new
        // instance, so every later lookup uses the new activity.
        activity = controller.recreate().get();
        // The result uses ImageSelectLayout.REQUEST_ALBUM as request code and a file URI of a seed
        // PNG as the picked image.
        shadowOf(activity).callOnActivityResult(ImageSelectLayout.REQUEST_ALBUM, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(imageFile())));
        activity.findViewById(R.id.image_crop_confirm).performClick();
        // The array is read once; the wait below polls the length of this same reference, so it
        // reaches 3 only if the server's record changes in place.
        final JSONArray avatars = server.find("users", "userId", "10001").getJSONArray("avatars");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return avatars.length() == 3;
            }
        });
        // The upload is appended as the third avatar, and its URL must resolve to a file stored on
        // the server.
        String url = avatars.getJSONObject(2).getString("url");
        assertNotNull(server.getFile(url));
        // Expected grid order: the two earlier avatars, the new upload, then the add tile marked
        // by null.
        waitForAvatars(activity, avatars.getJSONObject(0).getString("url"), avatars.getJSONObject(1).getString("url"), url, null);
        assertFalse(shown(activity.findViewById(R.id.image_select_layout)));
    }

    @Test
    public void draggingAnAvatarOntoAnotherReordersThemAndTappingOneOpensTheAvatarPager() throws Exception {
        Activity activity = open(0);
        JSONArray avatars = server.find("users", "userId", "10001").getJSONArray("avatars");
        String first = avatars.getJSONObject(0).getString("url");
        final String second = avatars.getJSONObject(1).getString("url");
        View firstView = grid(activity).getChildAt(0);
        View secondView = grid(activity).getChildAt(1);
        // Press at the centre of the first avatar, then advance the looper past the long-press
        // timeout plus 100 ms so the long press has fired before any move.
        touch(firstView, MotionEvent.ACTION_DOWN, firstView.getWidth() / 2, firstView.getHeight() / 2);
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        // Event coordinates are in firstView's frame, so the target is the second view's centre
        // expressed there: with lefts 0 and 100 and width 100, x = 100 - 0 + 50 = 150.
        touch(firstView, MotionEvent.ACTION_MOVE, secondView.getLeft() - firstView.getLeft() + secondView.getWidth() / 2, secondView.getHeight() / 2);
        // Releasing ends the drag; the server's first avatar must then be the former second one.
        touch(firstView, MotionEvent.ACTION_UP, firstView.getWidth() / 2, firstView.getHeight() / 2);
        final JSONObject user = server.find("users", "userId", "10001");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return user.getJSONArray("avatars").getJSONObject(0).getString("url").equals(second);
            }
        });
        // The grid must show the swapped order with the add tile after both avatars.
        waitForAvatars(activity, second, first, null);

        // The second avatar in layout order is the former first after the swap; the intent it
        // starts feeds a HeadPagerActivity whose index then reads 2 of 2.
        avatarViews(activity).get(1).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        HeadPagerActivity pager = Robolectric.buildActivity(HeadPagerActivity.class, preview).setup().get();
        assertEquals("2/2", text(pager, R.id.head_pager_index));
    }

    @Test
    public void gameTabsShowTheGamesLogosAndEachGamesRoleCardsAndAPickedImageBecomesTheRolesPicture() throws Exception {
        final Activity activity = open(0);
        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.tabContent);
        // The first tab's left compound drawable must be the very Drawable the fragment cached for
        // the g10020 logo URL, compared by identity, which shows the loaded logo was applied.
        assertEquals(3, tabs.getChildCount());
        final RadioButton tab = (RadioButton) tabs.getChildAt(0);
        final PersonalHomePageFragment page = (PersonalHomePageFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Drawable logo = page.tagToGameLogo.get(server.getUrl() + "/files/g10020.png");
                return logo != null && tab.getCompoundDrawables()[0] == logo;
            }
        });
        tabs.getChildAt(1).performClick();
        // Selecting the second tab moves the role card pager to item 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.role_card_viewpager)).getCurrentItem());
        // Role names load asynchronously, so the test polls for the second game's role and, after
        // switching back, for the first game's role.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(activity.findViewById(R.id.role_card_viewpager), "白起小白") != null;
            }
        });
        tabs.getChildAt(0).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(activity.findViewById(R.id.role_card_viewpager), "舞者小白") != null;
            }
        });
        // roleIcon climbs from the name text to the card holding the icon; tapping the icon opens
        // the image selector used for avatars.
        roleIcon(withText(activity.findViewById(R.id.role_card_viewpager), "舞者小白")).performClick();
        activity.findViewById(R.id.image_select_album).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The result is delivered while the activity is paused and resume follows, the order of a
        // real return from the picker.
        controller.pause();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(imageFile())));
        controller.resume();
        activity.findViewById(R.id.image_crop_confirm).performClick();
        final JSONObject role = server.find("roles", "roleId", "900101");
        // Done when the server role has a non-empty roleIcon that equals the card icon's content
        // description; the length check keeps an empty value from matching.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View icon = withText(activity.findViewById(R.id.role_card_viewpager), "舞者小白");
                return icon != null && role.optString("roleIcon").length() > 0 && role.optString("roleIcon").equals(roleIcon(icon).getContentDescription());
            }
        });
        assertNotNull(server.getFile(role.getString("roleIcon")));
    }

    @Test
    public void aFriendsPageOpensTheChat() throws Exception {
        // 10002 is a friend of 10001, so the page offers to send a message and hides the edit
        // control.
        Activity activity = open(10002);
        assertEquals("星光的主页", text(activity, R.id.tgt_fragment_title));
        assertEquals("发消息", text(activity, R.id.addfriend_or_sendmsg_text));
        assertFalse(shown(activity.findViewById(R.id.edit_text)));
        // Opening the chat passes the friend's id as the chat contact key and finishes the
        // homepage.
        activity.findViewById(R.id.addfriend_or_sendmsg_btn).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlatformChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(10002L, chat.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStrangerBecomesAFriendAndTheChatOpens() throws Exception {
        // 10006 is not yet a friend; adding needs a server round trip, so the test polls for the
        // page finishing before checking the toast and the started chat.
        final Activity activity = open(10006);
        assertEquals("加为好友并聊天", text(activity, R.id.addfriend_or_sendmsg_text));
        activity.findViewById(R.id.addfriend_or_sendmsg_btn).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("添加好友成功", ShadowToast.getTextOfLatestToast());
        assertEquals(10006L, shadowOf(activity).getNextStartedActivity().getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", 0));
        // Both sides change: 10006's server record gets a friend entry of type 0, and the local
        // friendship manager reports the friendship.
        assertEquals(0, server.find("users", "userId", "10006").getJSONArray("friends").getJSONObject(0).getInt("type"));
        assertTrue(AppFriendShipManager.getInstance().isAppFriend(10006, 10001));
    }

    @Test
    public void cancellingTheBlacklistMakesTheUserAStrangerToAdd() throws Exception {
        // 10003 is blacklisted, so the page shows the cancel-blacklist button in place of the
        // add-or-message button.
        final Activity activity = open(10003);
        assertTrue(shown(activity.findViewById(R.id.cancel_blacklist_btn)));
        assertFalse(shown(activity.findViewById(R.id.addfriend_or_sendmsg_btn)));
        activity.findViewById(R.id.cancel_blacklist_btn).performClick();
        // Idles so the "del_blacklist" dialog fragment is attached before it is looked up.
        ShadowLooper.idleMainLooper();
        View dialog = ((PersonalHomePageActivity) activity).getSupportFragmentManager().findFragmentByTag("del_blacklist").getView();
        assertEquals("取消黑名单", text(dialog, R.id.dialog_title));
        dialog.findViewById(R.id.dialog_confirm).performClick();
        waitFor(activity, R.id.addfriend_or_sendmsg_text, "加为好友并聊天");
        assertFalse(shown(activity.findViewById(R.id.cancel_blacklist_btn)));
        // After confirming, the button offers adding again and the second entry of 10001's friends
        // list has type 1 on the server.
        assertEquals(1, server.find("users", "userId", "10001").getJSONArray("friends").getJSONObject(1).getInt("type"));
    }

    @Test
    public void anUnknownUsersPageShowsTheServersError() throws Exception {
        // 99999 has no server record; the server's error appears as a toast and the tip view is
        // shown in place of a profile.
        final Activity activity = open(99999);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "用户不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(shown(activity.findViewById(R.id.msg_tip)));
        // Resetting the toasts means the second wait needs a new toast caused by the button tap,
        // not the one left from loading.
        ShadowToast.reset();
        activity.findViewById(R.id.addfriend_or_sendmsg_btn).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "用户不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A failed request keeps the page open instead of moving on to a chat.
        assertFalse(activity.isFinishing());
    }

    /** Signs 10001 in and opens the page of the user (0: one's own) once it has loaded. */
    private Activity open(long userId) throws Exception {
        // 10001 signs in whatever page is opened; waiting for the friendship with 10003 means
        // friendship data is loaded before the page is built, which the friend, stranger and
        // blacklist cases check.
        signIn("10001");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppFriendShipManager.getInstance().getShip(10003, 10001) != null;
            }
        });
        Intent intent = new Intent().putExtra("personal_homepage_user_id", userId);
        // setup runs the activity through create, start and resume; the controller is kept for
        // later recreate, pause and resume calls.
        controller = Robolectric.buildActivity(PersonalHomePageActivity.class, intent).setup();
        final Activity activity = controller.get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A hidden progress bar is taken as the page having finished loading.
                return !shown(activity.findViewById(R.id.progressbar));
            }
        });
        return activity;
    }

    private static HeadIconGridView grid(Activity activity) {
        return (HeadIconGridView) activity.findViewById(R.id.headicon_view);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Same lookup within any view tree, used for dialog fragment views and other activities.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the TextView with this id shows exactly the text.
     */
    private static void waitFor(final Activity activity, final int id, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(activity, id));
            }
        });
    }

    /** Waits until the grid shows these avatars in this order (null: the add tile). */
    private static void waitForAvatars(final Activity activity, final String... urls) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> shown = new ArrayList<>();
                // A null content description stands for the add tile; the list must equal the
                // expected URLs in length and order, so a missing or extra tile keeps the wait
                // going.
                for (View view : avatarViews(activity)) {
                    shown.add(view.getContentDescription() == null ? null : view.getContentDescription().toString());
                }
                return shown.equals(Arrays.asList(urls));
            }
        });
    }

    /** The grid's item views in the order they are laid out. */
    private static List<View> avatarViews(Activity activity) {
        ViewGroup grid = grid(activity);
        // Lays the grid out at a fixed width of 400 with unbounded height so the children's left
        // edges are known.
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        grid.layout(0, 0, 400, grid.getMeasuredHeight());
        List<View> views = new ArrayList<>();
        // The outer loop walks slots at lefts 0, 100, 200 and so on, collecting every child at
        // each; children at lefts 200, 0 and 100 come back as the second, third, then first child.
        for (int position = 0; position < grid.getChildCount(); position++) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (grid.getChildAt(i).getLeft() == position * 100) {
                    views.add(grid.getChildAt(i));
                }
            }
        }
        return views;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime; coordinates are in the view's own
        // frame, and the event goes back to the pool after dispatch since obtain took it from
        // there.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A picture on the device: a PNG of the server's seed files. */
    private static File imageFile() throws Exception {
        return seedFile("a10006_1.png");
    }

    /** The picture of the role card that shows the view. */
    private static View roleIcon(View view) {
        // Climbs parent views until one holds the role icon id, so any view inside a role card
        // leads to its icon.
        while (view.findViewById(R.id.tgt_myrole_iv_role_icon) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(R.id.tgt_myrole_iv_role_icon);
    }
}
