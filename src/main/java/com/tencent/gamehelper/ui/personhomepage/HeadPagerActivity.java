/*
 * Shows a swipeable pager of pictures that onCreate reads once into a JSON array of {url, index}
 * objects. For type 1 the array comes from the contact manager's stored avatars for userId;
 * otherwise it comes from an ImgUri list passed in the intent. The static launchers set the type
 * and start index, and start also carries the list. A page-change listener keeps current and the
 * "n/total" label in step. The delete button is offered only for type 3: it removes the picture at
 * current by its card index and closes the pager on success.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.netscene.DelImageScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper.xw.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through pictures, starting at IMG_PREVIEW_INDEX; IMG_PREVIEW_TYPE 1 shows the avatars of
 * the user "userId", 2 the pictures of IMG_PREVIEW_LIST, 3 those of the user's own battle card,
 * which the user may delete. A tap closes it.
 */
public class HeadPagerActivity extends BaseActivity {
    private static final int TYPE_OWN_MARK_PICS = 3;
    /**
     * Starts empty, so getCount is 0 until loadImages replaces the array.
     */
    private JSONArray images = new JSONArray();
    private TextView indexView;
    /**
     * Position of the page on screen, kept by showIndex. deleteMarkPic deletes the picture at this
     * position.
     */
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.head_pager);
        images = loadImages();
        indexView = (TextView) findViewById(R.id.head_pager_index);
        ViewPager pager = (ViewPager) findViewById(R.id.head_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView, so a view matches only itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(HeadPagerActivity.this);
                // optJSONObject and optString do not throw, so an entry without a url gives an
                // empty string.
                String url = images.optJSONObject(position).optString("url");
                image.setContentDescription(url);
                ImageLoader.getInstance().displayImage(url, image, DensityUtil.defaultImageOptions);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The page is added to the container here and removed again in destroyItem, so the
                // pager holds only the pages it keeps alive.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Without the extra, the pager opens on the first picture.
        int index = getIntent().getIntExtra("IMG_PREVIEW_INDEX", 0);
        pager.setCurrentItem(index);
        // The label is set directly because, for index 0, the pager's position does not change and
        // no page-change callback would set it.
        showIndex(index);
        View delete = findViewById(R.id.head_pager_delete);
        // Only type 3 shows the delete button; for other types it stays as the layout declares it.
        if (getIntent().getIntExtra("IMG_PREVIEW_TYPE", 0) == TYPE_OWN_MARK_PICS) {
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteMarkPic();
                }
            });
        }
    }

    /** Takes the shown picture off the user's battle card (ON_MARK_PIC_DEL tells the cards). */
    private void deleteMarkPic() {
        // The server identifies the picture by its card index (the "index" field), not by its
        // position in the pager. optInt gives 0 when the field is missing.
        DelImageScene scene = new DelImageScene(images.optJSONObject(current).optInt("index"));
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                if (flag == 0 && errCode == 0) {
                    EventDispatcher.getInstance().dispatch(EventId.ON_MARK_PIC_DEL, null);
                    showToast("删除成功");
                    // After a successful delete the pager closes, so its own picture list is never
                    // edited in place.
                    finish();
                } else {
                    showToast(errMsg);
                }
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }

    /** Pages through the user's avatars (IMG_PREVIEW_TYPE 1), starting at index. */
    public static void launch(Context context, String userId, int index) {
        context.startActivity(new Intent(context, HeadPagerActivity.class).putExtra("IMG_PREVIEW_TYPE", 1)
                .putExtra("IMG_PREVIEW_INDEX", index).putExtra("userId", userId));
    }

    /** Pages through the pictures (IMG_PREVIEW_TYPE 2), starting at index. */
    public static void launch(Context context, int index, boolean editable, ArrayList<ImgUri> images) {
        // Type 2 pages through the given list and shows no delete button.
        start(context, 2, index, images);
    }

    /** Like launch; the viewer has no other options. */
    public static void launchWithOptions(Context context, int index, boolean showIndex, boolean canSave, ArrayList<ImgUri> images) {
        launch(context, index, false, images);
    }

    /** The pictures of the user's own battle card (ImgUri.markPicIndex), which the user may delete. */
    public static void launchForOwner(Context context, int index, boolean showIndex, boolean canSave, ArrayList<ImgUri> images) {
        // Only this launcher sets type 3, the type that enables the delete button.
        start(context, TYPE_OWN_MARK_PICS, index, images);
    }

    private static void start(Context context, int type, int index, ArrayList<ImgUri> images) {
        Intent intent = new Intent(context, HeadPagerActivity.class);
        intent.putExtra("IMG_PREVIEW_TYPE", type);
        intent.putExtra("IMG_PREVIEW_INDEX", index);
        // The ArrayList travels as a Serializable extra; loadImages reads it back and casts each
        // element to ImgUri.
        intent.putExtra("IMG_PREVIEW_LIST", images);
        context.startActivity(intent);
    }

    /** The pictures to show, {"url", "index"} each. */
    protected JSONArray loadImages() {
        // Type 1 reads the avatars of userId, parsing the string extra as a long, instead of using
        // a list from the intent.
        if (getIntent().getIntExtra("IMG_PREVIEW_TYPE", 0) == 1) {
            return AppContactManager.getInstance().getAppContactAvatars(NumberUtil.toLong(getIntent().getStringExtra("userId")));
        }
        JSONArray images = new JSONArray();
        List<?> list = (List<?>) getIntent().getSerializableExtra("IMG_PREVIEW_LIST");
        // A missing list extra gives an empty array, and so an empty pager.
        for (int i = 0; list != null && i < list.size(); i++) {
            try {
                // Each entry keeps the picture's URL for display and its card index for deletion.
                // An entry whose JSON cannot be built is logged and left out, so later pictures
                // move down one position.
                images.put(new JSONObject().put("url", ((ImgUri) list.get(i)).image).put("index", ((ImgUri) list.get(i)).markPicIndex));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return images;
    }

    private void showIndex(int position) {
        current = position;
        // Positions start at zero while the label counts from one: position 0 of 5 pictures shows
        // "1/5".
        indexView.setText((position + 1) + "/" + images.length());
    }
}
