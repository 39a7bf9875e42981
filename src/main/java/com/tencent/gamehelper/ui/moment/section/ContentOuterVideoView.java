/*
 * Shows a feed item's text and a grid of one to nine video thumbnails, and starts
 * SimplePlayerActivity at the tapped video. bind sets the text line limit. bindData fills the text
 * and passes the thumbnail list to layoutVideos, which picks a grid shape by count, builds the
 * cells through the chained addNthVideo methods and sizes the container to fit. Each cell's id is
 * 10000 plus its index. Those ids anchor the RelativeLayout rules between cells, and onClick turns
 * them back into the start index. feedItem holds the item from the latest bindData, so a click
 * reads that item's play info.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.imagesave.MyImageLoader;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.StatReporter;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.model.SimplePhotoForm;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter2;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;
import com.tencent.gamehelper.utils.ViewInject;
import com.tencent.gamehelper.utils.ViewInjector;
import com.tencent.gamehelper.video.SimplePlayerActivity;
import com.tencent.gamehelper.xw.R;
import com.tencent.skin.SkinManager;

import java.util.List;

/** 
 * @Title: OuterVideoListView
 * @Description: 显示View
 */
public class ContentOuterVideoView extends ContentBaseView<FeedItem>
        implements View.OnClickListener, MsgListener
{
    private Context context = null;
    private ContextWrapper contextWrapper;
    private FeedItem feedItem;
    private MsgCenter2 msgSubscriber;
    /**
     * Filled by ViewInjector in the constructor from these annotations, so these fields can be
     * used only after inject has run.
     */
    @ViewInject(id = R.id.feed_content_layout)
    private RelativeLayout contentLayout = null;
    @ViewInject(id = R.id.feed_content_text)
    private TextView contentText = null;
    /**
     * One cell and one set of layout params per thumbnail, rebuilt on every layoutVideos call and
     * indexed like the thumbnail list.
     */
    private RelativeLayout[] videoLayouts = null;
    private RelativeLayout.LayoutParams[] layoutParams = null;
    private MyImageLoader imageLoader = null;
    /**
     * Cell size shared by every cell of the grid. It is normalImgSize for two or more videos, or
     * fitSize's result for a single video.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Pixel sizes read once from dimension resources: the cap for a single video's longer side,
     * the default square cell side, and the gap between cells.
     */
    private int maxImgSize;
    private int normalImgSize;
    private int gridSpace;

    public ContentOuterVideoView(Context context)
    {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.feed_content_outer_video_view, this, true);
        ViewInjector.of(this).inject();
        imageLoader = MyImageLoader.getInstance(this.context, MyImageLoader.Type.FREQUENT);
        this.maxImgSize = context.getResources().getDimensionPixelSize(R.dimen.feed_max_img_size);
        this.normalImgSize = context.getResources().getDimensionPixelSize(R.dimen.feed_normal_img_size);
        this.gridSpace = context.getResources().getDimensionPixelSize(R.dimen.moment_gridview_space);
    }

    /**
     * Items with sourceType 3 get up to 24 lines of text, and all others get 8. This touches
     * contentText, so it depends on the injection done in the constructor.
     */
    @Override
    public void bind(Activity activity, MsgCenter msgCenter, ContextWrapper contextWrapper)
    {
        initMsgCenter(msgCenter);
        this.contextWrapper = contextWrapper;
        if (this.contextWrapper.sourceType == 3)
        {
            contentText.setMaxLines(24);
        } else
        {
            contentText.setMaxLines(8);
        }
    }

    @Override
    protected void initMsgCenter(MsgCenter msgCenter)
    {
        this.msgCenter = msgCenter;
        this.msgSubscriber = new MsgCenter2(msgCenter);
        this.msgSubscriber.register(MsgId.MSG_TEST, this);
    }

    /**
     * Expects contentForm to be a SimplePhotoForm. The text is shown only when non-empty,
     * formatted with the item's f_corner.
     */
    @Override
    public void bindData(FeedItem feedItem)
    {
        this.feedItem = feedItem;
        // Cells from the previous bind are removed first. Without this, a reused view would keep
        // old cells alongside the new ones.
        contentLayout.removeAllViews();
        SimplePhotoForm form = (SimplePhotoForm) feedItem.contentForm;
        if (form.text != null && !TextUtils.isEmpty(form.text)) {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(helper.formatText(feedItem.f_corner, form.text));
        } else {
            contentText.setVisibility(View.GONE);
        }

        // No grid is built when there are no thumbnails.
        if (form.thumbnails.size() > 0) {
            layoutVideos(form.thumbnails.size(), form.width, form.height, form.thumbnails);
        }
    }

    @Override
    public void onMessage(MsgId msgId, Object param)
    {

    }

    /**
     * Shared by every cell. Subtracting the id offset maps a cell back to its index, so the third
     * cell (id 10002) gives start 2. The whole form.content goes to the player as playInfo along
     * with that index.
     */
    @Override
    public void onClick(View v)
    {
        SimplePhotoForm form = ((SimplePhotoForm) feedItem.contentForm);
        int start = v.getId() - 10000;
        Intent intent = new Intent(context, SimplePlayerActivity.class);
        intent.putExtra("start", start);
        intent.putExtra("playInfo", form.content);
        context.startActivity(intent);
        StatReporter.reportVideoPlay();
    }

    /**
     * size is the thumbnail count and dataList holds the thumbnail URLs. width and height are the
     * source dimensions and are used only in the single-video case.
     */
    private void layoutVideos(int size, int width, int height, List<String> dataList)
    {
        videoLayouts = new RelativeLayout[size];
        layoutParams = new RelativeLayout.LayoutParams[size];
        videoWidth = normalImgSize;
        videoHeight = normalImgSize;

        // A copy of the container's current params, placed below the text view, receives the
        // computed grid size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(contentLayout.getLayoutParams());
        params.addRule(RelativeLayout.BELOW, R.id.feed_content_text);

        // The cases cover 1 to 9 cells. Along each axis the container spans n cells plus n-1 gaps.
        // With a 200px cell and an 8px gap, three videos give 616 by 200, four give a 2 by 2 grid
        // of 408 by 408, and seven to nine give 616 by 616.
        switch (size)
        {
            case 1:
                fitSize(width, height);
                addFirstVideo();
                params.width = videoWidth;
                params.height = videoHeight;
                contentLayout.setLayoutParams(params);
                break;
            case 2:
                addSecondVideo(gridSpace);
                params.width = videoWidth * 2 + gridSpace;
                params.height = videoHeight;
                contentLayout.setLayoutParams(params);
                break;
            case 3:
                addThirdVideo(gridSpace);
                params.width = videoWidth * 3 + gridSpace * 2;
                params.height = videoHeight;
                contentLayout.setLayoutParams(params);
                break;
            case 4:
                addFourthVideo(gridSpace);
                params.width = videoWidth * 2 + gridSpace;
                params.height = videoHeight * 2 + gridSpace;
                contentLayout.setLayoutParams(params);
                break;
            // Five and six videos use three columns over two rows. With five, the second row holds
            // two cells and its third column stays empty.
            case 5:
                addFifthVideo(gridSpace);
                params.width = videoWidth * 3 + gridSpace * 2;
                params.height = videoHeight * 2 + gridSpace;
                contentLayout.setLayoutParams(params);
                break;
            case 6:
                addSixthVideo(gridSpace);
                params.width = videoWidth * 3 + gridSpace * 2;
                params.height = videoHeight * 2 + gridSpace;
                contentLayout.setLayoutParams(params);
                break;
            case 7:
                addSeventhVideo(gridSpace);
                params.width = videoWidth * 3 + gridSpace * 2;
                params.height = videoHeight * 3 + gridSpace * 2;
                contentLayout.setLayoutParams(params);
                break;
            case 8:
                addEighthVideo(gridSpace);
                params.width = videoWidth * 3 + gridSpace * 2;
                params.height = videoHeight * 3 + gridSpace * 2;
                contentLayout.setLayoutParams(params);
                break;
            case 9:
                addNinthVideo(gridSpace);
                params.width = videoWidth * 3 + gridSpace * 2;
                params.height = videoHeight * 3 + gridSpace * 2;
                contentLayout.setLayoutParams(params);
                break;
        }

        // Each cell's image is found through the fixed feed_video_image id set in
        // createVideoLayout. The image is cropped to fill the cell and loaded from the URL at the
        // same index.
        for (int i = 0; i < size; i++)
        {
            videoLayouts[i].setOnClickListener(this);
            ImageView imgView = (ImageView) videoLayouts[i].findViewById(R.id.feed_video_image);
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.displayImage(dataList.get(i), imgView, MyImageLoader.DEFAULT_OPTIONS);
        }
    }

    /**
     * Sets videoWidth and videoHeight for a single video. The longer side is capped at maxImgSize
     * and the other side is scaled in proportion, but not below half of normalImgSize. A result
     * smaller than normalImgSize on both sides becomes a normalImgSize square. Equal sides take
     * the portrait branch.
     */
    private void fitSize(int width, int height)
    {
        int maxSize = maxImgSize;
        int normalSize = normalImgSize;
        videoWidth = width;
        videoHeight = height;
        if (width > height)
        {
            if (width > maxSize)
            {
                videoWidth = maxSize;
                // Example with maxImgSize 400 and normalImgSize 200: an 800 by 300 source becomes
                // 400 by 150. A 1600 by 100 source scales to 400 by 25, and the 25 is raised to
                // 100. The int cast truncates the scaled side.
                videoHeight = (int) (maxSize * 1.0f / width * height);
                if (videoHeight < normalSize / 2)
                {
                    videoHeight = normalSize / 2;
                }
            }
        } else
        {
            if (height > maxSize)
            {
                videoHeight = maxSize;
                videoWidth = (int) (maxSize * 1.0f / height * width);
                if (videoWidth < normalSize / 2)
                {
                    videoWidth = normalSize / 2;
                }
            }
        }
        // This applies even when no scaling happened. A 120 by 80 source, or a 0 by 0 one, ends up
        // as a normalImgSize square.
        if (videoWidth < normalSize && videoHeight < normalSize)
        {
            videoWidth = normalSize;
            videoHeight = normalSize;
        }
    }

    /**
     * Builds cell 0 at the container's top left. Each later addNthVideo calls the previous one
     * first, so cells are added in index order and every rule points at a cell already added.
     */
    private void addFirstVideo()
    {
        videoLayouts[0] = createVideoLayout();
        videoLayouts[0].setId(10000);
        layoutParams[0] = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
        videoLayouts[0].setLayoutParams(layoutParams[0]);
        contentLayout.addView(videoLayouts[0], layoutParams[0]);
    }

    /**
     * The second cell sits to the right of cell 0, with space pixels of left margin as the gap.
     */
    private void addSecondVideo(int space)
    {
        addFirstVideo();

        videoLayouts[1] = createVideoLayout();
        videoLayouts[1].setId(10001);
        layoutParams[1] = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
        layoutParams[1].leftMargin = space;
        layoutParams[1].addRule(RelativeLayout.RIGHT_OF, videoLayouts[0].getId());
        videoLayouts[1].setLayoutParams(layoutParams[1]);
        contentLayout.addView(videoLayouts[1], layoutParams[1]);
    }

    private void addThirdVideo(int space)
    {
        addSecondVideo(space);

        videoLayouts[2] = createVideoLayout();
        videoLayouts[2].setId(10002);
        layoutParams[2] = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
        layoutParams[2].leftMargin = space;
        layoutParams[2].addRule(RelativeLayout.RIGHT_OF, videoLayouts[1].getId());
        videoLayouts[2].setLayoutParams(layoutParams[2]);
        contentLayout.addView(videoLayouts[2], layoutParams[2]);
    }

    /**
     * Builds a 2 by 2 grid. It reuses the two-cell first row, then places cells 2 and 3 below cell
     * 0, with cell 3 also to the right of cell 2. Here ids 10002 and 10003 belong to the second
     * row, unlike in the three-column layouts.
     */
    private void addFourthVideo(int space)
    {
        addSecondVideo(space);

        videoLayouts[2] = createVideoLayout();
        videoLayouts[2].setId(10002);
        layoutParams[2] = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
        layoutParams[2].topMargin = space;
        layoutParams[2].addRule(RelativeLayout.BELOW, videoLayouts[0].getId());
        videoLayouts[2].setLayoutParams(layoutParams[2]);
        contentLayout.addView(videoLayouts[2], layoutParams[2]);

        videoLayouts[3] = createVideoLayout();
        videoLayouts[3].setId(10003);
        layoutParams[3] = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
        layoutParams[3].topMargin = space;
        layoutParams[3].leftMargin = space;
        layoutParams[3].addRule(RelativeLayout.BELOW, videoLayouts[0].getId());
        layoutParams[3].addRule(RelativeLayout.RIGHT_OF, videoLayouts[2].getId());
        videoLayouts[3].setLayoutParams(layoutParams[3]);
        contentLayout.addView(videoLayouts[3], layoutParams[3]);
    }

    /**
     * Builds on the full three-cell first row, then starts the second row: cell 3 goes below cell
     * 0 and cell 4 to the right of cell 3. Every second-row cell anchors below cell 0, which works
     * because all cells share one height.
     */
    private void addFifthVideo(int space)
    {
        addThirdVideo(space);

        videoLayouts[3] = createVideoLayout();
        videoLayouts[3].setId(10003);
        layoutParams[3] = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
        layoutParams[3].topMargin = space;
        layoutParams[3].addRule(RelativeLayout.BELOW, videoLayouts[0].getId());
        videoLayouts[3].setLayoutParams(layoutParams[3]);
        contentLayout.addView(videoLayouts[3], layoutParams[3]);

        videoLayouts[4] = createVideoLayout();
        videoLayouts[4].setId(10004);
        layoutParams[4] = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
        layoutParams[4].topMargin = space;
        layoutParams[4].leftMargin = space;
        layoutParams[4].addRule(RelativeLayout.BELOW, videoLayouts[0].getId());
        layoutParams[4].addRule(RelativeLayout.RIGHT_OF, videoLayouts[3].getId());
        videoLayouts[4].setLayoutParams(layoutParams[4]);
        contentLayout.addView(videoLayouts[4], layoutParams[4]);
    }

    private void addSixthVideo(int space)
    {
        addFifthVideo(space);

        videoLayouts[5] = createVideoLayout();
        videoLayouts[5].setId(10005);
        layoutParams[5] = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
        layoutParams[5].topMargin = space;
        layoutParams[5].leftMargin = space;
        layoutParams[5].addRule(RelativeLayout.BELOW, videoLayouts[0].getId());
        layoutParams[5].addRule(RelativeLayout.RIGHT_OF, videoLayouts[4].getId());
        videoLayouts[5].setLayoutParams(layoutParams[5]);
        contentLayout.addView(videoLayouts[5], layoutParams[5]);
    }

    /**
     * Starts a third row below cell 3, the first cell of the second row. Cells 7 and 8, added by
     * the next methods, follow to its right.
     */
    private void addSeventhVideo(int space)
    {
        addSixthVideo(space);

        videoLayouts[6] = createVideoLayout();
        videoLayouts[6].setId(10006);
        layoutParams[6] = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
        layoutParams[6].topMargin = space;
        layoutParams[6].addRule(RelativeLayout.BELOW, videoLayouts[3].getId());
        videoLayouts[6].setLayoutParams(layoutParams[6]);
        contentLayout.addView(videoLayouts[6], layoutParams[6]);
    }

    private void addEighthVideo(int space)
    {
        addSeventhVideo(space);

        videoLayouts[7] = createVideoLayout();
        videoLayouts[7].setId(10007);
        layoutParams[7] = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
        layoutParams[7].topMargin = space;
        layoutParams[7].leftMargin = space;
        layoutParams[7].addRule(RelativeLayout.BELOW, videoLayouts[3].getId());
        layoutParams[7].addRule(RelativeLayout.RIGHT_OF, videoLayouts[6].getId());
        videoLayouts[7].setLayoutParams(layoutParams[7]);
        contentLayout.addView(videoLayouts[7], layoutParams[7]);
    }

    private void addNinthVideo(int space)
    {
        addEighthVideo(space);

        videoLayouts[8] = createVideoLayout();
        videoLayouts[8].setId(10008);
        layoutParams[8] = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
        layoutParams[8].topMargin = space;
        layoutParams[8].leftMargin = space;
        layoutParams[8].addRule(RelativeLayout.BELOW, videoLayouts[3].getId());
        layoutParams[8].addRule(RelativeLayout.RIGHT_OF, videoLayouts[7].getId());
        videoLayouts[8].setLayoutParams(layoutParams[8]);
        contentLayout.addView(videoLayouts[8], layoutParams[8]);
    }

    /**
     * Builds one cell from three stacked children, drawn in the order added: the thumbnail image
     * filling the cell, a black_20 overlay on top of it, and a centered tag icon whose drawable
     * comes from SkinManager.
     */
    private RelativeLayout createVideoLayout()
    {
        RelativeLayout videoLayout = new RelativeLayout(context);
        {
            ImageView imgView = new ImageView(context);
            // layoutVideos looks the image up by this id, so no other child of the cell may use
            // it.
            imgView.setId(R.id.feed_video_image);
            imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            videoLayout.addView(imgView);

            View shadowView = new View(context);
            shadowView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            shadowView.setBackgroundColor(ContextCompat.getColor(context, R.color.black_20));
            videoLayout.addView(shadowView);
        }


        {
            ImageView imgView = new ImageView(context);
            imgView.setId(R.id.feed_video_tag);
            imgView.setImageResource(SkinManager.getInstance().getResourceId(58));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            imgView.setLayoutParams(params);
            videoLayout.addView(imgView);
        }

        return videoLayout;
    }
}
