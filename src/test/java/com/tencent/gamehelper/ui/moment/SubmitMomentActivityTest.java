/*
 * Exercises the publish screen from input to the moment the server stores. It covers text with
 * emoji, pictures from the album and camera, a recorded video, a forward with a mention and a
 * shared link, plus refusals, a failed upload and the re-signing of expired picture signatures.
 * Every test opens the screen through open(), which signs in as 10001 and waits for game info.
 * Child screens started for a result are built as real activities, and their results are handed
 * back with receiveResult. publish() presses send, and published() waits for the screen to finish
 * before reading the last moment in the server state, which the assertions inspect.
 */
package com.tencent.gamehelper.ui.moment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.AppTest;
import com.tencent.gamehelper.global.ConfigStore;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.chat.SelectContactActivity;
import com.tencent.gamehelper.ui.selectimage.ImageScanActivity;
import com.tencent.gamehelper.xw.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SubmitMomentActivityTest extends AppTest {

    @Test
    public void textWithAnEmojiAndPicturesFromTheAlbumAndTheCameraIsUploadedAndPublished() throws Exception {
        SubmitMomentActivity activity = open(new Intent());
        type(activity, "今晚跳舞");
        // The emoji panel is shown directly, and idling lets its pager create the first page, a
        // GridView.
        activity.findViewById(R.id.emoji_layout).setVisibility(View.VISIBLE);
        ShadowLooper.idleMainLooper();
        GridView emoji = (GridView) ((android.support.v4.view.ViewPager) activity.findViewById(R.id.moment_emoji_viewpager)).getChildAt(0);
        emoji.performItemClick(null, 0, 0);
        emoji.performItemClick(null, 0, 0);
        // Two taps on the first cell and one on the last leave only em behind the typed text.
        emoji.performItemClick(null, emoji.getCount() - 1, 0);
        assertEquals("今晚跳舞em", text(activity, R.id.moment_et_content));

        Activity album = start(activity, "从手机相册选取");
        // The album screen is asked for up to nine pictures. It then starts the gallery, whose
        // result here is a ClipData of one picture file.
        assertEquals(9, album.getIntent().getIntExtra("EXTRA_SELECT_COUNT", 0));
        ShadowActivity.IntentForResult gallery = shadowOf(album).getNextStartedActivityForResult();
        Intent picked = new Intent();
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(seedFile("a10001_1.png"))));
        shadowOf(album).receiveResult(gallery.intent, Activity.RESULT_OK, picked);
        // Hands the album's result back to the publish screen.
        answer(activity, album);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        // The camera option needs the CAMERA permission and an activity resolving
        // ACTION_IMAGE_CAPTURE, registered here on the package manager.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        choose("拍照");
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture is placed in the cache's crop folder under the last path segment of
        // EXTRA_OUTPUT, where the screen reads the photo after the capture returns.
        copy(seedFile("a10002_1.png"), new File(new File(activity.getCacheDir(), "crop"), output.getLastPathSegment()));
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        GridView grid = (GridView) activity.findViewById(R.id.pic_grid_view);
        // Three tiles: the two pictures plus the add tile.
        assertEquals(3, grid.getAdapter().getCount());

        final JSONObject moment = publish(activity);
        // Stored fields: type 2 for pictures, one link of type 1, both originals uploaded, the
        // second 64 wide, and permission 1 with the audience left unchanged.
        assertEquals(2, moment.getInt("type"));
        assertEquals("今晚跳舞em", moment.getString("text"));
        assertEquals(1, new JSONArray(moment.getString("links")).getJSONObject(0).getInt("type"));
        JSONArray pictures = new JSONArray(moment.getString("content"));
        assertEquals(2, pictures.length());
        assertNotNull(server.getFile(pictures.getJSONObject(0).getString("original")));
        assertNotNull(server.getFile(pictures.getJSONObject(1).getString("original")));
        assertEquals(64, pictures.getJSONObject(1).getInt("width"));
        assertEquals(1, moment.getInt("permission"));
        // A successful publish also sets RESULT_OK before the screen closes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aPictureIsPreviewedAndDeletedAndAnEmptyOrShortMomentIsRefused() throws Exception {
        // A minimum of 3 makes the one-character text 好 too short.
        ConfigStore.getInstance().setInt("MIN_MOMENT_WORD_NUM", 3);
        SubmitMomentActivity activity = open(new Intent());
        pickFromAlbum(activity, "a10001_1.png");
        GridView grid = (GridView) activity.findViewById(R.id.pic_grid_view);
        // Tapping a picture opens ImageScanActivity, whose index reads 1/1 for one picture.
        grid.getChildAt(0).findViewById(R.id.normal_image).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity scan = Robolectric.buildActivity(ImageScanActivity.class, preview).setup().get();
        assertEquals("1/1", text(scan, R.id.head_pager_index));

        type(activity, "好");
        activity.findViewById(R.id.funcation).performClick();
        assertEquals("至少输入3个字", ShadowToast.getTextOfLatestToast());

        grid.getChildAt(0).findViewById(R.id.del_img).performClick();
        ShadowLooper.idleMainLooper();
        // Deleting asks through the del_image dialog. After confirming, only the add tile is left.
        activity.getSupportFragmentManager().findFragmentByTag("del_image").getView().findViewById(R.id.dialog_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, grid.getAdapter().getCount());
        // type appends, so the text is now four characters and passes the minimum, yet publishing
        // without a picture is refused and the screen stays open.
        type(activity, "好好跳");
        activity.findViewById(R.id.funcation).performClick();
        assertEquals("必须选择一张图片！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aForwardWithAMentionedFriendIsPublishedForFriendsOnly() throws Exception {
        // The minimum is ten, yet the forward below publishes with the four characters of the
        // mention.
        ConfigStore.getInstance().setInt("MIN_MOMENT_WORD_NUM", 10);
        // A plain Activity launches the forward, so its recorded start-for-result intent can be
        // opened as the publish screen.
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        signIn("10001");
        SubmitMomentActivity.launchForward(feed, "", "星光", "今晚一起跳舞", 930001, 0);
        SubmitMomentActivity activity = open(shadowOf(feed).getNextStartedActivityForResult().intent);
        assertEquals("@星光", text(activity, R.id.feed_moment_author));

        // Typing @ opens the contact picker. Choosing the friend turns the @ into @星光 followed by
        // a space.
        type(activity, "@");
        mentionTheFriend(activity);
        assertEquals("@星光 ", text(activity, R.id.moment_et_content));
        // Toggling the audience layout changes the stored permission from 1 to 2.
        activity.findViewById(R.id.section_public_attr_layout).performClick();

        JSONObject moment = publish(activity);
        // Type 7 is a forward. The original is kept as a JSON string, the mention becomes
        // atUserIds 10002 and a link of type 16, and the original's forwardTotal rises to 1.
        assertEquals(7, moment.getInt("type"));
        assertEquals(930001, moment.getLong("oForwardId"));
        assertEquals("今晚一起跳舞", new JSONObject(moment.getString("oForwardMoment")).getString("text"));
        assertEquals(10002, moment.getJSONArray("atUserIds").getLong(0));
        assertEquals(16, new JSONArray(moment.getString("links")).getJSONObject(0).getInt("type"));
        assertEquals(2, moment.getInt("permission"));
        assertEquals(1, server.find("moments", "momentId", "930001").getInt("forwardTotal"));
    }

    @Test
    public void aMentionTypedBeforeTheTextIsLinkedWhereItStands() throws Exception {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        signIn("10001");
        SubmitMomentActivity.launchForward(feed, "", "星光", "今晚一起跳舞", 930001, 0);
        SubmitMomentActivity activity = open(shadowOf(feed).getNextStartedActivityForResult().intent);
        type(activity, "一起跳");
        EditText input = (EditText) activity.findViewById(R.id.moment_et_content);
        input.setSelection(0);
        // The @ is inserted at index 0, before the typed text, so the stored link must start at 0.
        // The field reads @星光 一起跳.
        input.getText().insert(0, "@");
        mentionTheFriend(activity);
        assertEquals("@星光 一起跳", text(activity, R.id.moment_et_content));
        assertEquals(0, new JSONArray(publish(activity).getString("links")).getJSONObject(0).getInt("start"));
    }

    /** Picks the one friend in the contact picker that the screen opened. */
    private static void mentionTheFriend(SubmitMomentActivity activity) throws Exception {
        // The picker is built from the intent the screen started for a result. The wait covers its
        // list loading the single friend.
        Intent select = shadowOf(activity).getNextStartedActivityForResult().intent;
        final Activity contacts = Robolectric.buildActivity(SelectContactActivity.class, select).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) contacts.findViewById(R.id.select_list)).getCount() == 1;
            }
        });
        ListView list = (ListView) contacts.findViewById(R.id.select_list);
        list.performItemClick(null, 0, 0);
        contacts.findViewById(R.id.select_confirm).performClick();
        // The result goes back with the original request intent so the screen can match it to its
        // request.
        shadowOf(activity).receiveResult(select, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
    }

    @Test
    public void aRecordedVideoIsUploadedToTheVideoCloudAndPublished() throws Exception {
        SubmitMomentActivity activity = open(new Intent());
        // Both camera and audio permissions are granted before the 摄像 option starts the recorder
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity recorder = start(activity, "摄像");
        File video = seedFile("a10006_1.png");
        // The metadata shadow gives the file 3200 ms, rotation 90 and a 48 by 64 frame.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3200");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888));
        Intent capture = shadowOf(recorder).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        shadowOf(recorder).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        answer(activity, recorder);
        assertTrue(shown(activity.findViewById(R.id.feed_publish_video_view)));
        type(activity, "看我跳");

        JSONObject moment = publish(activity);
        // Type 3 is video. 3200 ms is stored as duration 4, rotation 90 as orientation 1, and the
        // frame's 48 as the width.
        assertEquals(3, moment.getInt("type"));
        assertEquals("看我跳", moment.getString("text"));
        JSONObject media = new JSONArray(moment.getString("content")).getJSONObject(0);
        assertEquals(4, media.getLong("duration"));
        assertEquals(1, media.getInt("orientation"));
        assertEquals(48, media.getInt("width"));
        // The play file and the thumbnail both reach the server, and vid matches the first entry
        // in videos.
        assertNotNull(server.getFile(media.getString("playUrl")));
        assertNotNull(server.getFile(media.getString("thumb")));
        assertEquals(media.getString("vid"), server.getState().getJSONArray("videos").getJSONObject(0).getString("videoId"));
    }

    @Test
    public void aSharedLinkIsPublishedWithItsSummary() throws Exception {
        Intent intent = new Intent();
        Bundle extra = new Bundle();
        extra.putString("momentButton", "{\"jumpType\":1}");
        // The intent carries a title and a button extra with jumpType 1. The screen shows the
        // title as a link and publishes type 6 with it as the summary.
        SubmitMomentActivity.putShareData(intent, "舞会开始了", "", extra);
        SubmitMomentActivity activity = open(intent);
        assertEquals("舞会开始了", text(activity, R.id.link_title));
        JSONObject moment = publish(activity);
        assertEquals(6, moment.getInt("type"));
        assertEquals("舞会开始了", new JSONObject(moment.getString("content")).getString("summary"));
    }

    @Test
    public void aFailedUploadShowsTheErrorAndKeepsTheDraftAndLeavingAsksFirst() throws Exception {
        final SubmitMomentActivity activity = open(new Intent());
        pickFromAlbum(activity, "a10001_1.png");
        type(activity, "草稿");
        activity.findViewById(R.id.funcation).performClick();
        // Send is pressed and the app runs until the pictures are signed. After 300 ms the server
        // is stopped, so the upload fails.
        untilSigned();
        Thread.sleep(300);
        server.stop();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the failure the screen stays open with its text, its picture and an enabled send
        // button.
        assertFalse(activity.isFinishing());
        assertEquals("草稿", text(activity, R.id.moment_et_content));
        assertEquals(2, ((GridView) activity.findViewById(R.id.pic_grid_view)).getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.funcation).isEnabled());

        // Back with a draft opens the exit dialog, and confirming it finishes the screen.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        View exit = activity.getSupportFragmentManager().findFragmentByTag("exit").getView();
        assertEquals("确定退出此次编辑？", text(exit, R.id.dialog_content));
        exit.findViewById(R.id.dialog_confirm).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void picturesWhoseSignatureExpiredAreSignedAgainAndPublished() throws Exception {
        SubmitMomentActivity activity = open(new Intent());
        pickFromAlbum(activity, "a10001_1.png");
        activity.findViewById(R.id.funcation).performClick();
        untilSigned();
        JSONArray signs = server.getState().getJSONArray("cosSigns");
        // The first signature's expires is set to 0 after it is stored. The app then requests
        // another, so cosSigns ends with two entries and the picture still uploads.
        signs.getJSONObject(0).put("expires", 0);
        JSONObject moment = published(activity);
        assertEquals(2, signs.length());
        assertNotNull(server.getFile(new JSONArray(moment.getString("content")).getJSONObject(0).getString("original")));
    }

    /** Runs the app until the storage has signed the pictures, but not what the app does with the signatures. */
    private void untilSigned() throws Exception {
        // the server can't sign while the test holds its state
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Each round checks for cosSigns and runs at most one main-looper task while holding the
        // state's lock, then sleeps 10 ms outside it. The loop stops as soon as signatures appear,
        // before the app handles them.
        for (boolean signed = false; !signed; Thread.sleep(10)) {
            synchronized (server.getState()) {
                signed = server.getState().has("cosSigns");
                if (!signed && !looper.isIdle()) {
                    looper.runOneTask();
                }
            }
        }
    }

    private SubmitMomentActivity open(Intent intent) throws Exception {
        signIn("10001");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountMgr.getInstance().getCurrentGameInfo() != null;
            }
        });
        // setClass keeps the caller's extras and aims the intent at SubmitMomentActivity.
        intent.setClass(RuntimeEnvironment.getApplication(), SubmitMomentActivity.class);
        return Robolectric.buildActivity(SubmitMomentActivity.class, intent).setup().get();
    }

    /**
     * Appends to what the field holds, so calls accumulate.
     */
    private static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.moment_et_content)).getText().append(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Chooses the labelled option of the picture dialog that the add tile opens. */
    private static void choose(String label) {
        // Options are matched by their string form. A missing label throws AssertionError.
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < options.getCount(); i++) {
            if (label.equals(options.getItemAtPosition(i).toString())) {
                options.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no option " + label);
    }

    /** Taps the add tile, chooses the option and opens the screen it starts. */
    private static Activity start(SubmitMomentActivity activity, String label) {
        activity.findViewById(R.id.add_img).performClick();
        ShadowLooper.idleMainLooper();
        choose(label);
        // peek leaves the request queued, so answer() can later take the same intent with getNext.
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        try {
            // The started class is built as a real activity with the same intent.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the screen's result back to the moment's screen. */
    private static void answer(SubmitMomentActivity activity, Activity screen) {
        // Takes the next request the publish screen started for a result and delivers the screen's
        // recorded result code and data to it.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private void pickFromAlbum(SubmitMomentActivity activity, String seedPicture) throws Exception {
        Activity album = start(activity, "从手机相册选取");
        Intent gallery = shadowOf(album).getNextStartedActivityForResult().intent;
        // Here the album result carries a single data Uri instead of ClipData.
        shadowOf(album).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(seedFile(seedPicture))));
        answer(activity, album);
        ShadowLooper.idleMainLooper();
    }

    private JSONObject publish(final SubmitMomentActivity activity) throws Exception {
        activity.findViewById(R.id.funcation).performClick();
        return published(activity);
    }

    /** The moment stored once the screen closed. */
    private JSONObject published(final SubmitMomentActivity activity) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The last moment in the server's list is taken as the one just published.
        JSONArray moments = server.getState().getJSONArray("moments");
        return moments.getJSONObject(moments.length() - 1);
    }

    private static void copy(File from, File to) throws Exception {
        // The parent folder is created first, and an existing target file is replaced.
        to.getParentFile().mkdirs();
        java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }
}
