/*
 * Checks the moments tab of MainActivity as a whole. It covers the tab strip built from the
 * server's moment menu, how each kind of moment is drawn in the friends feed, the lobby with outer
 * videos and newly published moments, paging and pull refresh, the nearby page's location
 * permission, and the header buttons. Tests that need other data edit the server state before
 * openMoments. Pages are switched by clicking indicator children and idling the main looper.
 * Results are read from the rendered rows and from the intents Robolectric records for started
 * activities.
 */
package com.tencent.gamehelper.ui.moment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.SliderMenuLeftPopuFragment;
import com.tencent.gamehelper.content.WebContentFragment;
import com.tencent.gamehelper.global.ConfigStore;
import com.tencent.gamehelper.netscene.MomentPublishScene;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.moment.message.MessageMomentActivity;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.SimplePlayerActivity;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.gamehelper.xw.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MomentMainFragmentTest extends MomentPageTest {

    @Test
    public void tabsFromTheMenuAndFriendsFeedOfEveryContentType() throws Exception {
        openMoments();
        // The default menu gives four tabs. The first, 好友, carries a right-hand drawable, index 2
        // of left, top, right, bottom.
        assertEquals(4, indicator().getChildCount());
        assertEquals("好友", ((TextView) indicator().getChildAt(0)).getText().toString());
        assertNotNull(((TextView) indicator().getChildAt(0)).getCompoundDrawables()[2]);
        ListView list = feed(FriendMomentFragment.class, 6);

        // Rows by kind: 940001 is text in a circle with a comment, 940003 has a summary, 940004 a
        // video, 940006 forwards 930001, and 930001 holds one picture.
        View text = row(list, 940001);
        assertEquals("周末有人一起组队跳舞吗？[微笑]", text(text, R.id.feed_text_content));
        assertEquals("炫舞舞团", text(text, R.id.circle_name));
        assertTrue(text(text, R.id.feed_comment_content).contains("舞者小白：算我一个"));
        assertEquals("管理我的炫舞角色", text(row(list, 940003), R.id.summary));
        assertTrue(shown(row(list, 940004).findViewById(R.id.video_start)));
        View forward = row(list, 940006);
        assertEquals("转发一下", text(forward, R.id.textview_forward));
        assertEquals("@星光：今晚一起跳舞", text(forward, R.id.textView_content));
        assertEquals(1, ((android.view.ViewGroup) row(list, 930001).findViewById(R.id.pic_content)).getChildCount());

        View link = row(list, 940002);
        assertEquals("炫舞新版本更新公告", text(link, R.id.link_title));
        ((View) link.findViewById(R.id.link_title).getParent().getParent()).performClick();
        // Clicking the card two parents above the link title opens WebViewActivity.
        assertEquals(WebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The view with id 10000 in 930001's row opens HeadPagerActivity with a preview list of
        // one picture.
        row(list, 930001).findViewById(10000).performClick();
        Intent pictures = nextStarted();
        assertEquals(HeadPagerActivity.class.getName(), pictures.getComponent().getClassName());
        assertTrue(((ArrayList<?>) pictures.getSerializableExtra("IMG_PREVIEW_LIST")).size() == 1);

        View video = row(list, 940004);
        // Starting the video shows the inline player. Full screen then passes play info naming the
        // moment's file to SimplePlayerActivity.
        video.findViewById(R.id.video_start).performClick();
        assertTrue(shown(video.findViewById(R.id.video_view)));
        video.findViewById(R.id.video_full_screen).performClick();
        Intent player = nextStarted();
        assertEquals(SimplePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getStringExtra("playInfo").contains("v940004.mp4"));
    }

    @Test
    public void lobbyShowsPublicMomentsWithOuterVideosAndMomentsPublishedLater() throws Exception {
        openMoments();
        indicator().getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        final ListView list = feed(LobbyFragment.class, 7);
        View videos = row(list, 940005);
        // 940005 holds two videos, and the view with id 10001 opens the player with start 1.
        assertEquals(2, ((android.view.ViewGroup) videos.findViewById(R.id.feed_content_layout)).getChildCount());
        videos.findViewById(10001).performClick();
        Intent player = nextStarted();
        assertEquals(1, player.getIntExtra("start", 0));

        // A moment is published straight through the network queue, without the publish screen.
        // The test then waits until the server has stored it.
        NetSceneQueue.getInstance().enqueue(new MomentPublishScene("10001", 10020, 900101, 1, 2, "新动态", "[]", "[]", 0, new long[0], new ArrayList<Long>()));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.find("moments", "text", "新动态") != null;
            }
        });
        // The pull refresh brings the new moment in, taking the lobby from seven to eight rows.
        pullToRefresh(list);
        feed(LobbyFragment.class, 8);
        assertEquals("新动态", text(row(list, server.find("moments", "text", "新动态").optLong("momentId")), R.id.textView_content));
    }

    @Test
    public void friendsFeedPagesOnScrollAndPullRefreshes() throws Exception {
        JSONArray moments = server.getState().getJSONArray("moments");
        // Ten copies of 930001 with ids 940010 to 940019 and later times make sixteen friends
        // moments. The first load shows eleven.
        for (int i = 0; i < 10; i++) {
            moments.put(new JSONObject(moment(930001).toString()).put("momentId", 940010 + i).put("time", 1700001000 + i).put("text", "第" + i + "条"));
        }
        openMoments();
        final ListView list = feed(FriendMomentFragment.class, 11);
        // Scrolling to the row of 940010 makes the feed load the rest, reaching sixteen.
        row(list, 940010);
        feed(FriendMomentFragment.class, 16);

        // The stored object is edited before refreshing. The refresh brings the list back to
        // eleven rows, and 940019 shows the new text.
        moment(940019).put("text", "改过的");
        pullToRefresh(list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 11;
            }
        });
        assertEquals("改过的", text(row(list, 940019), R.id.textView_content));
    }

    @Test
    public void tabsWithoutAPageOfTheirTypeShowAnEmptyPage() throws Exception {
        // A menu of three tabs, the last of type 1099. After moving to it the pager is on item 2,
        // and none of the child pages is a WebContentFragment.
        server.getState().put("momentMenu", new JSONArray()
                .put(new JSONObject().put("id", 1).put("type", 1001).put("name", "好友"))
                .put(new JSONObject().put("id", 5).put("type", 1004).put("name", "资讯").put("url", "http://x/news.html"))
                .put(new JSONObject().put("id", 6).put("type", 1099).put("name", "新")));
        openMoments();
        indicator().getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((ParentViewPager) activity.findViewById(R.id.tgt_information_viewpager)).getCurrentItem());
        for (Fragment page : momentFragment().getChildFragmentManager().getFragments()) {
            assertFalse(page instanceof WebContentFragment);
        }
    }

    @Test
    public void switchingTabsPausesAPlayingVideo() throws Exception {
        openMoments();
        View video = row(feed(FriendMomentFragment.class, 6), 940004);
        video.findViewById(R.id.video_start).performClick();
        PlayerView player = (PlayerView) video.findViewById(R.id.video_view);
        assertTrue(player.isPlaying());
        // Moving to tab 1 must pause the player started in the friends feed.
        indicator().getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(player.isPlaying());
    }

    @Test
    public void aNearbyAnswerAfterThePageLostItsViewIsDropped() throws Exception {
        openMoments();
        // A location and the permission are set so the nearby page sends its request.
        setLocation(22.53, 113.94);
        org.robolectric.Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        NearFocusMomentFragment page = new NearFocusMomentFragment();
        activity.getSupportFragmentManager().beginTransaction().add(page, "near").commitNow();
        // The page is added and at once detached, which destroys its view but keeps its activity.
        // Its answer therefore arrives after the view is gone, and the wait below lets it be
        // handled.
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertNotNull(page.getActivity());
    }

    @Test
    public void nearbyAsksForTheLocationAndShowsItsTipWhenDenied() throws Exception {
        openMoments();
        indicator().getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // Opening the nearby tab requests coarse location. The captured request code is answered
        // with a denial, which makes the page show its tip.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, org.robolectric.Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        int code = org.robolectric.Shadows.shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(code, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        TextView tip = (TextView) activity.findViewById(R.id.nearby_text);
        assertEquals("开启定位权限后才能看到附近的动态", tip.getText().toString());
        assertTrue(shown(tip));
    }

    @Test
    public void messageMenuAvatarAndTheLastOpenedTab() throws Exception {
        openMoments();
        // For a user with a role, more_menu opens MessageMomentActivity. The small avatar opens
        // the same slider menu as the main screen.
        activity.findViewById(R.id.more_menu).performClick();
        assertEquals(MessageMomentActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.tgt_id_small_avatar).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("slider_menu") instanceof SliderMenuLeftPopuFragment);

        indicator().getChildAt(2).performClick();
        // Removing the moments fragment after choosing tab 2 stores that index under
        // MOMENT_OPENED_TAB.
        activity.getSupportFragmentManager().beginTransaction().remove(momentFragment()).commitNow();
        assertEquals(2, ConfigStore.getInstance().getInt("MOMENT_OPENED_TAB"));
    }

    @Test
    public void messageMenuAsksAUserWithoutARoleInTheGameToBindOne() throws Exception {
        // User 10003 has no role in the game, so the same button opens RoleBindAlertActivity
        // instead.
        openMoments("10003");
        activity.findViewById(R.id.more_menu).performClick();
        assertEquals(RoleBindAlertActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
