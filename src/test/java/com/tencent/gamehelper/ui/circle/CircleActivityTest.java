/*
 * Drives the circle page in Robolectric against the test server that the inherited `server` field
 * reaches. The first test checks the info the page shows for a circle and that each tappable area
 * starts the right screen with the right extras. The second follows the join request through the
 * confirm screen and back. The third covers a member and an unknown circle id. `openCircle` signs
 * in and waits for the page's asynchronous load, and `firstRow` opens a started list screen and
 * waits for its rows, so every check runs on loaded data.
 */
package com.tencent.gamehelper.ui.circle;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.AppTest;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.ChatMembersActivity;
import com.tencent.gamehelper.ui.personhomepage.VisitHistoryActivity;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.gamehelper.xw.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CircleActivityTest extends AppTest {

    @Test
    public void theCirclePageShowsTheCircleAndItsLinksOpenTheirScreens() throws Exception {
        // User 10001 is offered the join button, as the last check of this block confirms, which
        // is what the second test relies on.
        final Activity activity = openCircle("10001", 950001);
        assertEquals("炫舞爱好者", activity.getTitle().toString());
        assertEquals("深圳市南山区", text(activity, R.id.circle_location_txt));
        assertEquals("4", text(activity, R.id.circle_member_num_txt));
        assertEquals("Lv.5", text(activity, R.id.circle_active_level));
        assertEquals("第3名", text(activity, R.id.cicle_rank));
        assertEquals("3", text(activity, R.id.cicle_pv));
        assertNotNull(withText(activity.findViewById(R.id.top_list), "No.1 星光"));
        assertNotNull(withText(activity.findViewById(R.id.top_list), "No.3 舞步"));
        assertEquals("2人在线", text(activity, R.id.online_text));
        // The two children agree with the "2人在线" online count above, and each avatar carries its
        // nickname as content description.
        ViewGroup avatars = (ViewGroup) activity.findViewById(R.id.avatar_list);
        assertEquals(2, avatars.getChildCount());
        assertEquals("月光", avatars.getChildAt(1).getContentDescription());
        assertTrue(shown(activity.findViewById(R.id.circle_join)));

        // `getNextStartedActivity` removes the intent it returns, so each click is followed by
        // exactly one read and every assertion sees only the intent from its own click.
        activity.findViewById(R.id.circle_member_num_txt_layout).performClick();
        // The 4 rows awaited match the member count of 4 shown on the page.
        assertEquals("星光", firstRow(shadowOf(activity).getNextStartedActivity(), ChatMembersActivity.class, 4));
        activity.findViewById(R.id.cicle_pv_layout).performClick();
        assertEquals("舞者小白", firstRow(shadowOf(activity).getNextStartedActivity(), VisitHistoryActivity.class, 3));

        activity.findViewById(R.id.circle_active_level_layout).performClick();
        // The active-level link is checked by really opening `WebViewActivity`, whose WebView is
        // the first child of its content view; the expected URL is the server address plus a file
        // path built from circle id 950001.
        Activity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.getUrl() + "/files/c950001_active.html", shadowOf(webView).getLastLoadedUrl());
        // Unlike the active-level link, the rank link is checked only through the `open_url` extra
        // of its intent, without building the page.
        activity.findViewById(R.id.cicle_rank_layout).performClick();
        assertEquals(server.getUrl() + "/files/c950001_rank.html", shadowOf(activity).getNextStartedActivity().getStringExtra("open_url"));

        activity.findViewById(R.id.online_text).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The online text opens a group chat, so the chat type is 1, with contact key 950101 and
        // role key 900101.
        assertEquals(950101, chat.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", 0));
        assertEquals(900101, chat.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", 0));
        assertEquals(1, chat.getIntExtra("key_chat_type", 0));
    }

    @Test
    public void aJoinRequestNeedsAMessageAndThenThePageShowsTheUserIn() throws Exception {
        final Activity circle = openCircle("10001", 950001);
        circle.findViewById(R.id.circle_join).performClick();
        // The join screen is started for a result; `request` keeps its intent so the same intent
        // can be passed back through `receiveResult` after the confirm screen finishes.
        ShadowActivity.IntentForResult request = shadowOf(circle).getNextStartedActivityForResult();
        final Activity confirm = Robolectric.buildActivity(CircleJoinConfirmActivity.class, request.intent).setup().get();
        EditText message = (EditText) confirm.findViewById(R.id.edit_name);
        assertEquals("大家好，我是舞者小白", message.getText().toString());

        // An empty message is refused with a toast, and the confirm screen must stay open.
        message.setText("");
        confirm.findViewById(R.id.funcation).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "请输入有效信息".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(confirm.isFinishing());

        message.setText("想一起跳舞");
        confirm.findViewById(R.id.funcation).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return confirm.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        // The accepted request is appended to the server's circle record, so the new member is the
        // last entry of `members` and carries the typed message.
        JSONArray members = server.find("circles", "circleId", "950001").getJSONArray("members");
        JSONObject joined = members.getJSONObject(members.length() - 1);
        assertEquals("10001", joined.getString("userId"));
        assertEquals("想一起跳舞", joined.getString("msg"));

        // Handing `RESULT_OK` back to the circle page makes it reload: the member count goes from
        // 4 to 5 and the join button hides.
        shadowOf(circle).receiveResult(request.intent, Activity.RESULT_OK, null);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "5".equals(text(circle, R.id.circle_member_num_txt));
            }
        });
        assertFalse(shown(circle.findViewById(R.id.circle_join)));
    }

    @Test
    public void aMemberIsNotOfferedToJoinAndAnUnknownCircleIsAnError() throws Exception {
        // User 10002 is already in circle 950001, so the page shows no join button.
        Activity member = openCircle("10002", 950001);
        assertFalse(shown(member.findViewById(R.id.circle_join)));

        final Activity unknown = Robolectric.buildActivity(CircleActivity.class,
                new Intent().putExtra("circleId", 950999L)).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "圈子不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(shown(unknown.findViewById(R.id.circle_join)));
    }

    /** Signs the user in and opens the circle's page once its info is shown. */
    private Activity openCircle(String userId, long circleId) throws Exception {
        signIn(userId);
        // The page is built only once `AccountMgr` has current game info, so it does not start
        // before sign-in has finished.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountMgr.getInstance().getCurrentGameInfo() != null;
            }
        });
        final Activity activity = Robolectric.buildActivity(CircleActivity.class,
                new Intent().putExtra("circleId", circleId)).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-empty circle name is taken as the sign that the circle info has arrived.
                return text(activity, R.id.circle_name_txt).length() > 0;
            }
        });
        return activity;
    }

    /** Opens the list screen the intent names and gives its first row once it has that many. */
    private static String firstRow(Intent intent, Class<? extends Activity> screen, final int rows) throws Exception {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The screen's root view is expected to be a `ListView`; the cast fails otherwise.
        final ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() == rows;
            }
        });
        // The cast assumes the list's adapter holds plain strings.
        return (String) list.getItemAtPosition(0);
    }

    private static String text(Activity activity, int id) {
        // Throws if the id is missing from the layout or is not a `TextView`.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
