/*
 * Renders a feed moment's text and a grid of one to nine thumbnails, with a framed variant for
 * forwarded moments. bind must run before bindData: it sets the text's line limit and stores the
 * wrapper whose scene the click handlers put into their intents. bindData picks the form to show
 * and fills the text views. layoutImages then creates one ImageView per thumbnail, sized by
 * computeImageSize for a lone image or by the normal size otherwise, and chains them with
 * RelativeLayout rules on ids 10000 plus the index. onClick maps a tapped image's id back to that
 * index in imgUris to open the originals in a pager.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.imagesave.MyImageLoader;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.StatReporter;
import com.tencent.gamehelper.ui.chat.emoji.EmojiParser;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.SingleMomentActivity;
import com.tencent.gamehelper.ui.moment.model.PhotoForm;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter2;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper.xw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener of every thumbnail it creates, and as a message listener through the
 * subscriber made in initMsgCenter.
 */
public class ContentPhotoView extends ContentBaseView<FeedItem> implements View.OnClickListener, MsgListener {
    private Context context = null;
    private RelativeLayout picContainer = null;
    private TextView contentText = null;
    private ViewGroup contentBkg = null;
    private TextView forwardText = null;
    private MsgCenter2 msgSubscriber;

    /**
     * Rebuilt on each layoutImages call with one slot per thumbnail; slot i holds the view whose
     * id is 10000 plus i.
     */
    private ImageView[] images = null;
    private RelativeLayout.LayoutParams[] imageParams = null;
    /**
     * Original-image entries in thumbnail order, cleared and refilled with each layout so an index
     * from onClick points at the matching original.
     */
    private ArrayList<ImgUri> imgUris = new ArrayList<>();

    private MyImageLoader imageLoader = null;
    /**
     * Cell size in pixels for the current layout: the normal size for grids, or the result of
     * computeImageSize for a single image.
     */
    private int imgHeight = 0, imgWidth = 0;
    private ContextWrapper wrapper;
    private boolean forward = false;
    /**
     * Pixel sizes read once from dimension resources in the constructor: the cap for a lone
     * image's longer side, the grid cell size, and the gap between cells.
     */
    private int maxImgSize, normalImgSize, gridSpace;

    public ContentPhotoView(Context c, boolean forward) {
        super(c);
        context = c;
        this.forward = forward;

        View v = LayoutInflater.from(context).inflate(R.layout.feed_content_photo_view, this, true);
        picContainer = (RelativeLayout) v.findViewById(R.id.pic_content);
        forwardText = (TextView) v.findViewById(R.id.textview_forward);
        contentBkg = (ViewGroup) v.findViewById(R.id.rl_content_bkg);
        // A forward view frames its content with a background shape and 4dp padding; otherwise
        // both are cleared, so the text and images sit flush.
        if (forward) {
            contentBkg.setBackground(c.getResources().getDrawable(R.drawable.moment_forward_bkg_shape));
            int p = DensityUtil.dp2px(c, 4);
            contentBkg.setPadding(p, p, p, p);
        } else {
            contentBkg.setBackground(null);
            contentBkg.setPadding(0, 0, 0, 0);
        }
        contentText = (TextView) v.findViewById(R.id.textView_content);

        imageLoader = MyImageLoader.getInstance(context, MyImageLoader.Type.FREQUENT);
        maxImgSize = c.getResources().getDimensionPixelSize(R.dimen.feed_max_img_size);
        normalImgSize = c.getResources().getDimensionPixelSize(R.dimen.feed_normal_img_size);
        gridSpace = c.getResources().getDimensionPixelSize(R.dimen.moment_gridview_space);
    }

    @Override
    public void bind(Activity activity, MsgCenter msgCenter, ContextWrapper wrapper) {
        initMsgCenter(msgCenter);
        this.wrapper = wrapper;
        // Source type 3 lets the text run to 24 lines and any other type to 8; the click-to-open
        // check in setTextContent looks for an ellipsis on the eighth line, which matches the
        // 8-line limit.
        if (this.wrapper.sourceType == 3) {
            contentText.setMaxLines(24);
        } else {
            contentText.setMaxLines(8);
        }
    }

    @Override
    protected void initMsgCenter(MsgCenter msgCenter) {
        this.msgCenter = msgCenter;
        // Registers this view for MSG_TEST; onMessage handles no id, so such messages arrive and
        // are ignored.
        msgSubscriber = new MsgCenter2(this.msgCenter);
        msgSubscriber.register(MsgId.MSG_TEST, this);
    }

    @Override
    public void bindData(final FeedItem item) {
        // Views from a previous bind are removed first, since layoutImages only adds views and
        // never clears the container itself.
        picContainer.removeAllViews();
        // For a forward (f_type 7) this is the form of the forwarded moment, parsed from
        // f_forwardMoment, and it supplies the images; otherwise it is the item's own form.
        PhotoForm photoForm = getPhotoForm(item);

        // f_type 7: forwarded moment
        if (item.f_type == 7) {
            // In a forward, the item's own form fills forwardText, while the forwarded moment's
            // text goes to contentText with the forward prefix appended.
            final PhotoForm forwardForm = (PhotoForm) PhotoForm.getForm(item);
            // 设置转发内容
            setTextContent(contentText, photoForm, item, true);
            setTextContent(forwardText, forwardForm, item, false);
            forwardText.setVisibility(VISIBLE);
            // Tapping the framed area opens the forwarded moment by f_forwardId rather than the
            // item itself.
            contentBkg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SingleMomentActivity.class);
                    intent.putExtra("scene", wrapper.scene);
                    intent.putExtra("feedGameId", item.f_gameId);
                    intent.putExtra("feedId", (long) item.f_forwardId);
                    context.startActivity(intent);
                }
            });
        } else {
            // A plain moment hides forwardText, which an earlier forward bind may have left
            // visible.
            setTextContent(contentText, photoForm, item, false);
            forwardText.setVisibility(GONE);
        }

        // With no thumbnails no image views are added, so the container stays empty after the
        // removal above.
        if (photoForm.thumbnail.size() > 0) {
            layoutImages(photoForm.thumbnail.size(), photoForm.width, photoForm.height, photoForm.thumbnail, photoForm.original);
        }
    }

    private PhotoForm getPhotoForm(FeedItem item) {
        if (item.f_type == 7) {
            FeedItem.ForwardMomentData forwardMoment = FeedItem.parseForwardMoment(item.f_forwardMoment);
            return (PhotoForm) PhotoForm.getFormFromForward(forwardMoment);
        } else {
            return (PhotoForm) PhotoForm.getForm(item);
        }
    }

    /**
     * Hides the view for null or empty text. Otherwise it formats the form's corner and text
     * through the helper, adds the forward marker from appendForwardPrefix when asked, makes links
     * tappable with LinkMovementMethod, and passes the text now held by the view to EmojiParser.
     */
    private void setTextContent (final TextView textView, PhotoForm form, final FeedItem item, boolean forward) {
        if (form.text == null || TextUtils.isEmpty(form.text)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            CharSequence text = helper.formatText(form.corner, form.text);
            textView.setText(forward ? appendForwardPrefix(text, item) : text);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            EmojiParser.parse(textView.getText(), context);
            // A listener left from an earlier item is dropped; only a truncated text opens this
            // moment. Line count and Layout exist only after a layout pass. Posting defers the
            // truncation check until then.
            textView.setOnClickListener(null);
            textView.post(new Runnable() {
                @Override
                public void run() {
                    // text truncated at 8 lines: open the full moment on click
                    if (textView.getLineCount() == 8 && textView.getLayout() != null
                            && textView.getLayout().getEllipsisCount(7) > 0) {
                        textView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, SingleMomentActivity.class);
                                intent.putExtra("scene", wrapper.scene);
                                intent.putExtra("feedGameId", item.f_gameId);
                                intent.putExtra("feedId", item.f_feedId);
                                context.startActivity(intent);
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onMessage(MsgId msgId, Object obj) {
        // No message id has a case, so every message falls through to the empty default.
        switch (msgId) {
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Image ids start at 10000, so subtracting it gives the index: a tap on id 10004 opens the
        // pager at index 4, the fifth original, with the whole imgUris list.
        int index = v.getId() - 10000;
        HeadPagerActivity.launch(context, index, false, imgUris);
        StatReporter.reportPhotoClick();
    }

    /**
     * Builds count image views, sizes the container to fit their grid, then loads thumbnails and
     * records originals; thumbnail and original must each hold at least count entries. Counts 2
     * and 3 form one row, 4 a 2x2 grid, 5 and 6 two rows under a three-wide first row, and 7 to 9
     * a third row. Example: 5 images with a 100-pixel cell and a 4-pixel gap give a container
     * 3*100+2*4 = 308 wide and 2*100+4 = 204 high.
     */
    private void layoutImages(int count, int w, int h, List<String> thumbnail, List<String> original) {
        images = new ImageView[count];
        imageParams = new RelativeLayout.LayoutParams[count];

        // Every grid uses square cells of the normal size; only count 1 replaces this through
        // computeImageSize.
        imgWidth = normalImgSize;
        imgHeight = normalImgSize;

        // Starts from a copy of the container's current params and keeps the grid below the
        // content text.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(picContainer.getLayoutParams());
        p.addRule(RelativeLayout.BELOW, R.id.textView_content);

        switch (count) {
            case 9:
                addImagesUpTo9(gridSpace);
                p.width = imgWidth * 3 + gridSpace * 2;
                p.height = imgHeight * 3 + gridSpace * 2;
                picContainer.setLayoutParams(p);
                break;
            case 8:
                addImagesUpTo8(gridSpace);
                p.width = imgWidth * 3 + gridSpace * 2;
                p.height = imgHeight * 3 + gridSpace * 2;
                picContainer.setLayoutParams(p);
                break;
            case 7:
                addImagesUpTo7(gridSpace);
                p.width = imgWidth * 3 + gridSpace * 2;
                p.height = imgHeight * 3 + gridSpace * 2;
                picContainer.setLayoutParams(p);
                break;
            case 6:
                addImagesUpTo6(gridSpace);
                p.width = imgWidth * 3 + gridSpace * 2;
                p.height = imgHeight * 2 + gridSpace;
                picContainer.setLayoutParams(p);
                break;
            case 5:
                addImagesUpTo5(gridSpace);
                p.width = imgWidth * 3 + gridSpace * 2;
                p.height = imgHeight * 2 + gridSpace;
                picContainer.setLayoutParams(p);
                break;
            case 4:
                addImagesUpTo4(gridSpace);
                p.width = imgWidth * 2 + gridSpace;
                p.height = imgHeight * 2 + gridSpace;
                picContainer.setLayoutParams(p);
                break;
            case 3:
                addThirdImage(gridSpace);
                p.width = imgWidth * 3 + gridSpace * 2;
                p.height = imgHeight;
                picContainer.setLayoutParams(p);
                break;
            case 2:
                addSecondImage(gridSpace);
                p.width = imgWidth * 2 + gridSpace;
                p.height = imgHeight;
                picContainer.setLayoutParams(p);
                break;
            case 1:
                computeImageSize(w, h);
                addFirstImage();
                p.width = imgWidth;
                p.height = imgHeight;
                picContainer.setLayoutParams(p);
                break;
            default:
                break;
        }

        // ImgUri entries are keyed by the index as a string and kept in the same order as the
        // image views.
        imgUris.clear();
        for (int i = 0; i < count; i++) {
            images[i].setOnClickListener(this);
            images[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.displayImage(thumbnail.get(i), images[i], MyImageLoader.DEFAULT_OPTIONS);
            imgUris.add(i, new ImgUri("" + i, original.get(i)));
        }
    }

    /**
     * Sizes a lone image from its reported width and height. The longer side is capped at
     * maxImgSize, and the other side is scaled in proportion but kept at least half the normal
     * size. An image smaller than normal on both sides becomes a normal square. With max 300 and
     * normal 150, 1200x200 scales to 300x50, which is raised to 300x75, while 100x80 becomes
     * 150x150. A square image takes the height branch.
     */
    private void computeImageSize (int w, int h) {
        int max = maxImgSize, normal = normalImgSize;
        imgWidth = w;
        imgHeight = h;
        if (w > h) {
            if (w > max) {
                imgWidth = max;
                imgHeight = (int) (max * 1.0f / w * h);
                if (imgHeight < normal / 2) {
                    imgHeight = normal / 2;
                }
            }
        } else {
            if (h > max) {
                imgHeight = max;
                imgWidth = (int) (max * 1.0f / h * w);
                if (imgWidth < normal / 2) {
                    imgWidth = normal / 2;
                }
            }
        }
        // The image is enlarged only when both sides fall short; one short side alone keeps the
        // scaled shape.
        if (imgWidth < normal && imgHeight < normal) {
            imgWidth = normal;
            imgHeight = normal;
        }
    }

    /**
     * The first image has no position rules, so it sits at the container's top-left and anchors
     * the others; its id 10000 is the base that onClick subtracts.
     */
    private void addFirstImage() {
        images[0] = new ImageView(context);
        images[0].setId(10000);
        imageParams[0] = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        images[0].setLayoutParams(imageParams[0]);
        picContainer.addView(images[0], imageParams[0]);
    }

    /**
     * Each add method calls the one before it, so one call creates every image from index 0 up to
     * its own last index; this one places index 1 right of index 0 with a gap.
     */
    private void addSecondImage(int gridSpace) {
        addFirstImage();
        images[1] = new ImageView(context);
        images[1].setId(10001);
        imageParams[1] = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        imageParams[1].leftMargin = gridSpace;
        imageParams[1].addRule(RelativeLayout.RIGHT_OF, images[0].getId());
        images[1].setLayoutParams(imageParams[1]);
        picContainer.addView(images[1], imageParams[1]);
    }

    /**
     * Completes a single row of three.
     */
    private void addThirdImage(int gridSpace) {
        addSecondImage(gridSpace);
        images[2] = new ImageView(context);
        images[2].setId(10002);
        imageParams[2] = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        imageParams[2].leftMargin = gridSpace;
        imageParams[2].addRule(RelativeLayout.RIGHT_OF, images[1].getId());
        images[2].setLayoutParams(imageParams[2]);
        picContainer.addView(images[2], imageParams[2]);
    }

    /**
     * Makes a 2x2 grid: index 2 starts the second row below index 0, and index 3 sits below index
     * 0 and right of index 2.
     */
    private void addImagesUpTo4(int gridSpace) {
        addSecondImage(gridSpace);
        images[2] = new ImageView(context);
        images[2].setId(10002);
        imageParams[2] = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        imageParams[2].topMargin = gridSpace;
        imageParams[2].addRule(RelativeLayout.BELOW, images[0].getId());
        images[2].setLayoutParams(imageParams[2]);
        picContainer.addView(images[2], imageParams[2]);

        images[3] = new ImageView(context);
        images[3].setId(10003);
        imageParams[3] = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        imageParams[3].topMargin = gridSpace;
        imageParams[3].leftMargin = gridSpace;
        imageParams[3].addRule(RelativeLayout.BELOW, images[0].getId());
        imageParams[3].addRule(RelativeLayout.RIGHT_OF, images[2].getId());
        images[3].setLayoutParams(imageParams[3]);
        picContainer.addView(images[3], imageParams[3]);
    }

    /**
     * After a full first row of three, indexes 3 and 4 start a second row below index 0.
     */
    private void addImagesUpTo5(int gridSpace) {
        addThirdImage(gridSpace);
        images[3] = new ImageView(context);
        images[3].setId(10003);
        imageParams[3] = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        imageParams[3].topMargin = gridSpace;
        imageParams[3].addRule(RelativeLayout.BELOW, images[0].getId());
        images[3].setLayoutParams(imageParams[3]);
        picContainer.addView(images[3], imageParams[3]);

        images[4] = new ImageView(context);
        images[4].setId(10004);
        imageParams[4] = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        imageParams[4].topMargin = gridSpace;
        imageParams[4].leftMargin = gridSpace;
        imageParams[4].addRule(RelativeLayout.BELOW, images[0].getId());
        imageParams[4].addRule(RelativeLayout.RIGHT_OF, images[3].getId());
        images[4].setLayoutParams(imageParams[4]);
        picContainer.addView(images[4], imageParams[4]);
    }

    /**
     * Fills the second row to three cells.
     */
    private void addImagesUpTo6(int gridSpace) {
        addImagesUpTo5(gridSpace);
        images[5] = new ImageView(context);
        images[5].setId(10005);
        imageParams[5] = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        imageParams[5].topMargin = gridSpace;
        imageParams[5].leftMargin = gridSpace;
        imageParams[5].addRule(RelativeLayout.BELOW, images[0].getId());
        imageParams[5].addRule(RelativeLayout.RIGHT_OF, images[4].getId());
        images[5].setLayoutParams(imageParams[5]);
        picContainer.addView(images[5], imageParams[5]);
    }

    /**
     * Index 6 starts a third row below index 3, the first cell of the second row.
     */
    private void addImagesUpTo7(int gridSpace) {
        addImagesUpTo6(gridSpace);
        images[6] = new ImageView(context);
        images[6].setId(10006);
        imageParams[6] = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        imageParams[6].topMargin = gridSpace;
        imageParams[6].addRule(RelativeLayout.BELOW, images[3].getId());
        images[6].setLayoutParams(imageParams[6]);
        picContainer.addView(images[6], imageParams[6]);
    }

    /**
     * The second cell of the third row also takes its BELOW rule from index 3, which keeps the row
     * aligned.
     */
    private void addImagesUpTo8(int gridSpace) {
        addImagesUpTo7(gridSpace);
        images[7] = new ImageView(context);
        images[7].setId(10007);
        imageParams[7] = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        imageParams[7].topMargin = gridSpace;
        imageParams[7].leftMargin = gridSpace;
        imageParams[7].addRule(RelativeLayout.BELOW, images[3].getId());
        imageParams[7].addRule(RelativeLayout.RIGHT_OF, images[6].getId());
        images[7].setLayoutParams(imageParams[7]);
        picContainer.addView(images[7], imageParams[7]);
    }

    /**
     * Closes the 3x3 grid, which matches a container of three cells and two gaps in each
     * direction.
     */
    private void addImagesUpTo9(int gridSpace) {
        addImagesUpTo8(gridSpace);
        images[8] = new ImageView(context);
        images[8].setId(10008);
        imageParams[8] = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        imageParams[8].topMargin = gridSpace;
        imageParams[8].leftMargin = gridSpace;
        imageParams[8].addRule(RelativeLayout.BELOW, images[3].getId());
        imageParams[8].addRule(RelativeLayout.RIGHT_OF, images[7].getId());
        images[8].setLayoutParams(imageParams[8]);
        picContainer.addView(images[8], imageParams[8]);
    }
}
