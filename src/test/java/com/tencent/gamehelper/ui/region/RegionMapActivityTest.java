/*
 * Runs the region map screen against the test server and checks its map markers, battle card
 * pager, invitation strip and room countdown. open signs a user in, waits until the account's
 * current game is known and then builds the activity. Tests idle the main looper or poll with
 * waitUntil because the data arrives asynchronously. marker finds a player's marker view through
 * the RegionPlayer tag on its avatar, and selected reads that marker's ring visibility, which is
 * how the tests tie map selection to the pager's current card.
 */
package com.tencent.gamehelper.ui.region;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.AppTest;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.region.model.RegionPlayer;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.xw.R;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.tencentmap.mapsdk.map.MapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegionMapActivityTest extends AppTest {

    @Test
    public void theMapShowsTheUserAndThreeNearbyPlayersWhoseMarkersAndCardsFollowEachOther() throws Exception {
        // Set before opening so the server stores it in the user's record, checked below.
        setLocation(22.53, 113.94);
        RegionMapActivity activity = open("10001");
        final MapView map = (MapView) activity.findViewById(R.id.map);
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.battle_card_view_pager);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three nearby players plus the user's own marker make four markers and four
                // cards, with player 10080 selected first.
                return map.getMap().getMarkers().size() == 4 && pager.getAdapter().getCount() == 4 && selected(map, 10080);
            }
        });
        // The user's own marker is last in the marker list.
        assertEquals("我的位置", map.getMap().getMarkers().get(3).getMarkerView().getContentDescription());
        assertEquals(22.53, server.find("users", "userId", "10001").getJSONObject("location").getDouble("latitude"), 1e-6);
        assertEquals("当前角色：舞者小白", ShadowToast.getTextOfLatestToast());

        // Tapping a player's avatar on the map moves the pager to that player's card, item 2 for
        // 10081, and moves the ring from 10080 to 10081.
        marker(map, 10081).findViewById(R.id.avatar).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(selected(map, 10081));
        assertFalse(selected(map, 10080));

        // The other direction: paging to item 1 selects 10082's marker and clears 10081's ring.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertTrue(selected(map, 10082));
        assertFalse(selected(map, 10081));

        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutARoleInTheGameTheRoleBindAlertOpens() throws Exception {
        // 10003 has no role in the current game, so the map finishes at once and starts the role
        // bind alert.
        RegionMapActivity activity = open("10003");
        assertTrue(activity.isFinishing());
        assertEquals(RoleBindAlertActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecommendedPlayerIsInvitedFromTheInvitationStrip() throws Exception {
        RegionMapActivity activity = open("10001");
        final ViewGroup strip = (ViewGroup) activity.findViewById(R.id.region_top_invite_container);
        // The recommendation appears after a delay, so the looper advances three seconds before
        // the test polls for one child in the strip.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return strip.getChildCount() == 1;
            }
        });
        assertTrue(((TextView) strip.findViewById(R.id.region_invite_text)).getText().toString().startsWith("为你推荐：南风("));
        // The list button in the title hides the strip, and a second tap shows it again.
        activity.findViewById(R.id.title_list).performClick();
        assertFalse(shown(strip));
        activity.findViewById(R.id.title_list).performClick();
        assertTrue(shown(strip));

        // Inviting removes the recommendation, shows a success toast and records an invitation to
        // 10082 in the server state.
        strip.findViewById(R.id.region_invite_btn).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return strip.getChildCount() == 0;
            }
        });
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
        assertEquals("10082", server.getState().getJSONArray("regionInvitations").getJSONObject(0).getString("toUserId"));
    }

    @Test
    public void theRoomTheUserIsInIsEnteredWhenTheCountdownEnds() throws Exception {
        // 10081 is already in a room, so opening shows a countdown dialog; after three seconds of
        // looper time the map finishes and a chat opens with the room's contact and role keys.
        final RegionMapActivity activity = open("10081");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.msg)).getText().toString().startsWith("正在进入与南风的开黑房间(倒计时"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(980301, chat.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", 0));
        assertEquals(980002, chat.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", 0));
    }

    /** Signs in and opens the region map once the user's roles are known. */
    private RegionMapActivity open(String userId) throws Exception {
        signIn(userId);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountMgr.getInstance().getCurrentGameInfo() != null;
            }
        });
        return Robolectric.buildActivity(RegionMapActivity.class).setup().get();
    }

    private static View marker(MapView map, long userId) {
        for (Marker marker : map.getMap().getMarkers()) {
            View avatar = marker.getMarkerView().findViewById(R.id.avatar);
            // Markers with no avatar view, such as the user's own position, are skipped; the
            // avatar's tag is read as a RegionPlayer.
            if (avatar != null && ((RegionPlayer) avatar.getTag()).userId == userId) {
                return marker.getMarkerView();
            }
        }
        // Throwing AssertionError turns an absent marker into a test failure instead of a null.
        throw new AssertionError("no marker of " + userId);
    }

    /** The player's marker shows its selection ring. */
    private static boolean selected(MapView map, long userId) {
        return marker(map, userId).findViewById(R.id.avatar_border).getVisibility() == View.VISIBLE;
    }
}
