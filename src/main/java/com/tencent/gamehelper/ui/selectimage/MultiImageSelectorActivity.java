/*
 * Hands picking to the system content chooser on first creation, then turns what comes back into
 * local file paths and returns them as this activity's result. Returned URIs come from the clip
 * data or from the single data URI, and are cut to the allowed count. A URI that is not a file is
 * copied into the cache's "album" folder, so each result entry holds a file path. On cancel or
 * with no data, the activity finishes without setting a result.
 */
package com.tencent.gamehelper.ui.selectimage;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the device's album: at most EXTRA_SELECT_COUNT (default 9; one with
 * EXTRA_SELECT_MODE 0). The result holds EXTRA_RESULT (ArrayList of ImgUri with local paths) and
 * "imgUri" (the first path).
 */
public class MultiImageSelectorActivity extends BaseActivity {
    private static final int REQUEST_ALBUM = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launch only on a fresh start. After recreation, such as a rotation, the picker is
        // already open and its result still comes back here, so launching again would open a
        // second picker.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount() > 1);
            startActivityForResult(pick, REQUEST_ALBUM);
        }
    }

    private int maxCount() {
        return getIntent().getIntExtra("EXTRA_SELECT_MODE", 1) == 0 ? 1 : getIntent().getIntExtra("EXTRA_SELECT_COUNT", 9);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        // Multiple picks arrive as clip data; a single pick may arrive only as getData, which is
        // why the fallback below runs when the clip gave nothing.
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<ImgUri> result = new ArrayList<>();
        // With 12 picks and a count of 9, only the first 9 are converted. A failed copy is dropped
        // but still uses up its index, so ids can skip, as in "0", "2".
        for (int i = 0; i < uris.size() && i < maxCount(); i++) {
            String path = localPath(uris.get(i));
            if (path != null) {
                result.add(new ImgUri(String.valueOf(i), path));
            }
        }
        Intent intent = new Intent();
        intent.putExtra("EXTRA_RESULT", result);
        // The result is RESULT_OK even when no path could be read; in that case "imgUri" is null.
        intent.putExtra("imgUri", result.isEmpty() ? null : result.get(0).image);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /** A file's path; other content is copied into the cache first. */
    private String localPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try {
            File dir = new File(getCacheDir(), "album");
            dir.mkdirs();
            // The timestamp prefix keeps repeated picks of the same item from overwriting each
            // other. ".jpg" is appended whatever the content is.
            File file = new File(dir, System.currentTimeMillis() + "_" + uri.getLastPathSegment() + ".jpg");
            FileUtil.copy(getContentResolver().openInputStream(uri), file);
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
