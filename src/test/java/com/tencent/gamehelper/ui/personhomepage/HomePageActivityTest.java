/*
 * Runs the personal home page against the test server in six tests: the viewer's own page, a
 * friend's page, a stranger's and a blacklisted user's pages, a viewer without a role, an admin
 * viewer, and a role card reloaded after the server stops and restarts. Each test starts through
 * open, which signs in when needed, builds the page and stores its controller and activity in the
 * fields. Tests then poll the screen with waitUntil and the small Callable factories below.
 * Started screens are taken in order through started or menu and are often built as their own
 * activities. Results are checked in the server state, found by user id.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.AppTest;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.account.AccountManageActivity2;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.main.ReportActivity;
import com.tencent.gamehelper.ui.moment.ContactMomentFragment;
import com.tencent.gamehelper.ui.moment.GalleryFragment;
import com.tencent.gamehelper.ui.moment.MineMomentFragment;
import com.tencent.gamehelper.utils.DateUtils;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.gamehelper.xw.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomePageActivityTest extends AppTest {
    /**
     * Set by open. The remark test pauses and resumes through it to re-run the page's lifecycle.
     */
    private ActivityController<HomePageActivity> controller;
    private HomePageActivity activity;

    @Test
    public void ownPageShowsTheProfileTheXwRoleCardAndTheOwnMoments() throws Exception {
        // A user id of 0 opens the viewer's own page. Waiting on the role name keeps the later
        // reads from running before the page has loaded.
        open("10001", 0);
        waitFor(R.id.tv_role_name, "舞者小白");
        assertEquals("舞者小白", text(activity, R.id.nick_name));
        // The three counts are joined with spaces, so one assertion checks all of them in order.
        assertEquals("1 0 2", text(activity, R.id.followed_num) + " " + text(activity, R.id.today_num) + " " + text(activity, R.id.total_num));
        assertEquals("电信一区 浪漫满屋", text(activity, R.id.area_server_view));
        assertEquals("Lv.58 | 星光舞团", text(activity, R.id.tv_level_and_area));
        assertEquals("在线", text(activity, R.id.tv_online_state));
        View bar = activity.findViewById(R.id.ll_bottom_bar_container);
        assertNotNull(withText(bar, "贡献1.2W|副团长"));
        assertNotNull(withText(bar, "心动值5200"));
        // On the viewer's own page the more menu and the bottom container stay hidden.
        assertFalse(shown(activity.findViewById(R.id.home_page_more_menu)));
        assertFalse(shown(activity.findViewById(R.id.bottom_container)));
        // the moments tab lists the own moments; the forwarded one's author opens the author's page
        ListView moments = list(MineMomentFragment.class, 2);
        // Row 1 is the forwarded moment, and getView builds that row straight from the adapter.
        // The first clickable span of its text is the author's name, and its click starts a new
        // home page.
        TextView forward = (TextView) moments.getAdapter().getView(1, null, moments).findViewById(R.id.textView_content);
        ((Spanned) forward.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(forward);
        HomePageActivity author = Robolectric.buildActivity(HomePageActivity.class, started(HomePageActivity.class)).setup().get();
        waitUntil(shownText(author, R.id.nick_name, "星光"));

        // Each role button opens the web view on the same role page, varying only the page
        // parameter. Each click is checked before the next because started takes intents in the
        // order they were queued.
        activity.findViewById(R.id.btn_assets).performClick();
        assertEquals(server.getUrl() + "/files/xw_role.html?page=assets&roleId=900101", started(WebViewActivity.class).getStringExtra("open_url"));
        activity.findViewById(R.id.btn_pet).performClick();
        assertEquals(server.getUrl() + "/files/xw_role.html?page=pet&roleId=900101", started(WebViewActivity.class).getStringExtra("open_url"));
        ((View) withText(bar, "星光舞者").getParent().getParent()).performClick();
        assertEquals(server.getUrl() + "/files/xw_role.html?page=partner&roleId=900101", started(WebViewActivity.class).getStringExtra("open_url"));
        activity.findViewById(R.id.iv_role_head).performClick();
        started(PrivateInfoActivity.class);
        activity.findViewById(R.id.followed_layout).performClick();
        // The visit history of one's own page opens with the viewer's id and type 0.
        Intent visits = started(VisitHistoryActivity.class);
        assertEquals(10001, visits.getLongExtra("userId", 0));
        assertEquals(0, visits.getIntExtra("type", -1));
    }

    @Test
    public void friendPageSendsAMessageToTheRoleShownAndTakesARemarkAndAReport() throws Exception {
        // Opening a friend's page must record a visit from the viewer under that friend's entry on
        // the server.
        open("10001", 10002);
        waitFor(R.id.tv_role_name, "星光舞者");
        assertTrue(shown(activity.findViewById(R.id.send_msg_btn)));
        assertFalse(shown(activity.findViewById(R.id.add_friend_btn)));
        assertEquals("10001", byUser(server.find("users", "userId", "10002").getJSONArray("visits"), "10001").getString("userId"));
        activity.findViewById(R.id.btn_assets).performClick();
        // On another user's page the assets button shows a toast instead of the role page.
        assertEquals("无法查看他人背包", ShadowToast.getTextOfLatestToast());
        list(ContactMomentFragment.class, 4);

        activity.findViewById(R.id.send_msg_btn).performClick();
        Intent chat = started(ChatActivity.class);
        // The chat opens with the contact and role keys of the friend's shown role. Its title is
        // the role name, not the nick name.
        assertEquals(910001, chat.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", 0));
        assertEquals(900101, chat.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", 0));
        assertEquals("星光舞者", Robolectric.buildActivity(ChatActivity.class, chat).setup().get().getTitle());

        // Menu item 0 opens the remark screen. Saving must finish it and store the remark under
        // the friend's id in the viewer's remarks.
        Activity remark = Robolectric.buildActivity(RemarkActivity.class, menu(0)).setup().get();
        ((EditText) remark.findViewById(R.id.remark_input)).setText("小星");
        remark.findViewById(R.id.remark_save).performClick();
        waitUntil(finished(remark));
        assertEquals("小星", byUser(server.find("users", "userId", "10001").getJSONArray("remarks"), "10002").getString("remark"));
        // Pausing and resuming makes the page read the remark again, so the name shows as the
        // remark followed by the nick name in brackets.
        controller.pause().resume();
        assertEquals("小星(星光)", text(activity, R.id.nick_name));

        // Item 3 opens the report screen. Submitting with an empty reason only shows a toast,
        // while a filled reason finishes the screen and stores a report of type 2.
        Activity report = Robolectric.buildActivity(ReportActivity.class, menu(3)).setup().get();
        assertEquals("举报 星光", text(report, R.id.report_target));
        report.findViewById(R.id.report_submit).performClick();
        waitUntil(toast("请填写举报理由"));
        ((EditText) report.findViewById(R.id.report_reason)).setText("发布广告");
        report.findViewById(R.id.report_submit).performClick();
        waitUntil(finished(report));
        JSONObject kept = server.getState().getJSONArray("reports").getJSONObject(0);
        assertEquals("10001 10002 2 发布广告", kept.getString("userId") + " " + kept.getString("targetUserId") + " " + kept.getInt("type") + " " + kept.getString("reason"));
    }

    @Test
    public void strangerIsAddedAsAFriendAndABlacklistedUserTakenOffTheBlacklist() throws Exception {
        // User 10006 is a stranger without a role, so neither the bind button nor the send button
        // appears.
        open("10001", 10006);
        waitFor(R.id.no_role_msg, "您的好友没有添加游戏角色");
        assertFalse(shown(activity.findViewById(R.id.bind_role_btn)));
        assertFalse(shown(activity.findViewById(R.id.send_msg_btn)));
        activity.findViewById(R.id.add_friend_btn).performClick();
        waitUntil(shownView(R.id.send_msg_btn));
        assertFalse(shown(activity.findViewById(R.id.add_friend_btn)));
        assertEquals("添加好友成功", ShadowToast.getTextOfLatestToast());
        // Adding the friend stores an entry of type 0 in the viewer's friend list.
        assertEquals(0, byUser(server.find("users", "userId", "10001").getJSONArray("friends"), "10006").getInt("type"));

        // The viewer is already signed in, so open only builds a new page for the blacklisted user
        // 10003. That page replaces the activity the view checks read.
        open("10001", 10003);
        waitUntil(shownView(R.id.del_blacklist_btn));
        assertFalse(shown(activity.findViewById(R.id.add_friend_btn)));
        activity.findViewById(R.id.del_blacklist_btn).performClick();
        // The confirm dialog is a fragment. Idling the main looper lets its transaction run, so it
        // can be found by tag.
        ShadowLooper.idleMainLooper();
        CustomDialogFragment dialog = (CustomDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("del_blacklist");
        dialog.getView().findViewById(R.id.dialog_confirm).performClick();
        waitUntil(shownView(R.id.add_friend_btn));
        // Taking the user off the blacklist leaves the friend entry with type 1 and shows the add
        // button again.
        assertEquals(1, byUser(server.find("users", "userId", "10001").getJSONArray("friends"), "10003").getInt("type"));
    }

    @Test
    public void ownPageWithoutARoleOffersBindingAndTheAlbumOpensAPhoto() throws Exception {
        // User 10070 has no role, so its own page shows the bind prompt, and the button opens
        // account management.
        open("10070", 0);
        waitFor(R.id.no_role_msg, "你还没有绑定角色信息，快去绑定查看吧！");
        activity.findViewById(R.id.bind_role_btn).performClick();
        started(AccountManageActivity2.class);

        // The album tab is picked by its label. Its list uses the same list id as the moment tabs.
        withText(activity.findViewById(R.id.tab_view), "相册").performClick();
        ListView album = list(GalleryFragment.class, 2);
        View second = album.getChildAt(1);
        // Rows are grouped by day, newest first: the first day has 3 photos and the second has 1.
        assertEquals(DateUtils.formatDate(1700460000, "yyyy年MM月dd日"), text(album.getChildAt(0), R.id.image_time));
        assertEquals(DateUtils.formatDate(1700287200, "yyyy年MM月dd日"), text(second, R.id.image_time));
        assertEquals(3, ((GridView) album.getChildAt(0).findViewById(R.id.image_grid)).getCount());
        GridView grid = (GridView) second.findViewById(R.id.image_grid);
        assertEquals(1, grid.getCount());
        // Clicking the second day's single photo opens the detail for feed 970002. Its pager shows
        // 4/4, the last of the 3 + 1 = 4 photos.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent photo = started(AlbumDetailActivity.class);
        assertEquals(970002, photo.getLongExtra("feedId", 0));
        assertEquals("4/4", text(Robolectric.buildActivity(AlbumDetailActivity.class, photo).setup().get(), R.id.head_pager_index));
    }

    @Test
    public void anAdminHoldingTheAreaCopiesTheIdsOfThePage() throws Exception {
        // Viewer 10071 is an admin looking at 10001's page. A press on the area line copies ids
        // only when held long enough.
        open("10071", 10001);
        waitFor(R.id.tv_role_name, "舞者小白");
        View area = activity.findViewById(R.id.area_server_layout);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // A 1000 ms press leaves the clipboard empty and a 5000 ms press fills it, so the
        // threshold the test relies on lies between them.
        press(area, 1000);
        assertNull(clipboard.getPrimaryClip());
        press(area, 5000);
        // The clip holds the names and ids Base64 encoded, and decoding gives the four lines.
        assertEquals("userName: 舞者小白\nroleName: 舞者小白\nuserId: 10001\nroleId: 900101",
                new String(Base64.decode(clipboard.getPrimaryClip().getItemAt(0).getText().toString(), Base64.DEFAULT)));
    }

    @Test
    public void aCardThatFailedToLoadShowsOnceThePageIsPulledAgain() throws Exception {
        open("10001", 10006);
        waitFor(R.id.no_role_msg, "您的好友没有添加游戏角色");
        // The port is kept so the server can start again at the same address the app already uses.
        int port = Uri.parse(server.getUrl()).getPort();
        server.stop();
        pull();
        // With the server down, the pull fails, shows the network toast and the retry text, and
        // hides the bind button.
        waitFor(R.id.no_role_msg, "加载失败，请下拉刷新重试~");
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(activity.findViewById(R.id.bind_role_btn)));
        server = AppServer.start(port);
        // The restarted server's role 900601 is marked for display before the second pull. That
        // pull must then show its card with name and area.
        server.find("roles", "roleId", "900601").put("display", 1);
        pull();
        waitFor(R.id.tv_role_name, "风铃儿");
        assertEquals("网通一区 梦幻舞台", text(activity, R.id.area_server_view));
    }

    /**
     * Signs in only when no account is held yet, so a second open in the same test reuses the
     * first sign-in. The wait for game info makes sure sign-in has finished before the page is
     * built. The userId goes in as a long extra, with 0 meaning the own page.
     */
    private void open(String viewer, long userId) throws Exception {
        if (AccountMgr.getInstance().getPlatformAccountInfo() == null) {
            signIn(viewer);
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return AccountMgr.getInstance().getCurrentGameInfo() != null;
                }
            });
        }
        controller = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class).putExtra("userId", userId)).setup();
        activity = controller.get();
    }

    /** Pulls the role card list down, as the user does to load it again. */
    private void pull() throws Exception {
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener. Reading it
        // by reflection and calling onRefresh runs the listener a swipe would call, without
        // simulating the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.home_page_swipe))).onRefresh();
    }

    private void waitFor(int id, String text) throws Exception {
        waitUntil(shownText(activity, id, text));
    }

    /**
     * Static, with the activity passed in, so it can also wait on a page other than the current
     * one, such as the author's page.
     */
    private static Callable<Boolean> shownText(final Activity screen, final int id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View view = screen.findViewById(id);
                // shown is checked first, so a hidden view with the right text does not count.
                return shown(view) && text.equals(((TextView) view).getText().toString());
            }
        };
    }

    /**
     * Reads the activity field on each call, so after open replaces the page it checks the new
     * one.
     */
    private Callable<Boolean> shownView(final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(activity.findViewById(id));
            }
        };
    }

    private static Callable<Boolean> finished(final Activity screen) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        };
    }

    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares against the latest toast only.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /** The list of the tab's page of that class, once it has count rows. */
    private ListView list(final Class<? extends Fragment> page, final int count) throws Exception {
        // A one-element array lets the anonymous Callable hand the found list back to the method.
        final ListView[] found = new ListView[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All fragments are scanned on every poll because the tab's fragment may gain its
                // view later. If several match, the last one with a view wins.
                for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                    if (page.isInstance(fragment) && fragment.getView() != null) {
                        found[0] = (ListView) fragment.getView().findViewById(R.id.moment_listview);
                    }
                }
                return found[0] != null && found[0].getAdapter() != null && found[0].getAdapter().getCount() == count;
            }
        });
        return found[0];
    }

    private Intent started(Class<? extends Activity> screen) {
        // Takes the oldest intent not yet taken, so calls must follow the order the screens were
        // started. It then checks that the intent targets the expected class.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Chooses the more menu's item at the index; the screen it opens. */
    private Intent menu(int index) {
        // Opens the more menu, then clicks the item at the index in the latest dialog's list. A
        // null view is enough for the list click handler.
        activity.findViewById(R.id.home_page_more_menu).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, index, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void press(View view, long millis) {
        // Both events share the down time now, and the up event's time is now + millis. Idling the
        // main looper for millis in between runs callbacks delayed up to that time, which is how a
        // press of that length is made.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + millis, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static JSONObject byUser(JSONArray list, String userId) {
        // Returns the first object whose userId string equals the given id, or null if none
        // matches.
        for (int i = 0; i < list.length(); i++) {
            if (list.optJSONObject(i).optString("userId").equals(userId)) {
                return list.optJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Two overloads find the view from an activity or from a view root and cast it to TextView to
     * read its text.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
