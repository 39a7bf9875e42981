/*
 * start turns a moment id and photo index into a position in one flat list of all photos from the
 * photo moments (f_type 2) held by GalleryFragment.DataHolder. loadImages builds that same flat
 * list as URL objects. Both must walk photoFeeds in the same order for the position to land on the
 * right photo.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.app.Activity;
import android.content.Intent;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.GalleryFragment;
import com.tencent.gamehelper.ui.moment.model.PhotoForm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the photos of the album's loaded moments (GalleryFragment.DataHolder), starting
 * at photo "index" of the moment "feedId".
 */
public class AlbumDetailActivity extends HeadPagerActivity {

    public static void start(Activity activity, Intent intent) {
        long feedId = intent.getLongExtra("feedId", 0);
        int index = intent.getIntExtra("index", 0);
        int position = 0;
        // Sums the photo counts of the photo moments before the target: with 3 and 2 photos before
        // it and index 1, the extra is 3 + 2 + 1 = 6. If no photo moment has feedId, the sum
        // covers every photo.
        for (FeedItem item : photoFeeds()) {
            if (item.f_feedId == feedId) {
                break;
            }
            position += ((PhotoForm) PhotoForm.getForm(item)).original.size();
        }
        intent.setClass(activity, AlbumDetailActivity.class);
        intent.putExtra("IMG_PREVIEW_INDEX", position + index);
        activity.startActivity(intent);
    }

    @Override
    protected JSONArray loadImages() {
        JSONArray images = new JSONArray();
        for (FeedItem item : photoFeeds()) {
            for (String url : ((PhotoForm) PhotoForm.getForm(item)).original) {
                try {
                    images.put(new JSONObject().put("url", url));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return images;
    }

    private static List<FeedItem> photoFeeds() {
        List<FeedItem> feeds = new ArrayList<>();
        for (FeedItem item : GalleryFragment.DataHolder.getData()) {
            if (item.f_type == 2) {
                feeds.add(item);
            }
        }
        return feeds;
    }
}
