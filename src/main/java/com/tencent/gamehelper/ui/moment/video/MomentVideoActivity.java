/*
 * Starts the camera's video capture on first creation and handles its result. A video that is not
 * a file is copied into the cache's video folder, its length and rotation are read, and the first
 * frame is saved as the cover before the extras are returned. Any failure, or a clip that is too
 * short, ends with RESULT_CANCELED.
 */
package com.tencent.gamehelper.ui.moment.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.utils.FileUtil;

import java.io.File;

/**
 * Records a moment's video with the device's camera (at most the given seconds) and returns it
 * with its cover picture: moment_video_path, moment_cover_path, moment_video_duration (seconds,
 * rounded up) and moment_video_orientation (0..3 for a rotation of 0, 90, 180, 270).
 */
public class MomentVideoActivity extends BaseActivity {
    private static final int REQUEST_RECORD = 1;

    /**
     * Passes the limits as extras "min" and "max"; they are read back with defaults 2 and 10 when
     * absent.
     */
    public static void launchForResult(Activity activity, int requestCode, int minSeconds, int maxSeconds) {
        Intent intent = new Intent(activity, MomentVideoActivity.class);
        intent.putExtra("min", minSeconds);
        intent.putExtra("max", maxSeconds);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after a recreation the capture is already running, and its
        // result still arrives here.
        if (savedInstanceState == null) {
            Intent record = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // The capture app gets "max" as its limit in seconds.
            record.putExtra(MediaStore.EXTRA_DURATION_LIMIT, getIntent().getIntExtra("max", 10));
            startActivityForResult(record, REQUEST_RECORD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, missing data or a missing URI gives a null result, which becomes
        // RESULT_CANCELED; the activity finishes either way.
        Intent result = resultCode == RESULT_OK && data != null && data.getData() != null ? describe(data.getData()) : null;
        setResult(result == null ? RESULT_CANCELED : RESULT_OK, result);
        finish();
    }

    private Intent describe(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            File dir = new File(getCacheDir(), "video");
            dir.mkdirs();
            String video = uri.getPath();
            // Non-file URIs, such as content URIs, are copied to a timestamped file so the
            // retriever and the caller get a plain path.
            if (!"file".equals(uri.getScheme())) {
                video = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4").getPath();
                FileUtil.copy(getContentResolver().openInputStream(uri), new File(video));
            }
            retriever.setDataSource(video);
            long millis = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // With min 2, a 1999 ms clip fails: a toast is shown and the result is cancelled.
            if (millis < getIntent().getIntExtra("min", 2) * 1000L) {
                showToast("视频不能少于" + getIntent().getIntExtra("min", 2) + "秒");
                return null;
            }
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String cover = new File(dir, "cover_" + System.currentTimeMillis() + ".jpg").getPath();
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                return null;
            }
            FileUtil.saveBitmap(frame, cover, Bitmap.CompressFormat.JPEG);
            Intent result = new Intent();
            result.putExtra("moment_video_path", video);
            result.putExtra("moment_cover_path", cover);
            // Rounded up to whole seconds: 2001 ms gives (2001 + 999) / 1000 = 3.
            result.putExtra("moment_video_duration", (millis + 999) / 1000);
            // The rotation in degrees divided by 90, so 270 gives 3; missing rotation metadata
            // gives 0.
            result.putExtra("moment_video_orientation", rotation == null ? 0 : Integer.parseInt(rotation) / 90);
            return result;
        } catch (Exception e) {
            return null;
        } finally {
            // Release has its own try so a failure there cannot replace the return value already
            // chosen.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
