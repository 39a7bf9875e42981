/*
 * Checks the single moment detail screen. Opened from a forward row, it shows the forwarded
 * original and takes a comment that is stored on the server and reaches the feed after a refresh.
 * For an unknown id it toasts the server's message.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.tencent.gamehelper.xw.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class SingleMomentActivityTest extends MomentPageTest {

    @Test
    public void detailFromAFeedRowTakesACommentThatTheFeedThenShows() throws Exception {
        openMoments();
        final ListView feed = feed(FriendMomentFragment.class, 6);
        // The content of forward 940006 opens the original 930001, passing its game id 10020.
        row(feed, 940006).findViewById(R.id.rl_content_bkg).performClick();
        Intent intent = nextStarted();
        assertEquals(10020, intent.getIntExtra("feedGameId", 0));
        final ListView detail = detail(intent);
        assertEquals("今晚一起跳舞", text(row(detail, 930001), R.id.textView_content));
        row(detail, 930001).findViewById(R.id.feed_attach_comment).performClick();
        answerDialog("一起跳", DialogInterface.BUTTON_POSITIVE);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(row(detail, 930001), R.id.feed_comment_content).equals("舞者小白：一起跳");
            }
        });
        assertEquals("一起跳", moment(930001).getJSONArray("commentList").getJSONObject(0).getString("text"));

        // The feed row was drawn before the comment, so its count reads 1 only after a pull
        // refresh.
        pullToRefresh(feed);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(text(row(feed, 930001), R.id.feed_attach_comment));
            }
        });
        assertEquals("舞者小白：一起跳", text(row(feed, 930001), R.id.feed_comment_content));
    }

    @Test
    public void anUnknownMomentToastsTheServersMessage() throws Exception {
        signIn("10001");
        // Moment id 1 is not in the server state, so the detail request fails and its message
        // 动态不存在 must appear as a toast.
        Robolectric.buildActivity(SingleMomentActivity.class, new Intent(RuntimeEnvironment.getApplication(), SingleMomentActivity.class)
                .putExtra("feedId", 1L)).setup();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "动态不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
