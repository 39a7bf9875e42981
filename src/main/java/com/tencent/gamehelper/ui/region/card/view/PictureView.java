/*
 * Shows a player's pictures on a region card as a grid of four square cells sized from the screen.
 * init must run before bind: it attaches the adapter, measures the layout and computes picSize.
 * bind pads the player's image list to four entries, with add slots on your own card or empty
 * slots on others. It then posts the card height to the BattleConfig once, sizes the grid and
 * hands the list to PictureAdapter. The adapter draws real pictures, which open HeadPagerActivity
 * at their position, and add slots, which offer taking a photo or picking one from the album.
 */
package com.tencent.gamehelper.ui.region.card.view;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.base.dialog.BottomDialog;
import com.tencent.base.dialog.DialogUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.ui.region.BattleConfig;
import com.tencent.gamehelper.ui.region.RegionMapActivity;
import com.tencent.gamehelper.ui.region.model.RegionImage;
import com.tencent.gamehelper.ui.region.model.RegionPlayer;
import com.tencent.gamehelper.ui.region.model.RegionState;
import com.tencent.gamehelper.ui.region.card.BattleCardActivity;
import com.tencent.gamehelper.ui.region.card.BattleCardView;
import com.tencent.gamehelper.ui.selectimage.MultiImageSelectorActivity;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper.xw.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PictureView extends BasePictureView {
    /**
     * Options for the add-slot dialog; the keys are the modes handled in onItemSelected, and
     * LinkedHashMap keeps the camera option before the album option.
     */
    static final LinkedHashMap<Integer, CharSequence> dialogItems = new LinkedHashMap<>();

    static {
        dialogItems.put(1, "拍照");
        dialogItems.put(2, "从手机相册选取");
    }

    /**
     * Matches the two types that getItemViewType returns: 0 for pictures and 1 for slots.
     */
    private final int viewTypeCount = 2;
    private GridView gridView;
    /**
     * Measured height of the picture layout minus the height of the name item; calcCardHeight adds
     * it to the card height.
     */
    private float nameHeight;
    private boolean heightReported;
    private float spacing;
    /**
     * Side of each square cell; set in init and possibly shrunk by calcCardHeight so the card fits
     * on screen.
     */
    private float picSize;
    private BattleCardView cardData;
    private PictureAdapter adapter;
    private BattleConfig messageCenter;
    private float extraHeight;

    public PictureView(@NonNull Activity activity, BattleConfig messageCenter, int extraHeight) {
        super(activity);
        this.messageCenter = messageCenter;
        this.extraHeight = extraHeight;
        this.heightReported = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public int getLayoutId() {
        return R.layout.nby_card_pic_layout;
    }

    @Override
    public void init(View parent) {
        gridView = (GridView) parent.findViewById(R.id.nby_pic_grid_view);
        adapter = new PictureAdapter();
        gridView.setAdapter(adapter);

        // Measuring with UNSPECIFIED gives natural heights before any layout pass; the name item's
        // height is then subtracted from the whole.
        parent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int total = parent.getMeasuredHeight();
        View itemParent = findViewById(R.id.nby_pic_item_name);
        itemParent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int nameLayoutHeight = itemParent.getMeasuredHeight();
        nameHeight = total - nameLayoutHeight;

        float padding = AppContext.getInstance().getContext().getResources().getDimension(R.dimen.region_battle_picture_padding);
        float minWidth = AppContext.getInstance().getContext().getResources().getDimension(R.dimen.region_battle_picture_min_width);
        spacing = AppContext.getInstance().getContext().getResources().getDimension(R.dimen.region_battle_picture_space);
        // The int cast applies before the division, so the width left after both paddings, the
        // minimum width and one gap is halved with integer division. With a 1080 screen, 30
        // padding, 300 min width and 10 spacing, 1080-60-300-10 = 710 gives 355, and 711 would
        // also give 355.
        picSize = (int) (DensityUtil.getScreenWidth(activity) - padding * 2 - minWidth - spacing) / 2;
    }

    @Override
    public void bind(View parent, BattleCardView data) {
        if (data != null) {
            cardData = data;
            RegionState state = data.getPageInfo();
            if (state != null && state.player != null) {
                // Only collapsed cards get the card background; expanded ones keep the layout's
                // default.
                if (!state.expanded) {
                    View v = parent.findViewById(R.id.pic_content);
                    v.setBackgroundResource(R.drawable.region_card_bg);
                }

                RegionPlayer player = state.player;
                AccountMgr.PlatformAccountInfo myself = AccountMgr.getInstance().getPlatformAccountInfo();
                boolean isMyself = false;
                if (myself != null) {
                    isMyself = player.userId == NumberUtil.toLong(myself.userId);
                }
                // Placeholders are appended to player.images itself, so a later bind sees four
                // entries and adds none. On your own card, "add" slots fill up to four, for
                // example 1 image plus 3 add slots. They are skipped when the last image is already
                // an add slot.
                if (isMyself) {
                    if (player.images.size() < 4) {
                        if (player.images.size() > 0) {
                            RegionImage lastImage = player.images.get(player.images.size() - 1);
                            if (!lastImage.addSlot) {
                                int len = player.images.size();
                                for (int i = 0; i < (4 - len); i++) {
                                    RegionImage dummy = new RegionImage();
                                    dummy.addSlot = true;
                                    player.images.add(dummy);
                                }
                            }
                        } else {
                            for (int i = 0; i < 4; i++) {
                                RegionImage dummy = new RegionImage();
                                dummy.addSlot = true;
                                player.images.add(dummy);
                            }
                        }
                    }
                } else {
                    // On other players' cards the filler cells are marked emptySlot, which shows an
                    // empty, non-clickable slot.
                    if (player.images.size() < 4) {
                        int len = player.images.size();
                        for (int i = 0; i < (4 - len); i++) {
                            RegionImage dummy = new RegionImage();
                            dummy.emptySlot = true;
                            player.images.add(dummy);
                        }
                    }
                }

                // Must run before the grid is sized below, since it may shrink picSize.
                float cardHeight = calcCardHeight(player.images);
                if (messageCenter != null) {
                    if (!heightReported) {// Call only once
                        heightReported = true;
                        // heightReported belongs to the instance, so later binds never post again,
                        // even with different images.
                        messageCenter.post(MsgId.REGION_CARD_HEIGHT, cardHeight);
                    }
                }

                ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
                // Two cells and one gap each way make the square grid: picSize 355 and spacing 10
                // give 720 by 720.
                layoutParams.height = (int) (picSize * 2 + spacing * 1);
                layoutParams.width = (int) (picSize * 2 + spacing * 1);
                gridView.setLayoutParams(layoutParams);

                adapter.setItems(player.images);
            }
        }
    }

    private RegionState getCardInfo() {
        return this.cardData == null ? null : this.cardData.getPageInfo();
    }

    /**
     * Adds twice the history row height, extraHeight, nameHeight and the grid height, and caps the
     * sum at the screen height minus 100dp. Over the cap, picSize is shrunk so the grid fills
     * exactly the space left: with cap 1700, other parts 900, spacing 10 and picSize 400, the
     * total of 1710 is too tall, so picSize becomes (1700-900-10)/2 = 395 and 1700 is returned.
     * The items argument is not read.
     */
    private float calcCardHeight(List<RegionImage> items) {
        float height = getContext().getResources().getDimensionPixelSize(R.dimen.region_battle_his_hor_view_height) * 2 + extraHeight;
        height += nameHeight;
        float gridHeight = picSize * 2 + spacing * 1;
        float total = gridHeight + height;
        float screenHeight = DensityUtil.getScreenHeight(getContext());
        float maxHeight = screenHeight - DensityUtil.dp2px(getContext(), 100);
        if (total <= maxHeight) {
            return total;
        }
        picSize = (maxHeight - height - spacing * 1) / 2;
        return maxHeight;
    }

    private class PictureAdapter extends BaseAdapter {
        private int viewTypes;
        private List<RegionImage> items;

        {
            viewTypes = viewTypeCount;
            items = new ArrayList<>();
        }

        /**
         * A null or empty list is ignored, and the previous items stay on screen.
         */
        public void setItems(List<RegionImage> rawItems) {
            if (rawItems != null && rawItems.size() > 0) {
                items.clear();
                items.addAll(rawItems);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return viewTypes;
        }

        @Override
        public int getItemViewType(int position) {
            RegionImage image = (RegionImage) getItem(position);
            // Add and empty slots share type 1 and the nby_pic_add layout. Recycled
            // views are only reused within the same type, so the inflated layout matches typeView.
            if (image.addSlot || image.emptySlot) {
                return 1;
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final RegionImage image = (RegionImage) getItem(position);
            int typeView = getItemViewType(position);
            View view = convertView;
            if (view == null) {
                // A non-null convertView is reused without re-inflating, which depends on the type
                // split noted above.
                if (typeView == 1) {
                    view = LayoutInflater.from(activity).inflate(R.layout.nby_pic_add, parent, false);
                } else {
                    view = LayoutInflater.from(activity).inflate(R.layout.nby_pic_item, parent, false);
                }
            }

            if (typeView == 1) {
                // Slot cells get the same square size as pictures.
                ImageView addPic = (ImageView) ViewUtils.findView(view, R.id.nby_pic_add);
                ViewGroup.LayoutParams lp = addPic.getLayoutParams();
                if (lp != null) {
                    lp.width = (int) picSize;
                    lp.height = (int) picSize;
                    addPic.setLayoutParams(lp);
                }
                if (image.addSlot) {
                    addPic.setBackgroundResource(R.drawable.battle_pic_add);
                    addPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.showBottomDialog(activity, dialogItems, new BottomDialog.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int mode) {
                                    switch (mode) {
                                        case 1:
                                            // For the camera, the host activity records mode or
                                            // pending action 1 before asking for camera
                                            // permission; a host that is not a BaseActivity does
                                            // nothing.
                                            if (activity instanceof BaseActivity) {
                                                BaseActivity base = (BaseActivity) activity;
                                                if (activity instanceof RegionMapActivity) {
                                                    RegionMapActivity regionMapActivity = (RegionMapActivity) activity;
                                                    regionMapActivity.setMode(1);
                                                } else if (activity instanceof BattleCardActivity) {
                                                    BattleCardActivity battleCardActivity = (BattleCardActivity) activity;
                                                    battleCardActivity.setPendingAction(1);
                                                }
                                                base.requestCameraPermission();
                                            }
                                            break;
                                        case 2:
                                            // For the album, the image selector is opened for a
                                            // result with request code 1.
                                            Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
                                            intent.putExtra("EXTRA_SELECT_MODE", 0);
                                            intent.putExtra("EXTRA_SHOW_CAMERA", false);
                                            intent.putExtra("EXTRA_SHOW_PREVIEW", false);
                                            intent.putExtra("EXTRA_IS_DIRECT_SELECT_MODE", true);
                                            activity.startActivityForResult(intent, 1);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                        }
                    });
                } else if (image.emptySlot) {
                    addPic.setBackgroundResource(R.drawable.battle_pic_empty);
                    // Empty slots get no listener and are not clickable, so tapping them does
                    // nothing.
                    addPic.setClickable(false);
                }
            } else {
                ImageView pic = (ImageView) ViewUtils.findView(view, R.id.nby_pic);
                TextView unlockText = (TextView) ViewUtils.findView(view, R.id.unlocked_text);
                TextView lockText = (TextView) ViewUtils.findView(view, R.id.locked_text);
                ViewGroup.LayoutParams lp = pic.getLayoutParams();
                if (lp != null) {
                    lp.width = (int) picSize;
                    lp.height = (int) picSize;
                    pic.setLayoutParams(lp);
                }
                boolean isMyself = false;
                RegionState pageInfo = getCardInfo();
                if (pageInfo != null) {
                    // Ownership here compares the player with the page's myUserId, unlike bind,
                    // which uses the account id.
                    isMyself = pageInfo.player != null && pageInfo.myUserId == pageInfo.player.userId;
                }

                pic.setTag(image);
                final boolean myself = isMyself;
                pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        if (tag == null || !(tag instanceof RegionImage)) {
                            return;
                        }
                        ArrayList<ImgUri> uris = new ArrayList<>();
                        // The start index is the last position whose url equals the tapped one, or
                        // 0 if none matches. Only items with a url go into the viewer list, each
                        // carrying its position as id and its image index as markPicIndex.
                        int index = 0;
                        for (int i = 0; i < items.size(); i++) {
                            RegionImage object = items.get(i);
                            if (TextUtils.equals(object.url, image.url)) {
                                index = i;
                            }
                            if (!TextUtils.isEmpty(object.url)) {
                                ImgUri uri = new ImgUri(String.valueOf(i), object.url);
                                uri.markPicIndex = object.index;
                                uris.add(uri);
                            }
                        }
                        // Your own pictures open through launchForOwner; other players' pictures
                        // open through launchWithOptions.
                        if (myself) {
                            HeadPagerActivity.launchForOwner(activity, index, true, false, uris);
                        } else {
                            HeadPagerActivity.launchWithOptions(activity, index, true, true, uris);
                        }
                    }
                });

                // lock 0 shows the unlocked label and any other value shows the locked one; on
                // your own card both are hidden below.
                if (image.lock == 0) {
                    unlockText.setVisibility(View.VISIBLE);
                    lockText.setVisibility(View.GONE);
                } else {
                    unlockText.setVisibility(View.GONE);
                    lockText.setVisibility(View.VISIBLE);
                }

                if (isMyself) {
                    unlockText.setVisibility(View.GONE);
                    lockText.setVisibility(View.GONE);
                }

                // Loads the picture's url into the cell with Universal Image Loader.
                ImageLoader.getInstance().displayImage(image.url, pic);
            }

            return view;
        }
    }
}
