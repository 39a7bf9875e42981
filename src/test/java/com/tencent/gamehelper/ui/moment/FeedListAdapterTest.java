/*
 * Drives single rows of the moment feeds and checks both the redrawn row and the moment stored in
 * the server state. Each test opens the moments tab as 10001 through MomentPageTest and waits for
 * a feed to reach a known row count. It then acts on a row found by moment id. The actions are
 * liking, commenting and replying through the input dialog, deleting behind a confirm dialog,
 * blocking from the lobby, forwarding, and taps that open other screens. Every check looks the row
 * up again with row(), because the adapter may rebind or replace the view once the server answers.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.account.RoleManageActivity;
import com.tencent.gamehelper.ui.personhomepage.PersonalHomePageActivity;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.xw.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class FeedListAdapterTest extends MomentPageTest {

    @Test
    public void likeAndUnlikeChangeTheRowAndTheServer() throws Exception {
        openMoments();
        // The friends feed of this user starts with six moments, and feed() returns only once the
        // adapter holds exactly that many.
        final ListView list = feed(FriendMomentFragment.class, 6);
        // Moment 940001 starts liked by 10001, so this first tap unlikes it: the count on the like
        // button drops to 0, the like line is hidden and likeList on the server empties.
        row(list, 940001).findViewById(R.id.feed_attach_like).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The row is fetched inside the condition on every poll, since the view showing
                // 940001 can change after the answer arrives.
                return "0".equals(text(row(list, 940001), R.id.feed_attach_like));
            }
        });
        assertFalse(shown(row(list, 940001).findViewById(R.id.feed_comment_like)));
        assertEquals(0, moment(940001).getJSONArray("likeList").length());

        // The second tap likes it again, so the like line names the signed-in user's nickname and
        // the server lists 10001 first.
        row(list, 940001).findViewById(R.id.feed_attach_like).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(text(row(list, 940001), R.id.feed_attach_like));
            }
        });
        assertEquals("赞 舞者小白", text(row(list, 940001), R.id.feed_comment_like));
        assertEquals(10001, moment(940001).getJSONArray("likeList").getJSONObject(0).getLong("userId"));
    }

    @Test
    public void commentReplyAndDeleteOwnComment() throws Exception {
        openMoments();
        final ListView list = feed(FriendMomentFragment.class, 6);
        row(list, 940004).findViewById(R.id.feed_attach_comment).performClick();
        // An empty text is confirmed first. Because the later checks find exactly one comment,
        // this empty answer must not add one.
        answerDialog("", DialogInterface.BUTTON_POSITIVE);
        row(list, 940004).findViewById(R.id.feed_attach_comment).performClick();
        answerDialog("跳得真好", DialogInterface.BUTTON_POSITIVE);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(row(list, 940004), R.id.feed_comment_content).equals("舞者小白：跳得真好");
            }
        });
        JSONArray comments = moment(940004).getJSONArray("commentList");
        assertEquals(1, comments.length());
        // The first new comment is expected to get comment id 960004 from the server.
        assertEquals(960004, comments.getJSONObject(0).getLong("commentId"));

        // Tapping the span that starts at 我先来 opens a reply to that comment's author, 星光. The
        // reply is stored as the third comment, index 2, of 940001 with replyUserId 10002.
        tapSpan(row(list, 940001), R.id.feed_comment_content, "我先来");
        answerDialog("好呀", DialogInterface.BUTTON_POSITIVE);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(row(list, 940001), R.id.feed_comment_content).contains("舞者小白 回复 星光：好呀");
            }
        });
        assertEquals(10002, moment(940001).getJSONArray("commentList").getJSONObject(2).getLong("replyUserId"));

        tapSpan(row(list, 940001), R.id.feed_comment_content, "算我一个");
        // A null input leaves the field untouched. Confirming on the user's own comment 算我一个
        // deletes it, so 3 comments become 2 on the button and on the server.
        answerDialog(null, DialogInterface.BUTTON_POSITIVE);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !text(row(list, 940001), R.id.feed_comment_content).contains("算我一个");
            }
        });
        assertEquals("2", text(row(list, 940001), R.id.feed_attach_comment));
        assertEquals(2, moment(940001).getJSONArray("commentList").length());
    }

    @Test
    public void deleteOwnMomentAfterTheDialogOnly() throws Exception {
        openMoments();
        final ListView list = feed(FriendMomentFragment.class, 6);
        // 940002 shows no delete button, while 940003 shows one and can be deleted.
        assertFalse(shown(row(list, 940002).findViewById(R.id.feed_attach_delete)));
        row(list, 940003).findViewById(R.id.feed_attach_delete).performClick();
        ShadowLooper.idleMainLooper();
        // The click only shows the dialog tagged feed_delete. The moment is removed after its
        // confirm button, when the feed shrinks to five rows and the server no longer has 940003.
        CustomDialogFragment dialog = (CustomDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("feed_delete");
        assertEquals("确定删除这条动态吗？", text(dialog.getView(), R.id.dialog_content));
        dialog.getView().findViewById(R.id.dialog_confirm).performClick();
        feed(FriendMomentFragment.class, 5);
        assertEquals(null, moment(940003));
    }

    @Test
    public void blockUserFromTheLobbyHidesTheirMoments() throws Exception {
        openMoments();
        // Indicator child 2 is the lobby, whose feed shows seven moments.
        indicator().getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = feed(LobbyFragment.class, 7);
        // The report button of 940005 leads to the addblack dialog, and confirming it blocks that
        // moment's author.
        row(list, 940005).findViewById(R.id.feed_title_report).performClick();
        ShadowLooper.idleMainLooper();
        CustomDialogFragment dialog = (CustomDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("addblack");
        dialog.getView().findViewById(R.id.dialog_confirm).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The block is checked in the server state: user 10001's friends list gains an
                // entry for 10006 with type 2.
                JSONArray friends = server.find("users", "userId", "10001").getJSONArray("friends");
                return friends.toString().contains("{\"userId\":\"10006\",\"type\":2}");
            }
        });
        // After a pull refresh the lobby must fall to six rows, the blocked user's moment gone.
        pullToRefresh(list);
        feed(LobbyFragment.class, 6);
    }

    @Test
    public void forwardingAForwardedPhotoMomentWithoutPicturesOpensTheForward() throws Exception {
        JSONObject forward = moment(940006);
        // The forwarded original inside 940006 is kept as a JSON string. Its content is replaced
        // by an empty array before the feed loads, so the original has no pictures.
        forward.put("oForwardMoment", new JSONObject(forward.getString("oForwardMoment")).put("content", "[]").toString());
        openMoments();
        row(feed(FriendMomentFragment.class, 6), 940006).findViewById(R.id.feed_attach_forward).performClick();
        // Forwarding such a moment still opens SubmitMomentActivity.
        assertEquals(SubmitMomentActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aRowReusedForAnOrdinaryMomentKeepsNoTapOfTheForward() throws Exception {
        // Adds copies of forward 940006 with ids 940013 and 940014, id plus 10, forwarding 940003
        // and 940004 with their type and content. The friends feed then has eight rows.
        JSONArray moments = server.getState().getJSONArray("moments");
        for (long id : new long[]{940003, 940004}) {
            moments.put(new JSONObject(moment(940006).toString()).put("momentId", id + 10).put("oForwardId", id)
                    .put("oForwardMoment", new JSONObject().put("type", moment(id).getInt("type")).put("text", "看看").put("content", moment(id).getString("content")).put("corner", "").toString()));
        }
        openMoments();
        ListView list = feed(FriendMomentFragment.class, 8);
        // Earlier starts are cleared so that nextStarted() reports only a start caused by the taps
        // below.
        shadowOf(activity).clearNextStartedActivities();
        // Each forward row is rebound to the ordinary moment it forwards. Tapping the forward
        // areas left in the reused view must start nothing.
        reused(list, 940013, 940003).findViewById(R.id.forward_area_bkg).performClick();
        reused(list, 940014, 940004).findViewById(R.id.video_forward_bkg).performClick();
        assertNull(nextStarted());
    }

    /** The row that showed the moment, shown again by the list for another moment. */
    private static View reused(ListView list, long shown, long other) {
        View view = row(list, shown);
        // getView is called with the shown row as convertView, so the adapter rebinds that same
        // view. If other is not in the list, the view comes back unchanged.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((FeedItem) list.getAdapter().getItem(i)).f_feedId == other) {
                list.getAdapter().getView(i, view, list);
            }
        }
        return view;
    }

    @Test
    public void forwardNameAndMoreCommentsOpenTheirScreens() throws Exception {
        openMoments();
        ListView list = feed(FriendMomentFragment.class, 6);
        // Forwarding 930001 opens the publish screen in PUBLISH_MODE 3.
        row(list, 930001).findViewById(R.id.feed_attach_forward).performClick();
        Intent forward = nextStarted();
        assertEquals(SubmitMomentActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals(3, forward.getIntExtra("PUBLISH_MODE", 0));

        // The nickname in the like line is a clickable span that opens that user's home page with
        // the user id in the extra.
        tapSpan(row(list, 940001), R.id.feed_comment_like, "舞者小白");
        Intent user = nextStarted();
        assertEquals(PersonalHomePageActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(10001, user.getLongExtra("personal_homepage_user_id", 0));
        row(list, 940001).findViewById(R.id.feed_title_avatar).performClick();
        assertEquals(10002, nextStarted().getLongExtra("personal_homepage_user_id", 0));
        // circle_desc opens circle 940501. The parent of 940003's forward area opens
        // RoleManageActivity.
        row(list, 940001).findViewById(R.id.circle_desc).performClick();
        assertEquals(940501, nextStarted().getLongExtra("circleId", 0));
        ((View) row(list, 940003).findViewById(R.id.forward_area_bkg).getParent()).performClick();
        assertEquals(RoleManageActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The content block of forward 940006 opens the detail of the original, 930001.
        row(list, 940006).findViewById(R.id.rl_content_bkg).performClick();
        assertEquals(930001, nextStarted().getLongExtra("feedId", 0));
    }
}
