/*
 * Exercises the battle card screen against the test server: adding and inviting a player, retrying
 * a failed load, managing the own card's pictures and surviving recreation. open signs 10001 in,
 * waits for the current game, builds the activity for the requested user and keeps its controller;
 * shown then polls the card list for a name. Picture tests drive the started picker and camera
 * activities by hand: the card's request is peeked, the child screen built from it and answered,
 * and handBack later takes the request and returns the child's result code and intent to the card.
 * waitForPictures checks the server record and the grid's add cells together.
 */
package com.tencent.gamehelper.ui.region.card;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.AppTest;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.camera.CameraActivity;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.ui.region.model.RegionImage;
import com.tencent.gamehelper.ui.selectimage.MultiImageSelectorActivity;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.xw.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class BattleCardActivityTest extends AppTest {
    /**
     * Kept by open so a test can recreate the same card screen.
     */
    private ActivityController<BattleCardActivity> controller;

    @Test
    public void aPlayerIsAddedAsAFriendInvitedAndTheirHomepageOpened() throws Exception {
        final Activity activity = shown(open(10080), "夏至");
        // The other texts of the player's statistics must be in the same list as the name.
        assertNotNull(withText(list(activity), "56%"));
        assertNotNull(withText(list(activity), "王者"));
        final View addFriend = activity.findViewById(R.id.add_friend_btn);
        // The button hides once the server answers; the server then lists 10080 among 10001's
        // friends with type 0.
        addFriend.performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shown(addFriend);
            }
        });
        assertEquals("助手好友添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, friendType("10001", "10080"));

        // The invite button inside the header layout; one second of looper time after success its
        // label counts down to 29 seconds and the button stays disabled.
        final TextView invite = (TextView) activity.findViewById(R.id.battle_card_header_layout).findViewById(R.id.battle_invite_btn);
        invite.performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "邀请成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("29s后可再邀请", invite.getText().toString());
        assertFalse(invite.isEnabled());
        assertEquals("10080", server.getState().getJSONArray("regionInvitations").getJSONObject(0).getString("toUserId"));

        // The home page intent carries the player's id under the userId extra.
        activity.findViewById(R.id.to_home_page_btn).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(10080, home.getLongExtra("userId", 0));
    }

    @Test
    public void aFailedLoadOffersARetryThatLoadsTheCard() throws Exception {
        // Removes 10081's record from the server's user array so the first load fails; entries are
        // compared by identity with the object find returned, and that object is put back later
        // for the retry.
        JSONArray users = server.getState().getJSONArray("users");
        JSONObject player = server.find("users", "userId", "10081");
        for (int i = 0; i < users.length(); i++) {
            if (users.get(i) == player) {
                users.remove(i);
            }
        }
        Activity card = open(10081);
        final View tips = card.findViewById(R.id.tips_view);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(tips, "加载失败，点击重试") != null;
            }
        });
        // The server's error is shown as a toast while the tips view offers a retry.
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());

        users.put(player);
        // With the record restored, tapping the tips view reloads the card; its name appears and
        // the tips view hides.
        tips.performClick();
        shown(card, "北辰");
        assertFalse(shown(tips));
    }

    @Test
    public void onTheOwnCardPicturesAreAddedFromTheAlbumAndTheCameraAndDeleted() throws Exception {
        final Activity activity = shown(open(10001), "舞者小白");
        // The own card hides the bottom action bar and starts with four add cells and no pictures.
        assertFalse(shown(activity.findViewById(R.id.battle_card_bottom_layout)));
        assertEquals(4, addCells(activity));

        chooseOnAddCell(activity, "从手机相册选取");
        // peek leaves the card's request queued so handBack can take it once the album screen has
        // a result.
        Intent selector = shadowOf(activity).peekNextStartedActivityForResult().intent;
        Activity album = Robolectric.buildActivity(MultiImageSelectorActivity.class, selector).setup().get();
        Intent gallery = shadowOf(album).getNextStartedActivityForResult().intent;
        // The album screen's gallery request is answered with a seed PNG.
        shadowOf(album).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(seedFile("a10002_1.png"))));
        handBack(activity, album);
        waitForPictures(activity, 1);

        // Grants the camera permission to the application before the camera option is chosen, so
        // CameraActivity is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        chooseOnAddCell(activity, "拍照");
        Intent start = shadowOf(activity).peekNextStartedActivityForResult().intent;
        Activity camera = Robolectric.buildActivity(CameraActivity.class, start).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        // The capture is expected where EXTRA_OUTPUT points, so the test copies a seed PNG to that
        // file name inside the camera's crop cache folder, then answers RESULT_OK with no data.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileUtil.copy(new FileInputStream(seedFile("a10006_1.png")),
                new File(new File(camera.getCacheDir(), "crop"), output.getLastPathSegment()));
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // The camera screen's result is handed back only after it has finished.
        waitUntil(finished(camera));
        handBack(activity, camera);
        waitForPictures(activity, 2);
        JSONArray pictures = server.find("users", "userId", "10001").getJSONArray("markPics");
        // Both the full-size and the blurred URL of the second picture resolve to stored files.
        assertNotNull(server.getFile(pictures.getJSONObject(1).getString("url")));
        assertNotNull(server.getFile(pictures.getJSONObject(1).getString("blurUrl")));

        // Tapping the first picture opens the viewer at 1 of 2; deleting there finishes the viewer
        // and leaves one picture, whose stored index is 2.
        grid(activity).getChildAt(0).findViewById(R.id.nby_pic).performClick();
        Activity viewer = Robolectric.buildActivity(HeadPagerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.head_pager_index)).getText().toString());
        viewer.findViewById(R.id.head_pager_delete).performClick();
        waitUntil(finished(viewer));
        waitForPictures(activity, 1);
        assertEquals(2, server.find("users", "userId", "10001").getJSONArray("markPics").getJSONObject(0).getInt("index"));
    }

    @Test
    public void theCardIsShownOnceAfterTheScreenIsRecreated() throws Exception {
        shown(open(10080), "夏至");
        BattleCardActivity activity = controller.recreate().get();
        // Recreation must restore a single fragment rather than add a second card.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        shown(activity, "夏至");
    }

    /** Signs in and opens the battle card of the user. */
    private Activity open(long userId) throws Exception {
        signIn("10001");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountMgr.getInstance().getCurrentGameInfo() != null;
            }
        });
        // An explicit intent carrying the user id as a long extra under BATTLE_CARD_USER_ID.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BattleCardActivity.class).putExtra("BATTLE_CARD_USER_ID", userId);
        controller = Robolectric.buildActivity(BattleCardActivity.class, intent);
        return controller.setup().get();
    }

    /** The activity once its card shows the name. */
    private static Activity shown(final Activity activity, final String name) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(list(activity), name) != null;
            }
        });
        return activity;
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.battle_card_listview);
    }

    /** The card's picture grid, scrolled into view. */
    private static GridView grid(Activity activity) {
        // Selecting row 2 scrolls the list so the grid row is created, and idling lets layout run
        // before the grid is looked up.
        list(activity).setSelection(2);
        ShadowLooper.idleMainLooper();
        return (GridView) list(activity).findViewById(R.id.nby_pic_grid_view);
    }

    private static int addCells(Activity activity) {
        int cells = 0;
        GridView grid = grid(activity);
        for (int i = 0; i < grid.getCount(); i++) {
            // Counts items whose RegionImage is an add slot; with four slots and n pictures this
            // is 4 - n.
            cells += ((RegionImage) grid.getItemAtPosition(i)).addSlot ? 1 : 0;
        }
        return cells;
    }

    private void waitForPictures(final Activity activity, final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Reads while holding the state object's monitor, so code that also synchronizes
                // on it cannot change the record mid-check.
                synchronized (server.getState()) {
                    JSONArray pictures = server.find("users", "userId", "10001").optJSONArray("markPics");
                    // Both must agree: count pictures on the server and 4 - count add cells, e.g.
                    // 3 add cells once the first picture is uploaded.
                    return pictures != null && pictures.length() == count && addCells(activity) == 4 - count;
                }
            }
        });
    }

    /** Taps the first add cell and chooses the labelled option. */
    private static void chooseOnAddCell(Activity activity, String label) {
        GridView grid = grid(activity);
        // Taps the add view of the grid's last child; the options then appear as the list of an
        // AlertDialog.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.nby_pic_add).performClick();
        ShadowLooper.idleMainLooper();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < options.getCount(); i++) {
            if (label.equals(options.getItemAtPosition(i).toString())) {
                // Clicks each option whose text equals the label; a label that is absent clicks
                // nothing.
                options.performItemClick(null, i, i);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Hands the screen's result back to the card screen that started it. */
    private static void handBack(Activity activity, Activity screen) {
        // Takes the card's queued request so the result matches its request code, then delivers
        // the child screen's result code and intent.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static Callable<Boolean> finished(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    private int friendType(String userId, String friendId) throws Exception {
        JSONArray friends = server.find("users", "userId", userId).getJSONArray("friends");
        for (int i = 0; i < friends.length(); i++) {
            if (friends.getJSONObject(i).getString("userId").equals(friendId)) {
                return friends.getJSONObject(i).getInt("type");
            }
        }
        // -1 means userId's record has no friend entry for friendId.
        return -1;
    }
}
