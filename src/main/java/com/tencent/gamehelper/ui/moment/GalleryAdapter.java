/*
 * Shows photos from feed posts as a grid: photo posts are paged in like other feeds, and their
 * thumbnails are packed into rows of three that form the ListView's rows. items keeps the raw
 * posts for the paging cursor and the photo viewer, while galleryGroups holds the rows, a group
 * with groupId -1 being the loading footer. appendItems adds each page to both, getView binds a
 * row's date title and a GridView fed by GalleryGridAdapter, and a tap opens AlbumDetailActivity
 * at the chosen photo.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GalleryScene;
import com.tencent.gamehelper.ui.moment.feed.BaseFeedAdapter;
import com.tencent.gamehelper.ui.moment.model.MomentConfig;
import com.tencent.gamehelper.ui.moment.model.PhotoForm;
import com.tencent.gamehelper.ui.moment.model.TopicGroup;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.ui.personhomepage.AlbumDetailActivity;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.utils.DateUtils;
import com.tencent.gamehelper.xw.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryAdapter extends BaseFeedAdapter<FeedItem> {

    protected long lastFeedTime;
    private List<TopicGroup> galleryGroups = new ArrayList<>();
    /**
     * Date labels already used as row titles, so only the first row created for a date shows it.
     * appendItems clears it before each page, so it only removes repeats within one page.
     */
    private Set<String> loadedDateLabels = new HashSet<>();
    private int imageSize;
    private int dividerSize;

    public GalleryAdapter(Activity context, ListView listView, ContextWrapper wrapper) {
        super(context, listView, wrapper);
        this.pageSize = MomentConfig.getMomentPageNum();
        dividerSize = activity.getResources().getDimensionPixelSize(R.dimen.gallery_divider);
        // Three columns share the screen width minus two dividers: a 1080 px screen with 6 px
        // dividers gives (1080 - 12) / 3 = 356 px per photo height.
        imageSize = (int)((DensityUtil.getScreenWidth(context) - 2 * dividerSize) / 3.0);
    }

    @Override
    public BaseNetScene createNetScene() {
        // As in the feed list, a zero lastFeedId resets the time so that the first page is
        // requested.
        this.lastFeedTime = lastFeedId != 0 ? lastFeedTime : 0;
        return new GalleryScene(wrapper.gameId, wrapper.friendUserId, lastFeedId, lastFeedTime, pageSize, 0);
    }

    @Override
    public void insertLoadingFooter() {
        // The footer is a TopicGroup with groupId -1 added to the rows, not to items; at most one
        // is kept at the end.
        if (galleryGroups.size() <= 0 || galleryGroups.get(galleryGroups.size() - 1).groupId != -1) {
            TopicGroup groupItem = new TopicGroup();
            groupItem.groupId = -1;
            galleryGroups.add(groupItem);
            notifyDataSetChanged();
        }
    }

    @Override
    public void removeLoadingFooter() {
        if (galleryGroups.size() != 0) {
            TopicGroup groupItem = galleryGroups.get(galleryGroups.size() - 1);
            if (groupItem.groupId == -1) {
                galleryGroups.remove(groupItem);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void saveState(ListView listView) {
    }

    @Override
    public void restoreState() {
    }

    @Override
    public boolean isLastPage(List<FeedItem> array, JSONObject resp) {
        // A missing hasMore falls back to comparing the page's post count, not its photo count,
        // with pageSize.
        int hasMore = resp.optInt("hasMore", -1);
        if (hasMore == -1) {
            hasMore = array.size() >= pageSize ? 1 : 0;
        }
        // true once the last page has been reached
        return hasMore == 0;
    }

    @Override
    public void updateCursor() {
        // The cursor follows the last raw post in items, since galleryGroups holds rows rather
        // than posts.
        int size = items.size();
        if (size <= 0) {
            this.lastFeedId = 0;
            this.lastFeedTime = 0;
            return;
        }
        FeedItem item = items.get(size - 1);
        this.lastFeedId = item.f_feedId;
        this.lastFeedTime = item.f_time;
    }

    @Override
    public List<FeedItem> parseItems(JSONObject obj) {
        List<FeedItem> moreItems = new ArrayList<>();
        try {
            // A parse error ends the loop but keeps the posts read before it.
            JSONArray array = obj.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemObj = array.getJSONObject(i);
                FeedItem item = FeedItem.initFromJson(itemObj);
                item.parseFeedData();
                moreItems.add(item);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return moreItems;
    }

    @Override
    public void clearAll() {
        // loadedDateLabels is left as it is here because appendItems clears it anyway.
        items.clear();
        galleryGroups.clear();
    }

    @Override
    public void appendItems(List<FeedItem> page) {
        // Only the new page is grouped, continuing from the last existing row, so rows built from
        // earlier pages are kept.
        this.items.addAll(page);
        loadedDateLabels.clear();
        buildGalleryGroups(page);
    }

    @Override
    public int getCount() {
        // The row count includes the footer; one row holds up to three photos from one or more
        // posts.
        return galleryGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return galleryGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        TopicGroup topicGroup = galleryGroups.get(position);
        // The footer group is type 0 and photo rows are type 1.
        return topicGroup.groupId == -1 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        TopicGroup topicGroup = galleryGroups.get(position);
        int type = getItemViewType(position);
        if (view == null) {
            if (type == 0) {
                view = LayoutInflater.from(activity).inflate(R.layout.loading_foot, null);
            } else {
                view = LayoutInflater.from(activity).inflate(R.layout.item_gallery, null);
            }
        }

        if (type > 0) {
            TextView imageTime = (TextView)ViewUtils.findView(view, R.id.image_time);
            GridView gridView = (GridView)ViewUtils.findView(view, R.id.image_grid);
            // A row without a title, one created after an earlier row of the same date, hides the
            // header text.
            if (TextUtils.isEmpty(topicGroup.title)) {
                imageTime.setVisibility(View.GONE);
            } else {
                imageTime.setVisibility(View.VISIBLE);
                imageTime.setText(topicGroup.title);
            }
            // Only the first row gets a top margin of one divider; both branches set the margin
            // because a recycled view may carry the other value.
            if (position == 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)imageTime.getLayoutParams();
                params.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.gallery_divider);
                imageTime.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)imageTime.getLayoutParams();
                params.topMargin = 0;
                imageTime.setLayoutParams(params);
            }
            // A fresh grid adapter on each bind keeps a recycled row from showing the previous
            // row's photos.
            gridView.setAdapter(new GalleryGridAdapter(topicGroup.items));
            gridView.setOnItemClickListener(itemClickListener);
        }
        return view;
    }

    /**
     * Only posts with f_type 2 contribute, through their PhotoForm, and empty thumbnail URLs are
     * skipped. Each TopicItem reuses its fields: flag and count carry the form's width and height,
     * topicId the post id, type the photo's index within the post and name the thumbnail URL.
     */
    private void buildGalleryGroups(List<FeedItem> items) {
        for (int i = 0; i < items.size(); i++) {
            FeedItem feedItem = items.get(i);
            if (feedItem.f_type == 2) {
                PhotoForm form = (PhotoForm) PhotoForm.getForm(feedItem);
                for (int j = 0; j < form.thumbnail.size(); j++) {
                    String picUrl = form.thumbnail.get(j);
                    if (TextUtils.isEmpty(picUrl)) {
                        continue;
                    }
                    TopicItem topicItem = new TopicItem();
                    topicItem.flag = form.width;
                    topicItem.count = form.height;
                    topicItem.topicId = feedItem.f_feedId;
                    topicItem.type = j;
                    topicItem.name = picUrl;

                    TopicGroup groupItem = null;
                    // New photos go into the last row if there is one; a fresh row is created here
                    // only when there are no rows yet.
                    if (galleryGroups.size() > 0) {
                        groupItem = galleryGroups.get(galleryGroups.size() - 1);
                    } else {
                        groupItem = new TopicGroup();
                        // 添加时间轴
                        String dateLabel = DateUtils.formatDate(feedItem.f_time / 1000, "yyyy年MM月dd日");
                        if (!loadedDateLabels.contains(dateLabel)) {
                            groupItem.title = dateLabel;
                            loadedDateLabels.add(dateLabel);
                        }
                        galleryGroups.add(groupItem);
                    }

                    // A full row of three starts a new one. Rows split only on count, so one row
                    // can mix photos of different dates, and a date title is set only when a row
                    // is created for a date not yet seen in this page. Five photos from one post
                    // fill a titled row of three and an untitled row of two.
                    if (groupItem.items.size() >= 3) {
                        groupItem = new TopicGroup();
                        // 添加时间轴
                        String dateLabel = DateUtils.formatDate(feedItem.f_time / 1000, "yyyy年MM月dd日");
                        if (!loadedDateLabels.contains(dateLabel)) {
                            groupItem.title = dateLabel;
                            loadedDateLabels.add(dateLabel);
                        }
                        galleryGroups.add(groupItem);
                    }
                    // groupId 0 marks the group as a photo row, since any value other than -1
                    // gives view type 1.
                    groupItem.groupId = 0;
                    groupItem.items.add(topicItem);
                }
            }
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
            // The tag is the TopicItem set by GalleryGridAdapter.getView.
            TopicItem topicItem = (TopicItem) view.getTag();
            // The viewer gets every loaded post through GalleryFragment.DataHolder and opens at
            // the post id and at the photo's index within that post.
            GalleryFragment.DataHolder.setData(items);
            Intent intent = new Intent();
            intent.putExtra("feedId", topicItem.topicId);
            intent.putExtra("index", topicItem.type);
            AlbumDetailActivity.start(activity, intent);
            TLog.i("GalleryAdapter", "onClickITem");
        }
    };

    /**
     * Grid adapter for the photos of one row, at most three.
     */
    private class GalleryGridAdapter extends BaseAdapter {

        private List<TopicItem> photos;

        public GalleryGridAdapter(List<TopicItem> photos) {
            this.photos = photos;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = null;
            if (convertView == null) {
                imageView = new ImageView(activity);
            } else {
                imageView = (ImageView) convertView;
            }
            // Layout params and scale type are set on every call, new or reused, so each cell has
            // a height of imageSize with the image center-cropped to fill it.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageSize));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            TopicItem topicItem = photos.get(position);
            ImageLoader.getInstance().displayImage(topicItem.name, imageView, DensityUtil.defaultImageOptions);
            // Tagging the view with its TopicItem lets itemClickListener know which photo was
            // tapped.
            imageView.setTag(topicItem);
            return imageView;
        }

    }
}
