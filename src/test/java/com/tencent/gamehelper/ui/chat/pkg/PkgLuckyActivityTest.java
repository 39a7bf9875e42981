/*
 * Tests the red-packet record and detail screens for user 10001 once a current role exists.
 * PkgRecordActivity lists the role's packets, and tapping one starts PkgLuckyActivity with the
 * packet JSON under PKG_MSG_JSON. The detail shows the role, amount and message and then loads the
 * receivers from the server. open() builds the detail screen from hand-written JSON to cover a
 * packet nobody took and a packet the server does not know.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.AppTest;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.xw.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PkgLuckyActivityTest extends AppTest {

    @Test
    public void theRecordListsTheRolesPacketsAndOneShowsTheRoleTheAmountAndItsReceivers() throws Exception {
        signInWithRole();
        final Activity record = Robolectric.setupActivity(PkgRecordActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until both packets of the test data have loaded into the record list.
                return list(record).getCount() == 2;
            }
        });
        // Each record item is a string of the message, two spaces and the amount.
        assertEquals("恭喜发财  100", list(record).getItemAtPosition(0));
        // A null view is passed; only position 0 and id 0 go to the item listener.
        list(record).performItemClick(null, 0, 0);
        Intent detail = shadowOf(record).getNextStartedActivity();
        assertEquals("920201", new JSONObject(detail.getStringExtra("PKG_MSG_JSON")).getString("moneyId"));

        final Activity activity = Robolectric.buildActivity(PkgLuckyActivity.class, detail).setup().get();
        assertEquals("我的红包", text(activity, R.id.title));
        assertEquals("舞者小白", text(activity, R.id.tv_pkg_rolename));
        assertEquals("Lv58", text(activity, R.id.tv_pkg_level));
        assertEquals("100", text(activity, R.id.tv_pkg_money));
        assertEquals("恭喜发财", text(activity, R.id.tv_pkg_msg));
        // iv_pkg_ping is visible for this packet; the receiverType 1 packet below hides it.
        assertTrue(shown(activity.findViewById(R.id.iv_pkg_ping)));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) activity.findViewById(R.id.lv_pkg_sent)).getCount() == 2;
            }
        });
        // The count line reads 2 received of 5, once both receivers have loaded.
        assertEquals("已领取2/5个", text(activity, R.id.tv_pkg_distribute));
        assertEquals("月光仙子", ((JSONObject) ((ListView) activity.findViewById(R.id.lv_pkg_sent)).getItemAtPosition(1)).getString("roleName"));
        // The progress bar is hidden once the receivers are shown.
        assertFalse(shown(activity.findViewById(R.id.pkg_progres_bar)));

        activity.findViewById(R.id.tv_pkg_tips_sent).performClick();
        assertEquals(PkgRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPacketNobodyTookOrAnUnknownOneShowsTheEmptyList() throws Exception {
        signInWithRole();
        final Activity empty = open("{\"packet\":20,\"message\":\"舞团活动\",\"receiverType\":1,\"moneyId\":\"920202\"}");
        assertFalse(shown(empty.findViewById(R.id.iv_pkg_ping)));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(empty.findViewById(R.id.pkg_empty_view));
            }
        });
        // The received count comes from the server's answer, and no receivers means the empty
        // view.
        assertEquals("已领取0/2个", text(empty, R.id.tv_pkg_distribute));

        // moneyId "1" is unknown on the server, which gives the empty view and a toast.
        final Activity unknown = open("{\"packet\":5,\"message\":\"?\",\"moneyId\":\"1\"}");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(unknown.findViewById(R.id.pkg_empty_view));
            }
        });
        assertEquals("红包不存在", ShadowToast.getTextOfLatestToast());
    }

    private void signInWithRole() throws Exception {
        signIn("10001");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the current role, which the record list and the detail screen use.
                return AccountMgr.getInstance().getCurrentRole() != null;
            }
        });
    }

    private Activity open(String packet) {
        return Robolectric.buildActivity(PkgLuckyActivity.class, new Intent().putExtra("PKG_MSG_JSON", packet)).setup().get();
    }

    private static ListView list(Activity activity) {
        // The record list is taken as the first child of the content view, so the list must be the
        // root of that screen's layout.
        return (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
