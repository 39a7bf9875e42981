/*
 * Drives the moment message page through the shared moment test base. One test checks that opening
 * the more menu clears its red point and starts the message page with eleven rows, and that a
 * twelfth row loads after the last row is brought into view. The other checks that a row opens its
 * moment, and that a row's reply button opens the moment page where an answer is posted. Each step
 * is checked both on screen and in the server state.
 */
package com.tencent.gamehelper.ui.moment.message;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tencent.gamehelper.model.FeedMsg;
import com.tencent.gamehelper.ui.moment.MomentPageTest;
import com.tencent.gamehelper.ui.moment.SingleMomentActivity;
import com.tencent.gamehelper.xw.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageMomentActivityTest extends MomentPageTest {

    @Test
    public void messagesOfOnesMomentsComeInTwoPagesAndClearTheRedPoint() throws Exception {
        openMoments();
        assertTrue(shown(activity.findViewById(R.id.more_menu_red_point)));
        // The message page is built from the intent this click starts.
        activity.findViewById(R.id.more_menu).performClick();
        assertFalse(shown(activity.findViewById(R.id.more_menu_red_point)));
        final ListView list = messages(nextStarted(), 11);
        View first = messageRow(list, 0);
        assertTrue(shown(withText(first.findViewById(R.id.message_title_name_layout), "舞步")));
        assertEquals("一起一起", text(first, R.id.reply_content));
        assertEquals("转发一下", text(first, R.id.summary));
        assertTrue(shown(first.findViewById(R.id.message_title_reply)));
        assertFalse(shown(messageRow(list, 1).findViewById(R.id.message_title_reply)));
        assertEquals("赞了你的动态", text(messageRow(list, 1), R.id.reply_content));
        // The server must hold a read time for the viewer once the list has been shown.
        assertTrue(server.find("users", "userId", "10001").getLong("msgReadTime") > 0);

        // Laying out row 10, the last of the eleven, is what the test relies on to make the list
        // ask for the next page. The wait expects exactly one more row, 11 + 1 = 12.
        messageRow(list, 10);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 12;
            }
        });
        assertEquals("赞了你的动态", text(messageRow(list, 11), R.id.reply_content));
        // The extra row's own time stamp identifies which message arrived in the second page.
        assertEquals(1700001000, ((FeedMsg) list.getAdapter().getItem(11)).f_time);
    }

    @Test
    public void aMessageOpensItsMomentAndItsReplyAnswersTheComment() throws Exception {
        openMoments();
        activity.findViewById(R.id.more_menu).performClick();
        ListView list = messages(nextStarted(), 11);
        MessageMomentActivity page = (MessageMomentActivity) list.getContext();
        // Row 1 is a like message. Clicking it must start its moment with the feed and game ids
        // carried as extras.
        messageRow(list, 1).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(940006, open.getLongExtra("feedId", 0));
        assertEquals(10020, open.getIntExtra("feedGameId", 0));

        // Only row 0 has a reply button, as the first test checks.
        messageRow(list, 0).findViewById(R.id.message_title_reply).performClick();
        Intent reply = shadowOf(page).getNextStartedActivity();
        assertEquals(SingleMomentActivity.class.getName(), reply.getComponent().getClassName());
        final ListView detail = detail(reply);
        answerDialog("好呀", DialogInterface.BUTTON_POSITIVE);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The comment line joins the viewer's name, the replied user's name and the
                // answer, so the answer must be linked to the first message's author.
                return text(row(detail, 940006), R.id.feed_comment_content).contains("舞者小白 回复 舞步：好呀");
            }
        });
        JSONObject answer = moment(940006).getJSONArray("commentList").getJSONObject(1);
        // Index 1 is the moment's second comment, and it must store user 10021 as the one replied
        // to.
        assertEquals(10021, answer.getLong("replyUserId"));
    }

    /**
     * Builds the message page from the given intent and waits until its list has an adapter with
     * exactly count rows. The adapter is checked for null first because it may be set after setup
     * returns.
     */
    private static ListView messages(Intent intent, final int count) throws Exception {
        MessageMomentActivity page = Robolectric.buildActivity(MessageMomentActivity.class, intent).setup().get();
        final ListView list = (ListView) page.findViewById(R.id.message_list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
        return list;
    }

    /** The message row at the position, scrolled into view. */
    private static View messageRow(ListView list, int position) {
        // ListView keeps child views only for visible rows. The row is therefore selected, and the
        // list is measured and laid out again at its current size so children are made around it.
        // getChildAt then needs the offset from the first visible position: position 10 with first
        // visible 6 gives child 4.
        list.setSelection(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
