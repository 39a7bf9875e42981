/*
 * Composes and publishes a moment: text with emoji and @-mention spans, plus one kind of
 * attachment chosen by the PUBLISH_MODE intent extra (an image grid, a shared link card, a
 * recorded or picked video, or a forwarded moment). Every span in the text has an EmojiLink entry
 * in emojiLinks, with a start and length counted by MsgTextUtil; the text watcher, the delete-key
 * handler and the insert methods keep those entries in step with the text. Publishing images runs
 * compressAndUpload, then uploadCompressed for signatures, then uploadImages for the COS upload
 * and the MomentPublishScene. Video runs a sign scene, then TXUGCPublish, then the publish scene,
 * while link and forward publish at once. onSaveInstanceState and restoreState carry the images,
 * links, text and permission across recreation as JSON strings.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.base.annotation.view.LayoutInject;
import com.tencent.base.dialog.BottomDialog;
import com.tencent.base.dialog.DialogUtil;
import com.tencent.base.ui.BaseHolderAdapter;
import com.tencent.base.ui.BaseViewHolder;
import com.tencent.common.log.TLog;
import com.tencent.common.storage.PathUtil;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSClientConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PermissionHelper;
import com.tencent.gamehelper.entity.HeroEntity;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.global.ConfigStore;
import com.tencent.gamehelper.imagesave.ImageDisplayUtil;
import com.tencent.gamehelper.launch.GameOpener;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CheckSignManager;
import com.tencent.gamehelper.manager.CompressPicManager;
import com.tencent.gamehelper.manager.UploadFileManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.CompressImg;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.netscene.MomentVideoSignScene;
import com.tencent.gamehelper.netscene.MomentPublishScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.auxiliary.HonorPicActivity;
import com.tencent.gamehelper.ui.chat.MsgTextUtil;
import com.tencent.gamehelper.ui.chat.SelectContactActivity;
import com.tencent.gamehelper.ui.chat.emoji.EmojiClickListener;
import com.tencent.gamehelper.ui.chat.emoji.EmojiItem;
import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;
import com.tencent.gamehelper.ui.chat.emoji.EmojiManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPagerAdapter;
import com.tencent.gamehelper.ui.chat.emoji.EmojiParser;
import com.tencent.gamehelper.ui.moment.model.MomentConfig;
import com.tencent.gamehelper.ui.moment.model.MomentImage;
import com.tencent.gamehelper.ui.moment.video.MomentVideoActivity;
import com.tencent.gamehelper.ui.selectimage.ImageScanActivity;
import com.tencent.gamehelper.ui.selectimage.MultiImageSelectorActivity;
import com.tencent.gamehelper.ui.share.ShareResult;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.ImageCacheUtil;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.utils.VideoUtil;
import com.tencent.gamehelper.utils.ViewInject;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper.xw.R;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ugc.TXRecordCommon;
import com.tencent.rtmp.ugc.TXUGCPublish;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.skin.SkinManager;
import com.tencent.skin.SkinSupportType;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

/**
 * Implements View.OnClickListener so one onClick serves the publish button, the toolbar buttons,
 * both permission rows and the grid cells, which carry their MomentImage as the view tag.
 */
public class SubmitMomentActivity extends BaseActivity implements View.OnClickListener {
    private final static String LOG_TAG = "jdoe|" + SubmitMomentActivity.class.getSimpleName();

    /**
     * Fixed cache file that receives the thumbnail of a video picked from storage (request 5).
     * Each pick overwrites the same file, and coverPath then points here.
     */
    private final static String videoThumbPath = PathUtil.getCachePath() + "momentlocalvideothumbnail.jpg";
    /**
     * 最小字数
     */
    private int minWordNum = 0;
    /**
     * 最大字数
     */
    private int maxWordNum = 200;

    /**
     * Read from the "circle_id" extra with default 0. hasCircle treats only positive values as a
     * circle, and getSyncCircleIds then puts this id first.
     */
    private long circleId;
    private EditText contentEditText;

    private TextView inputAmountView;

    private GridView picGridView;

    /**
     * Shown only while the grid holds nothing but the add entry; refreshImageGrid toggles it.
     */
    private View limitTipView;

    /**
     * 图片数据保存
     */
    private List<MomentImage> images = new ArrayList<>();

    /**
     * 跟踪图标和艾特位置，用于提交文字时转化
     */
    private List<EmojiLink> emojiLinks = new ArrayList<>();

    private View publicAttrLayout;
    /**
     * Shows whether permission 1 is chosen: skin 101 when it is, 103 when permission 2 is. onClick
     * and restoreState always set this button and sectionPublicItemSelect as opposite pairs.
     */
    private ImageButton publicItemSelect;
    private View sectionPublicAttrLayout;
    private ImageButton sectionPublicItemSelect;

    private View emojiLayout;
    private View realEmojiLayout;
    private View switchBtn;
    private View keyboardDownBtn;
    private ViewPager emojiViewPager;
    private CirclePageIndicator emojiIndicator;
    /**
     * Visibility is decided by updateCircleSection from the circle count and the permission;
     * initViews starts it hidden.
     */
    private ViewGroup syncCircleSection;
    private ListView circleList;
    private TextView circleSyncText;

    /**
     * 用于压缩上传图片数据保存
     */
    private List<UploadFile> uploadFiles = new ArrayList<>();

    /**
     * Built in a signature callback only when a non-empty serverUrl comes back. Otherwise
     * uploadImages reuses whatever client the field already holds.
     */
    private COSClient cosClient;
    // 标记是否显示了emoji面板
    private boolean emojiPanelShown = false;

    /**
     * Its global layout listener sizes and shows or hides the emoji panel whenever the soft
     * keyboard appears or goes away.
     */
    private View rootView;


    /**
     * 公开权限
     */
    private int publishPermission = 1;

    /**
     * 动态类型：2 图文，3 视频，6 链接，7 转发
     */
    private int publishType = 2;

    /**
     * Set by initData from the platform account, or empty when there is none. It becomes part of
     * the upload destination path and is sent in every publish scene.
     */
    private String userId;

    /**
     * Current game id, or 0 when there is none. It is used in upload paths and publish scenes, and
     * it decides whether picker mode 5 is offered.
     */
    private int gameId;

    /**
     * Current role id, or 0 when there is no role; it is sent with each MomentPublishScene.
     */
    private long roleId;


    /**
     * 录制的视频文件路径
     */
    private String coverPath;
    /**
     * Set together with coverPath by request 4 (recorded) or 5 (picked). submitVideo may rename
     * the file during upload and then rename it back.
     */
    private String videoPath;
    /**
     * Whole seconds, rounded up for picked videos; sent as "duration" in the video JSON.
     */
    private long videoDuration;
    private int videoWidth;
    private int videoHeight;
    /**
     * 0, 1, 2 or 3 for stored rotations of 0, 90, 180 and 270 degrees. For 90 and 270 the width
     * and height above are already swapped.
     */
    private int videoOrientation;

    /**
     * 相机文件路径
     */
    private File cameraFile;

    /**
     * Set by insertEmoji just before the span goes in, so afterTextChanged leaves alone the new
     * link at the insertion index; afterTextChanged always clears it.
     */
    private boolean emojiInserted = false;

    /**
     * 恢复emoji文本时跳过位置修正
     */
    private boolean restoringState = false;

    private TXCloudVideoView replayView;
    private TXLivePlayer livePlayer;
    /**
     * Created in initData. submitVideo publishes only when it is not null.
     */
    private TXUGCPublish publisher;

    /**
     * Cached from PUBLISH_MODE by refreshPublishView: 0 images, 1 link, 2 video, 3 forward.
     * submitMoment dispatches on this value.
     */
    private int publishMode = 0;

    /**
     * Read from the FROM_SHARE extra. When set, a successful publish also dispatches a share
     * result event and a toast.
     */
    private boolean fromShare = false;

    /**
     * 标记是否正在提交
     */
    private boolean submitting;

    /**
     * Read from publishData by bindForwardView in forward mode and 0 otherwise; every publish
     * scene receives it.
     */
    private int forwardId;

    private TextView publishButton;

    /**
     * Its selections feed getSyncCircleIds, and its row count decides whether updateCircleSection
     * shows the sync list.
     */
    private CircleAdapter circleAdapter = new CircleAdapter();

    /**
     * Static, so every instance shares these labels, and a label blanked by hideModeLabel stays
     * blank until setModeLabel refills it. The insertion order 1 to 5 is the order of the bottom
     * dialog, and the keys come back as ids in onItemSelected.
     */
    static final LinkedHashMap<Integer, CharSequence> modeLabels = new LinkedHashMap<>();

    static {
        modeLabels.put(1, "摄像");
        modeLabels.put(2, "本地视频");

        modeLabels.put(3, "拍照");
        modeLabels.put(4, "从手机相册选取");
        modeLabels.put(5, "从游戏成就相册选取");
    }

    /**
     * Writes publishData for link mode. It copies every bundle entry except "momentButton", then
     * puts icon, summary and button last, so those three replace any bundle keys with the same
     * names. A null bundle gives button "". When momentButton is absent, getString returns null
     * and JSONObject.put drops the key, so bindLinkView's optString still reads "". A
     * JSONException keeps what was put so far, and the intent always gets the string and
     * PUBLISH_MODE 1.
     */
    public static void putShareData(Intent intent, String summary, String icon, Bundle bundle) {

        JSONObject data = new JSONObject();
        try {
            if (bundle != null && bundle.keySet() != null) {
                for (String key : bundle.keySet()) {
                    if ("momentButton".equals(key)) {
                        continue;
                    }
                    data.put(key, bundle.get(key));
                }
            }

            String button = "";
            if (bundle != null) {
                button = bundle.getString("momentButton");
            }

            data.put("icon", icon);
            data.put("summary", summary);
            data.put("button", button);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("publishData", data.toString());
        intent.putExtra("PUBLISH_MODE", 1);
    }

    /**
     * Starts this activity in forward mode (PUBLISH_MODE 3). The caller learns of success through
     * reqCode, because submitForward sets RESULT_OK before finishing.
     */
    public static void launchForward(Activity context, String url, String author, String content, long momentId, int reqCode) {
        JSONObject data = new JSONObject();
        try {
            data.put("url", url);
            data.put("author", author);
            data.put("content", content);

            data.put("forwardId", momentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(context, SubmitMomentActivity.class);
        intent.putExtra("publishData", data.toString());
        intent.putExtra("PUBLISH_MODE", 3);
        context.startActivityForResult(intent, reqCode);
    }

    /**
     * Blanks the label for a mode key in the shared static map; the key stays so the dialog order
     * does not change.
     */
    public void hideModeLabel(int mode) {
        modeLabels.put(mode, "");
    }

    /**
     * Puts back the fixed label for keys 1 to 5. Any other key gets an empty label.
     */
    public void setModeLabel(int mode) {
        String label = "";

        switch (mode) {
            case 1:
                label = "摄像";
                break;
            case 2:
                label = "本地视频";
                break;
            case 3:
                label = "拍照";
                break;
            case 4:
                label = "从手机相册选取";
                break;
            case 5:
                label = "从游戏成就相册选取";
                break;
        }

        modeLabels.put(mode, label);
    }


    /**
     * A circle exists only for a positive circleId; the missing extra (0) and negatives both mean
     * none.
     */
    public boolean hasCircle() {
        return circleId > 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_moment_layout);
        circleId = getIntent().getLongExtra("circle_id", 0);
        initViews();
        restoreState(savedInstanceState);
        initData();
        refreshPublishView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (livePlayer != null) {
            livePlayer.stopPlay(true);
            livePlayer = null;
            replayView.onDestroy();
        }
    }

    /**
     * Finds and wires the views. The publish button starts disabled and is turned on later by
     * enableSubmit, refreshPublishView or bindImageView. The emoji pager pages come from
     * EmojiManager and report clicks to emojiListener.
     */
    private void initViews() {
        setTitle(" ");
        rootView = findViewById(R.id.submit_moment_root_view);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        publishButton = (TextView) findViewById(R.id.funcation);
        publishButton.setText("发表");
        publishButton.setEnabled(false);
        publishButton.setVisibility(View.VISIBLE);
        publishButton.setOnClickListener(this);
        contentEditText = (EditText) findViewById(R.id.moment_et_content);
        contentEditText.addTextChangedListener(textWatcher);
        contentEditText.setOnKeyListener(keyListener);
        contentEditText.setOnClickListener(this);
        inputAmountView = (TextView) findViewById(R.id.submit_moment_input_amount);
        picGridView = (GridView) findViewById(R.id.pic_grid_view);
        picGridView.setAdapter(imageAdapter);
        limitTipView = findViewById(R.id.limit_img_video_tip);
        publicAttrLayout = findViewById(R.id.public_attr_layout);
        publicItemSelect = (ImageButton) findViewById(R.id.public_item_select);
        sectionPublicAttrLayout = findViewById(R.id.section_public_attr_layout);
        sectionPublicItemSelect = (ImageButton) findViewById(R.id.section_public_item_select);
        publicAttrLayout.setOnClickListener(this);
        sectionPublicAttrLayout.setOnClickListener(this);
        emojiLayout = findViewById(R.id.emoji_layout);
        realEmojiLayout = findViewById(R.id.real_emoji_layout);
        switchBtn = realEmojiLayout.findViewById(R.id.switch_btn);
        switchBtn.setOnClickListener(this);
        View atBtn = realEmojiLayout.findViewById(R.id.at_moment_btn);
        atBtn.setOnClickListener(this);
        keyboardDownBtn = realEmojiLayout.findViewById(R.id.keyboard_down_btn);
        keyboardDownBtn.setOnClickListener(this);
        emojiViewPager = (ViewPager) realEmojiLayout.findViewById(R.id.moment_emoji_viewpager);
        emojiIndicator = (CirclePageIndicator) realEmojiLayout.findViewById(R.id.moment_emoji_indicator);
        Context context = getApplicationContext();
        List<List<EmojiItem>> datas = EmojiManager.getInstance(context).getData().getPages();
        EmojiPagerAdapter emojiPagerAdapter = new EmojiPagerAdapter(datas, emojiListener, context);
        emojiViewPager.setAdapter(emojiPagerAdapter);
        emojiIndicator.setViewPager(emojiViewPager);
        syncCircleSection = (ViewGroup) findViewById(R.id.section_syn_circle);
        circleList = (ListView) findViewById(R.id.circle_list);
        syncCircleSection.setVisibility(View.GONE);
        circleList.setAdapter(circleAdapter);
        circleSyncText = (TextView) findViewById(R.id.circle_sync_text);

        replayView = (TXCloudVideoView) findViewById(R.id.replay_view);
        TextView publicAttr = (TextView) findViewById(R.id.section_public_attr);
        TextView publicDesc = (TextView) findViewById(R.id.section_public_attr_desc);
        // With a circle, the second permission row is relabelled to mean the current circle only.
        if (hasCircle()) {
            publicAttr.setText("仅当前圈子可见");
            publicDesc.setText("圈子的成员可见");
        }
    }

    /**
     * Shows the sync list only when there are circles to choose and either no current circle
     * exists or permission 2 is chosen. For example, with circleId 7 and permission 1 it stays
     * hidden; after switching to permission 2 it shows.
     */
    private void updateCircleSection() {
        if (circleAdapter.getCount() > 0) {
            if (publishPermission == 2 || !hasCircle()) {
                syncCircleSection.setVisibility(View.VISIBLE);
            } else {
                syncCircleSection.setVisibility(View.GONE);
            }
        } else {
            syncCircleSection.setVisibility(View.GONE);
        }
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // Missing account, game or role leave empty or zero ids rather than failing.
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        userId = account != null ? account.userId : "";
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        gameId = gameItem != null ? gameItem.f_gameId : 0;
        Role role = AccountMgr.getInstance().getCurrentRole();
        roleId = role != null ? role.f_roleId : 0;

        // Word limits come from config. The maximum applies only when positive, and the minimum
        // only when 0 <= min < max. For example, max 0 keeps 200, and min 300 against max 200
        // keeps min 0.
        int minWords = ConfigStore.getInstance().getInt("MIN_MOMENT_WORD_NUM");
        int maxWords = ConfigStore.getInstance().getInt("MAX_MOMENT_WORD_NUM");

        if (maxWords > 0) {
            maxWordNum = maxWords;
        }
        if (minWords >= 0 && minWords < maxWordNum) {
            minWordNum = minWords;
        }

        // LengthFilter caps the EditText at maxWordNum chars, so the afterTextChanged counter can
        // reach but not pass the limit.
        contentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxWordNum)});

        inputAmountView.setText(getResources().getString(R.string.moment_input_amount, 0, maxWordNum));

        // Only an empty list gets the add entry; a list rebuilt by restoreState already holds its
        // own.
        if (images.size() <= 0) {
            MomentImage image = new MomentImage("0", "");
            image.isAddView = true;
            images.add(image);
        }
        refreshImageGrid();
        publisher = new TXUGCPublish(this);
    }

    private void toggleEmojiPanel() {
        // If the keyboard is up, the emoji panel is marked shown before the keyboard hides, so the
        // layout listener keeps emojiLayout visible in its place. Otherwise the keyboard comes
        // back and the listener hides the panel.
        if (KeyboardUtil.isSoftInputShown(findViewById(android.R.id.content))) {
            emojiPanelShown = true;
            switchBtn.setBackgroundResource(R.drawable.switch_to_keyboard);
            KeyboardUtil.hideSoftInput(contentEditText);
        } else {
            emojiPanelShown = false;
            switchBtn.setBackgroundResource(R.drawable.moment_input_emoj_btn);
            KeyboardUtil.showSoftInput(contentEditText);
        }
    }

    /**
     * Sends only the real images. The add entry is always last, so an adapter position is also the
     * index in this filtered list. The file paths go through ImageCacheUtil under IMG_PREVIEW_DATA
     * rather than the intent, and the MomentImage list and count go as extras for request 2.
     */
    private void previewImage(int position) {
        Intent intent = new Intent(this, ImageScanActivity.class);
        ArrayList<MomentImage> list = new ArrayList<>();
        ArrayList<String> filePaths = new ArrayList<>();
        for(int i = 0; i < images.size(); i++) {
            MomentImage image = images.get(i);
            if (!image.isAddView) {
                list.add(image);
                filePaths.add(image.image);
            }
        }
        ImageCacheUtil.getInstance().put("IMG_PREVIEW_DATA", filePaths);
        intent.putExtra("IMG_PREVIEW_INDEX", position);
        intent.putExtra("IMG_RESULT_LIST", list);
        intent.putExtra("EXTRA_SELECT_COUNT", list.size());
        intent.putExtra("ONLY_PREVIEW", true);
        startActivityForResult(intent, 2);
    }

    private void updatePickerLabels() {
        // Mode 5 is offered only when gameId equals 20001; for every other game its label is
        // blanked before the dialog opens.
        if (gameId == 20001) {
            setModeLabel(5);
        } else {
            hideModeLabel(5);
        }
        showMediaDialog();
    }

    private void showMediaDialog() {
        // Video modes 1 and 2 are offered only when the config flag is 1 and the grid holds just
        // the add entry (size <= 1), so a video never joins images already picked.
        boolean allowChooseVideo = MomentConfig.getRecommendFlag() == 1;
        if (allowChooseVideo && images.size() <= 1 ) {
            setModeLabel(1);
            setModeLabel(2);
        } else {
            hideModeLabel(1);
            hideModeLabel(2);
        }

        DialogUtil.showBottomDialog(this, modeLabels, new BottomDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int id) {
                switch (id) {
                    case 3:
                        requestCameraPermission();
                        break;
                    case 4: {

                        Intent intent = new Intent(SubmitMomentActivity.this, MultiImageSelectorActivity.class);
                        // Remaining slots equal 9 minus the real images, which is size - 1 because
                        // of the add entry. For example, size 3 (two images plus add) lets the
                        // selector pick 7.
                        intent.putExtra("EXTRA_SELECT_COUNT", 9 - (images.size() - 1));
                        startActivityForResult(intent, 1);
                    }
                    break;
                    case 5:
                        int freeCount = 0;
                        // freeCount is the number of free slots.
                        // Example: size 4 gives 9 - 4 + 1 = 6. It stays 0 when the grid is full
                        // and has no add button.
                        if (images.get(images.size() - 1).isAddView) { //如果最后一个item是添加按钮，那么已经添加数量为 size - 1
                            freeCount = 9 - images.size() + 1;  //计算可添加的数量
                        }
                        HonorPicActivity.launchForResult(SubmitMomentActivity.this, 3, freeCount);
                        break;
                    case 1:
                        // Recording goes through the permission helper, and openVideoRecord then
                        // starts it as request 4.
                        SubmitMomentPermissions.recordVideoWithCheck(SubmitMomentActivity.this);
                        break;
                    case 2: {
                        // The system content picker for any video type; onActivityResult handles
                        // its Uri as request 5.
                        Intent intent = new Intent();
                        intent.setType("video/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intent, 5);
                    }
                    break;
                }
            }
        });
    }

    /**
     * 删除表情或艾特所在行
     */
    private boolean deleteEmojiOrAt() {
        // Returns true only when a whole span was removed, which lets keyListener consume the
        // delete key so the default one-char delete does not also run. The cursor's char index is
        // turned into a counted position with MsgTextUtil.countLength, the same units the links
        // use.
        boolean deleted = false;
        int index = contentEditText.getSelectionStart();
        if (index == 0 || emojiLinks.size() == 0) {
            return deleted;
        }
        Editable et = contentEditText.getText();
        int position = MsgTextUtil.countLength(et.toString().substring(0,
                index));
        EmojiLink link;
        for (int i = 0; i < emojiLinks.size(); i++) {
            link = emojiLinks.get(i);
            int end = link.start + link.length;

            // An emoji link is deleted only when the cursor sits exactly at its end.
            // EmojiParser.getTextBefore turns the counted start back into a string prefix, whose
            // char length is the offset to delete from. The link leaves the list before the
            // delete, so the text watcher does not shift it.
            if (link.type != 16 && end == position) {
                emojiLinks.remove(i);

                String before = EmojiParser.getTextBefore(et.toString(), link.start);
                int head = before == null ? 0 : before.length();
                et.delete(head, link.length + head);
                deleted = true;
                break;
            } else if (link.type == 16) {
                if (!(link.start < position && end >= position)) {
                    continue;
                }

                emojiLinks.remove(i);

                String text = et.toString();
                String before = EmojiParser.getTextBefore(text, link.start);
                String after = EmojiParser.getTextBefore(text, end);
                int head = before == null ? 0 : before.length();
                int tail = after == null ? 0 : after.length();
                et.delete(head, tail);
                deleted = true;
                break;
            }
        }

        return deleted;
    }

    /**
     * 插入表情并记录位置
     */
    private void insertEmoji(EmojiItem item) {
        // Refuses when the text is already over maxWordNum - 2 chars, because the span text "em"
        // adds two chars. With the default 200, length 198 still accepts an emoji (reaching 200)
        // and 199 shows the limit toast.
        String text = contentEditText.getText().toString();
        int length = text.length();
        if (length > maxWordNum - 2) {
            showToast("已达到字数上限");
        } else {
            emojiInserted = true;
            int cursor = contentEditText.getSelectionStart();
            int index = MsgTextUtil.countLength(text.substring(0, cursor));
            EmojiLink link = new EmojiLink(1, index, 2, item.info);

            // The new link goes in front of any existing link with the same start.
            // afterTextChanged skips only the first link at the index while emojiInserted is set,
            // so the new link stays put and the older one is shifted past the inserted span.
            int addIndex = -1;
            for (int i = 0; i < emojiLinks.size(); i++) {
                if (emojiLinks.get(i).start == index) {
                    addIndex = i;
                    break;
                }
            }

            if (addIndex != -1) {
                emojiLinks.add(addIndex, link);
            } else {
                emojiLinks.add(link);
            }

            SpannableString span = EmojiParser.createEmojiSpan(item.resId, "em");
            contentEditText.getText().insert(cursor, span);
        }
    }

    /**
     * 跳转到联系人列表@
     */
    private void showAtContacts(boolean isPlusIcon) {
        // Refuses to start a mention while the cursor is strictly inside any existing link, since
        // the mention would split it. atMode records whether the toolbar button (true) or a typed
        // "@" (false) started the pick; the contacts come back as request 6.
        CharSequence append = contentEditText.getText().subSequence(0, contentEditText.getSelectionStart());
        int index = MsgTextUtil.countLength(append);
        for (int i = 0; i < emojiLinks.size(); i++) {
            EmojiLink link = emojiLinks.get(i);
            int end = link.start + link.length;
            if (link.start < index && index < end) {
                StringBuilder sb = new StringBuilder("无效的@位置，请重新定位光标位置！");
                if (isPlusIcon) {
                    TGTToast.showToast(sb.toString());
                } else {
                    showTip(sb.toString());
                }
                return;
            }
        }
        atMode = isPlusIcon;

        SelectContactActivity.launchForResult(this, 6);
    }

    private static void showTip(String msg) {
        
    }

    /**
     * 插入对应用户名称
     */
    private void insertAtMentions(ArrayList<Serializable> contacts) {
        // Each existing @ link is matched by userId against the picked contacts. A match is
        // dropped from the picks and its name added to the "already mentioned" toast. The break
        // right after contacts.remove ends the for-each before its iterator can throw
        // ConcurrentModificationException.
        String exist = "";

        // The limit counts existing mentions plus new, non-duplicate picks, with a config default
        // of 5. For example, 3 existing and 3 picked of which 1 is a duplicate gives 5 and is
        // accepted; 3 new ones gives 6, and the whole batch is rejected.
        int maxAtSize = ConfigStore.getInstance().getInt("MOMENT_AT_MAX_SIZE", 5);
        int currentSize = 0;
        for (EmojiLink link : emojiLinks) {
            if (link.type == 16) {
                currentSize++;
                try {
                    JSONObject info = new JSONObject(link.info);
                    long origin = info.optLong("userId");

                    for (Serializable serializable : contacts) {
                        long userId = -1;
                        String name = "";
                        if (serializable instanceof AppContact) {
                            AppContact ac = (AppContact) serializable;
                            userId = ac.f_userId;
                            name = ac.f_nickname;
                        } else if (serializable instanceof Contact) {
                            Contact c = (Contact) serializable;
                            userId = c.f_userId;
                            name = c.f_roleName;
                        }

                        if (userId != origin) {
                            continue;
                        }

                        contacts.remove(serializable);
                        if (TextUtils.isEmpty(exist)) {
                            exist = name;
                        } else {
                            exist += "," + name;
                        }
                        break;
                    }

                } catch (Exception e) {

                }
            }
        }

        int total = currentSize + contacts.size();
        if (total > maxAtSize) {
            TGTToast.showToast("已超过最大@人数！");
            return;
        }

        if (!TextUtils.isEmpty(exist)) {
            TGTToast.showToast(exist + "已包含在@里面");
        }

        if (contacts.size() == 0) {
            return;
        }

        String text = contentEditText.getText().toString();
        int start = contentEditText.getSelectionStart();
        String temp = text.substring(0, start);
        // On the typed path, the "@" that opened the picker sits just before the cursor. It is
        // left out of the prefix used for positions and deleted before the mentions go in.
        boolean fixed = !atMode;
        if (fixed) {
            temp = text.substring(0, start - 1);
        }

        SpannableStringBuilder atBuilder = new SpannableStringBuilder("");
        // The new links join emojiLinks only after the insert, so the text watcher shifts just
        // the links that were there before.
        List<EmojiLink> atLinks = new ArrayList<>();

        for (Serializable data : contacts) {
            String userId = null;
            String nickname = null;
            if (data instanceof AppContact) {
                AppContact contact = (AppContact) data;
                userId = contact.f_userId + "";
                nickname = contact.f_nickname;
            } else if (data instanceof Contact) {
                Contact contact = (Contact) data;
                userId = contact.f_userId + "";
                nickname = contact.f_roleName;
            }
            if (TextUtils.isEmpty(userId)) {
                continue;
            }

            // Each mention's text is "@" plus the name, followed by a space that is not counted in
            // the link length, so typing after a mention does not fall inside it.
            nickname = "@" + nickname;

            // Each start is counted over the text before the cursor plus the mentions already
            // built in this batch, so contacts picked together get consecutive positions.
            int index = MsgTextUtil.countLinkedLength(temp + "" + atBuilder.toString(), emojiLinks);
            int len = MsgTextUtil.countLength(nickname);

            JSONObject info = new JSONObject();
            try {
                info.put("userId", userId);
                info.put("nickname", nickname);

                EmojiLink link = new EmojiLink(16, index, len, info.toString());
                atLinks.add(link);
            } catch (JSONException e) {
                
            }
            atBuilder.append(nickname).append(" ");
        }

        if (atBuilder.length() > 0) {
            Editable et = contentEditText.getText();
            if (fixed) {
                // Deleting the typed "@" runs the text watcher, which moves later links back;
                // start is reduced to match before the batch is inserted at the same place.
                et.delete(start - 1, start);
                start--;
            }
            et.insert(start, atBuilder);
            emojiLinks.addAll(atLinks);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on request code: 3 achievement pictures or a shared web page, 1 multi-select
        // images, 4 recorded video, 5 picked video, 0 camera, 6 @ contacts. The first four need
        // data and sit inside the null check. enableSubmit runs at the end of every path that does
        // not return, cancels included.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 3 && resultCode == RESULT_OK) {
                String[] selectPicPaths = data.getStringArrayExtra("sharePicPath");
                if (selectPicPaths == null || selectPicPaths.length <= 0) {
                    // With no pictures but the share flag, the web page data becomes this
                    // activity's own publishData, and refreshPublishView switches the screen to
                    // the link card.
                    if (data.getBooleanExtra("EXTRA_SHARE_FROM_SMOA_MOMENT", false)) {
                        String title = data.getStringExtra("EXTRA_SHARE_WEB_TITLE");
                        String image = data.getStringExtra("EXTRA_SHARE_WEB_IMAGE");
                        Bundle extra = data.getBundleExtra("EXTRA_SHARE_WEB_EXTRA");
                        putShareData(getIntent(), title, image, extra);
                        refreshPublishView();
                    }
                    return;
                }
                // Images go in before the add entry while the list has fewer than 9 items. At 9
                // with the add entry last, the next picture replaces it and the loop stops. For
                // example, 7 images plus add takes two more picks, and a third is dropped.
                for (int i = 0; i < selectPicPaths.length; i++) {
                    if (images.size() < 9) {
                        MomentImage image = new MomentImage("0", selectPicPaths[i]);
                        images.add(images.size() - 1, image);
                    } else if (images.size() == 9 && images.get(8).isAddView) {
                        MomentImage image = new MomentImage("0", selectPicPaths[i]);
                        images.set(8, image);
                        break;
                    }
                }
                refreshImageGrid();
            }
            if (requestCode == 1 && resultCode == RESULT_OK) {
                ArrayList<ImgUri> results = (ArrayList<ImgUri>) data.getSerializableExtra("EXTRA_RESULT");
                if (results == null) {
                    return;
                }
                for (ImgUri uri : results) {

                    if (images.size() < 9) {
                        MomentImage image = new MomentImage("0", uri.image);
                        images.add(images.size() - 1, image);
                    } else if (images.size() == 9 && images.get(8).isAddView) {
                        MomentImage image = new MomentImage("0", uri.image);
                        images.set(8, image);
                        break;
                    }
                }
                refreshImageGrid();
            }
            if (requestCode == 4 && resultCode == RESULT_OK) {
                coverPath = data.getStringExtra("moment_cover_path");
                videoPath = data.getStringExtra("moment_video_path");
                // Width and height come from the cover frame. Without a two-element size the
                // method returns before switching mode, so the screen stays as it was.
                int[] size = VideoUtil.getVideoSize(coverPath);
                if (size == null || size.length != 2) {
                    return;
                }
                videoWidth = size[0];
                videoHeight = size[1];
                videoDuration = data.getLongExtra("moment_video_duration", 0);
                videoOrientation = data.getIntExtra("moment_video_orientation", 0);
                TLog.d(LOG_TAG, "coverPath =" + coverPath + "/n videoPath = " + videoPath);
                // Switching mode means writing PUBLISH_MODE into this activity's own intent,
                // because refreshPublishView reads the mode from there.
                getIntent().putExtra("PUBLISH_MODE", 2);
                refreshPublishView();
                return;
            }

            if (requestCode == 5 && resultCode == RESULT_OK) {
                MediaMetadataRetriever mmr = null;
                try {
                    Uri uri = data.getData();
                    String path = resolveUriPath(AppContext.getInstance().getContext(), uri);

                    // The thumbnail is written to the shared cache file and used as the cover. An
                    // unresolved path or any metadata failure ends in the catch below, which only
                    // prints the stack trace.
                    Bitmap videoSnapshot = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                    FileUtil.saveBitmap(videoSnapshot, videoThumbPath, Bitmap.CompressFormat.JPEG);

                    coverPath = videoThumbPath;
                    videoPath = path;

                    mmr = new android.media.MediaMetadataRetriever();

                    mmr.setDataSource(path);


                    // Non-positive durations fall back to 2 and 10 seconds. A size limit under 50
                    // MB is raised to 50, so config can only widen it.
                    int min = ConfigStore.getInstance().getInt("MOMENT_VIDEO_SHORT_DURATION", 2);
                    int max = ConfigStore.getInstance().getInt("MOMENT_VIDEO_LIMIT_DURATION", 10);
                    int maxLength = ConfigStore.getInstance().getInt("MOMENT_VIDEO_LIMIT_SIZE", 50); //视频最大允许的大小


                    if (min <= 0) {
                        min = 2;
                    }
                    if (max <= 0) {
                        max = 10;
                    }

                    if (maxLength < 50) {
                        maxLength = 50;
                    }

                    // Duration is in milliseconds. For example, with the defaults a 1500 ms clip
                    // is rejected as too short and 12000 ms as too long.
                    long duration = Long.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

                    if (duration < (min * 1000)) {
                        TGTToast.showToast("上传视频不能少于" + min + "秒");
                        return;
                    }

                    if (duration > (max * 1000)) {
                        TGTToast.showToast("上传视频不能超过" + max + "秒");
                        return;
                    }


                    if (FileUtil.getFileSize(path) > maxLength * 1024 * 1024) {
                        TGTToast.showToast("上传视频不能大于" + maxLength + "M");
                        return;
                    }

                    // Rounds up to whole seconds: 2500 ms gives 3, 4000 ms gives 4.
                    videoDuration = duration / 1000;
                    if (duration % 1000 != 0) {
                        videoDuration += 1;
                    }

                    videoWidth = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    videoHeight = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    int rotation = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));

                    // For 90 and 270 degrees, width and height are swapped so the stored size is
                    // the displayed one. For example, a 1920x1080 stream at 90 degrees becomes
                    // 1080x1920 with orientation 1.
                    if (rotation == 90) {
                        videoOrientation = 1;
                        int temp = videoWidth;
                        videoWidth = videoHeight;
                        videoHeight = temp;
                    } else if (rotation == 0) {
                        videoOrientation = 0;
                    } else if (rotation == 180) {
                        videoOrientation = 2;
                    } else if (rotation == 270) {
                        videoOrientation = 3;
                        int temp = videoWidth;
                        videoWidth = videoHeight;
                        videoHeight = temp;
                    }

                    TLog.d(LOG_TAG, "coverPath =" + coverPath + "/n videoPath = " + videoPath);
                    getIntent().putExtra("PUBLISH_MODE", 2);
                    refreshPublishView();

                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // The retriever is released on every path, including early returns and
                        // exceptions; a failing release is only printed.
                        if (mmr != null) mmr.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The camera writes to the EXTRA_OUTPUT file and may return no data intent, so this
        // request is handled outside the null check. On cancel, the empty file is removed, and
        // cameraFile is cleared only if the delete worked.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                if (cameraFile != null) {
                    addCameraImage();
                }
                refreshImageGrid();
            } else {
                if (cameraFile != null && cameraFile.exists() && cameraFile.delete()) {
                    cameraFile = null;
                }
            }
        }

        // The contact picker's "data" extra must be a non-empty ArrayList before any mention is
        // inserted.
        if (requestCode == 6 && resultCode == RESULT_OK) {//@接收联系人
            Serializable selected = data.getSerializableExtra("data");
            if (selected instanceof ArrayList) {
                ArrayList<Serializable> list = (ArrayList<Serializable>) selected;
                if (list.size() > 0) {
                    insertAtMentions(list);
                }
            }
        }
        enableSubmit();

    }

    /**
     * The scan broadcast lets the new photo show in the media library. The slot rule is the same
     * as for picked images: insert before the add entry while fewer than 9 items, otherwise
     * replace the add entry at index 8.
     */
    private void addCameraImage() {
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));
        if (images.size() < 9) {
            MomentImage image = new MomentImage("0", cameraFile.getAbsolutePath());
            images.add(images.size() - 1, image);
        } else if (images.size() == 9 && images.get(8).isAddView) {
            MomentImage image = new MomentImage("0", cameraFile.getAbsolutePath());
            images.set(8, image);
        }
    }

    private void enableSubmit() {
        publishButton.setEnabled(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Bundle state = new Bundle();
        if (cameraFile != null) {
            state.putString("cameraPath", cameraFile.getAbsolutePath());
        }

        JSONArray imageArray = new JSONArray();
        for (MomentImage image : images) {
            JSONObject object = new JSONObject();
            try {
                object.put("position", image.position);
                object.put("url", image.image);
                object.put("isAddView", image.isAddView);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageArray.put(object);
        }

        state.putString("imageList", imageArray.toString());

        JSONArray list = new JSONArray();
        for (EmojiLink link : emojiLinks) {

            JSONObject object = new JSONObject();
            try {
                object.put("extra", link.extra);
                object.put("info", link.info);
                object.put("length", link.length);
                object.put("start", link.start);
                object.put("type", link.type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            list.put(object);
        }
        state.putString("linkList", list.toString());

        String afterTranText = EmojiParser.convertText(contentEditText.getText().toString(), emojiLinks);
        String linkStr = EmojiParser.buildLinkString(emojiLinks);

        state.putString("afterTranText", afterTranText);
        state.putString("emojiLinkStr", linkStr);

        state.putInt("permission", publishPermission);
        outState.putBundle("submitMomentActivity", state);
    }

    /**
     * 修正输入内容
     */
    private TextWatcher textWatcher = new TextWatcher() {

        // Counted length and char length before each change; afterTextChanged compares against
        // them to find how far the links must move.
        int prevCount;
        int prevLength;
        int diff;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            prevCount = MsgTextUtil.countLength(s);
            prevLength = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The counter shows chars, the unit LengthFilter enforces, while link positions use
            // MsgTextUtil's counted length.
            int inputAmount = contentEditText.getText().length();

            if (inputAmount >= maxWordNum) {
                showToast("已达到字数上限");
            }

            inputAmountView.setText(getResources().getString(R.string.moment_input_amount, inputAmount, maxWordNum));

            int selectionStart = contentEditText.getSelectionStart();

            boolean hasAdd = inputAmount > prevLength;

            // When chars were added and the added text is exactly "@", the picker opens on the
            // typed path. For example, typing a single "@" matches, but pasting "a@" does not.
            if (hasAdd) {
                String atIcon = "@";

                CharSequence last = s.subSequence(Math.max(0, selectionStart - (inputAmount - prevLength)), selectionStart);
                if (atIcon.equals(last.toString())) {
                    //跳转至@联系人
                    showAtContacts(false);
                }
            }


            // No link shifting is needed when the cursor is at the end, when there are no links,
            // or right after restoreState's setText, whose links already match the restored text.
            // All three paths reset both flags.
            if (selectionStart == contentEditText.getText().length() || emojiLinks.size() == 0 || restoringState) {
                emojiInserted = false;
                restoringState = false;
                return;
            }

            // diff is the change in counted length, and index is where the edit began in counted
            // units. For example, typing one unit with the cursor ending at 6 gives diff 1 and
            // index 5: links starting after 5 move to +1, and a link at 5 moves too unless it is
            // the emoji just inserted. Deleting one unit so the cursor lands at 5 gives diff -1
            // and index 6.
            diff = MsgTextUtil.countLength(s) - prevCount;
            String text = contentEditText.getText().toString();

            int index = MsgTextUtil.countLength(text.substring(0, selectionStart)) - diff;

            EmojiLink link;
            for (int i = 0; i < emojiLinks.size(); i++) {
                link = emojiLinks.get(i);

                if (link.start > index) {
                    link.start += diff;
                } else if (link.start == index) {

                    if (diff > 0 && emojiInserted) {
                        emojiInserted = false;
                        continue;
                    }

                    link.start += diff;
                }

                // An edit point strictly inside an @ link breaks the mention, so its link is
                // dropped. i-- keeps the loop from skipping the next entry after the removal.
                if (link.type == 16) {
                    int end = link.start + link.length;
                    if (link.start < index && index < end) {
                        emojiLinks.remove(i);
                        showTip("删除At连接");
                        i--;
                    }
                }
            }

            emojiInserted = false;
        }
    };

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Bundle state = savedInstanceState.getBundle("submitMomentActivity");
            if (state != null) {

                // Rebuilds the grid exactly as saved, add entry included; a JSONException keeps
                // the images parsed so far.
                String imageJson = state.getString("imageList");

                try {
                    this.images.clear();
                    JSONArray imageArray = new JSONArray(imageJson);

                    for (int i = 0; i < imageArray.length(); i++) {
                        JSONObject object = imageArray.optJSONObject(i);

                        int position = object.optInt("position");
                        String url = object.optString("url");
                        boolean isAddView = object.optBoolean("isAddView");

                        MomentImage image = new MomentImage("0", url);
                        image.position = position;
                        image.isAddView = isAddView;
                        this.images.add(image);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Restores the pending camera file so a photo taken while the activity was
                // recreated can still be added when request 0 returns.
                String picturePath = state.getString("cameraPath");
                if (cameraFile == null && picturePath != null) {
                    cameraFile = FileUtil.getFileByPath(picturePath, true);
                    refreshImageGrid();
                }

                enableSubmit();

                // Links come back from type, start, length and info.
                String linkList = state.getString("linkList");


                try {
                    this.emojiLinks.clear();
                    JSONArray array = new JSONArray(linkList);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject link = array.optJSONObject(i);

                        String extra = link.optString("extra");
                        String info = link.optString("info");
                        int length = link.optInt("length");
                        int start = link.optInt("start");
                        int type = link.optInt("type");
                        EmojiLink data = new EmojiLink(type, start, length, info);
                        this.emojiLinks.add(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String afterTranText = state.getString("afterTranText");
                String linkStr = state.getString("emojiLinkStr");

                int emojiSize = DensityUtil.dp2px(AppContext.getInstance().getContext(), 25);

                /**
                 * 恢复emoji信息，其中包含了@
                 */
                restoringState = true;

                CharSequence fixed = EmojiParser.parse(afterTranText, linkStr, emojiSize, emojiSize);


                contentEditText.setText(fixed);

                // Restores the permission and sets both row buttons to the matching skin pair; any
                // other stored value leaves the skins unchanged.
                publishPermission = state.getInt("permission", 1);

                if (publishPermission == 1) {
                    SkinManager.getInstance().applySkin(publicItemSelect, new int[]{101}, SkinSupportType.Background);
                    SkinManager.getInstance().applySkin(sectionPublicItemSelect, new int[]{103}, SkinSupportType.Background);
                } else if (publishPermission == 2) {
                    SkinManager.getInstance().applySkin(publicItemSelect, new int[]{103}, SkinSupportType.Background);
                    SkinManager.getInstance().applySkin(sectionPublicItemSelect, new int[]{101}, SkinSupportType.Background);
                }
            }
        }
    }

    /**
     * True when the toolbar button opened the contact picker and false for a typed "@".
     * insertAtMentions deletes the "@" only in the false case.
     */
    private boolean atMode = false;

    private void refreshImageGrid() {
        if (images.size() > 1) {
            limitTipView.setVisibility(View.GONE);
        } else {
            limitTipView.setVisibility(View.VISIBLE);
        }

        // Rows of 5: sizes 1 to 5 give one row and 6 to 9 give two, counting the add entry. Height
        // is the row count times the cell size, plus top and bottom padding and one vertical space
        // between each pair of rows; the 100dp value applies only outside the handled row counts.
        int row = (images.size() - 1) / 5 + 1;
        float perWidth = this.getResources().getDimension(R.dimen.submit_moment_grid_view_width);
        float linePadding = this.getResources().getDimension(R.dimen.pic_grid_view_padding);
        float singleSpace = this.getResources().getDimension(R.dimen.pic_grid_view_vertical_space);

        int gridHeight = DensityUtil.dp2px(this, 100);
        if (row == 1) {
            gridHeight = (int) (perWidth + linePadding * 2);
        } else if (row == 2) {
            gridHeight = (int) (perWidth * 2 + linePadding * 2 + singleSpace);
        } else if (row == 3) {
            gridHeight = (int) (perWidth * 3 + linePadding * 2 + singleSpace * 2);
        }
        ViewGroup.LayoutParams layoutParams = picGridView.getLayoutParams();
        layoutParams.height = gridHeight;
        picGridView.setLayoutParams(layoutParams);

        imageAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.funcation:

                // Counts chars against minWordNum; forwards (type 7) may go out with no text at
                // all. For example, with a minimum of 5, "hi" only shows the toast.
                if (contentEditText.getText().length() >= minWordNum || publishType == 7) {
                    submitMoment();
                } else {
                    showToast("至少输入" + minWordNum + "个字");
                }
                break;
            case R.id.switch_btn:
                toggleEmojiPanel();
                break;
            case R.id.at_moment_btn:
                showAtContacts(true);
                break;
            case R.id.keyboard_down_btn:
                hideKeyboard();
                break;
            case R.id.add_img:
                hideKeyboard();
                updatePickerLabels();
                break;
            case R.id.moment_et_content:
                switchBtn.setBackgroundResource(R.drawable.moment_input_emoj_btn);
                break;
            // Choosing permission 1 or 2 swaps the two skins and rechecks the circle section;
            // picking the current choice again does nothing.
            case R.id.public_attr_layout:
                if (publishPermission != 1) {
                    SkinManager.getInstance().applySkin(publicItemSelect, new int[]{101}, SkinSupportType.Background);
                    SkinManager.getInstance().applySkin(sectionPublicItemSelect, new int[]{103}, SkinSupportType.Background);
                    publishPermission = 1;

                    updateCircleSection();
                }
                break;
            case R.id.section_public_attr_layout:
                if (publishPermission != 2) {
                    SkinManager.getInstance().applySkin(sectionPublicItemSelect, new int[]{101}, SkinSupportType.Background);
                    SkinManager.getInstance().applySkin(publicItemSelect, new int[]{103}, SkinSupportType.Background);
                    publishPermission = 2;
                    updateCircleSection();
                }
                break;
            // The tag's position was written by the adapter's getView, so it matches the image's
            // current grid slot.
            case R.id.normal_image:
                hideKeyboard();
                Object data = view.getTag();
                if (data != null && data instanceof MomentImage) {
                    MomentImage image = (MomentImage) data;
                    previewImage(image.position);
                }
                break;
            case R.id.del_img:
                confirmDeleteImage(view);
                break;
        }
    }

    public void onVideoPermissionGot() {
        openVideoRecord();
    }

    /**
     * A denied video permission only releases the helper; the recorder does not open.
     */
    public void onVideoPermissionDenied() {
        PermissionHelper.release();
    }

    public void onVideoPermissionNeverAsk() {

    }

    /**
     * Asks through PermissionHelper and then proceeds or cancels the PermissionsDispatcher request
     * to match the user's answer.
     */
    public void showPermissionRationale(final PermissionRequest request) {

        PermissionHelper.request(this, "相机和录音", new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                request.proceed();
            }

            @Override
            public void onDenied() {
                request.cancel();
            }
        });
    }

    /**
     * Runs the base handling first and then launches the camera as request 0.
     */
    @Override
    public void onCameraPermissionGot() {
        super.onCameraPermissionGot();
        openCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to SubmitMomentPermissions so the video permission callbacks above get
        // called.
        SubmitMomentPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void confirmDeleteImage(final View target) {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitle("删除图片");
        dialog.setContent("确认删除该图片？");
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Removal uses the position stored by getView. At size 9 with a real image last,
                // the grid was full and had no add entry, so one is appended after the removal.
                // For example, 9 images become 8 images plus add. At size 9 with the add entry
                // last, only the image goes.
                Object data = target.getTag();
                if (data != null && data instanceof MomentImage) {
                    MomentImage image = (MomentImage) data;

                    if (images.size() == 9) {
                        MomentImage addView = images.get(8);
                        images.remove(image.position);
                        if (!addView.isAddView) {
                            MomentImage add = new MomentImage("0", "");
                            add.isAddView = true;
                            images.add(add);
                        }
                    } else {
                        images.remove(image.position);
                    }
                    refreshImageGrid();
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "del_image");
    }

    private void confirmDeleteVideo() {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitle("删除视频");
        dialog.setContent("确认删除该视频？");
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching back to image mode hides the video card; the video fields stay set
                // until another video replaces them.
                dialog.dismiss();
                getIntent().putExtra("PUBLISH_MODE", 0);
                refreshPublishView();
            }
        });
        dialog.show(getSupportFragmentManager(), "del_video");
    }

    private void confirmExit() {
        View linkView = findViewById(R.id.feed_publish_link_view);
        View videoView = findViewById(R.id.feed_publish_video_view);

        // Asks for confirmation only when something would be lost: a visible link or video card,
        // any real image, or any text. Otherwise it finishes at once.
        if ((linkView != null && linkView.getVisibility() == View.VISIBLE)
                || (videoView != null && videoView.getVisibility() == View.VISIBLE)
                || images.size() > 1
                || !TextUtils.isEmpty(contentEditText.getText().toString())) {

            final CustomDialogFragment dialog = new CustomDialogFragment();
            dialog.setTitle("退出编辑");
            dialog.setContent("确定退出此次编辑？");
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show(getSupportFragmentManager(), "exit");
        } else {
            finish();
        }

    }


    /**
     * Clearing emojiPanelShown along with hiding the keyboard makes the layout listener leave the
     * panel hidden.
     */
    private void hideKeyboard() {
        emojiPanelShown = false;
        switchBtn.setBackgroundResource(R.drawable.moment_input_emoj_btn);
        KeyboardUtil.hideSoftInput(contentEditText);
        emojiLayout.setVisibility(View.GONE);
    }

    /**
     * 压缩
     */
    private void compressAndUpload() {
        // 是否压缩
        boolean isCompress = getIntent().getBooleanExtra("NEED_COMPRESS", true);

        // Collects the real images with their list positions, leaving out the add entry.
        List<CompressImg> imgs = new ArrayList<>();

        for (int i = 0; i < images.size(); i++) {
            MomentImage image = images.get(i);
            if (!image.isAddView) {//排除最后一个添加按钮
                CompressImg img = new CompressImg();
                img.position = i;
                img.srcPath = image.image;
                imgs.add(img);
            }
        }

        String savePath = FileUtil.getSavePath();

        // Without a save directory nothing is submitted, and the publish button comes back for
        // another try.
        if (savePath == null || TextUtils.isEmpty(savePath)) {
            publishButton.setEnabled(true);
            return;
        }

        savePath = savePath + "/" + userId + "/" + gameId + "/";

        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        showProgress("正在提交...");

        TLog.i("ABC", "压缩开始");
        TLog.i("ABC", "文案：" + contentEditText.getText().toString());

        // Dismissing the progress dialog in any way, including hideProgressAndEnable, re-enables
        // the publish button.
        setOnProgressDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                publishButton.setEnabled(true);
            }
        });
        CompressPicManager.getInstance().compressFromTim(imgs, savePath, new CompressPicManager.OnCompressListener() {
            @Override
            public void onSuccess(List<CompressImg> outImages) {
                // The submitting flag lets only the first success start an upload;
                // hideProgressAndEnable clears it after an upload or publish ends.
                if (!submitting) {
                    submitting = true;
                    //上传
                    uploadCompressed(outImages, true);
                }
            }

            @Override
            public void onFailed(final List<CompressImg> outImages, int type, String msg) {
                // Failure types 5 and 1 end the attempt with the message; other types are not
                // acted on here, so the progress dialog stays up.
                if (type == 5) {

                    hideProgressAndEnable();
                    showToast(msg);
                    TLog.i("ABC", msg);
                } else if (type == 1) {
                    hideProgressAndEnable();
                    showToast(msg);
                }
            }
        }, isCompress);
    }

    private void hideProgressAndEnable() {
        // Posted to the main handler because upload and network callbacks may arrive on other
        // threads, while views must change on the main thread.
        AppContext.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                publishButton.setEnabled(true);
                submitting = false;
            }
        });
    }

    /**
     * 向后台申请图片签名并上传
     *
     * @param outImages 待上传的 CompressImg 列表
     */
    private void uploadCompressed(final List<CompressImg> outImages, final boolean isFinalVersion) {

        // Rebuilds the upload list each time, with index following the order of outImages. For
        // example, outPath ".../abc.png" for user "1001" in game 3 uploads to "/1001/3/abc.jpg",
        // since the extension is always replaced with ".jpg".
        uploadFiles.clear();

        for (int i = 0; i < outImages.size(); i++) {
            CompressImg cImage = outImages.get(i);
            UploadFile uploadFile = new UploadFile();
            uploadFile.index = i;
            uploadFile.width = cImage.width;
            uploadFile.height = cImage.height;
            if (isFinalVersion) {
                uploadFile.filePath = cImage.outPath; //实际路径
            } else {
                uploadFile.filePath = cImage.srcPath; //实际路径
            }

            uploadFile.destPath = "/" + userId + "/" + gameId + "/" +
                    FileUtil.getFileNameNoExt(uploadFile.filePath) + ".jpg"; //目标路径

            uploadFiles.add(uploadFile);
        }
        // Requests upload signatures for the whole list (the call passes 2). On success the
        // returned list replaces uploadFiles, and a non-empty serverUrl gets a new COSClient whose
        // name adds the current time to the class name.
        CheckSignManager.getInstance().updateListSign(uploadFiles, userId, gameId, 2, new CheckSignManager.UpdateSignListener() {
            @Override
            public void Success(List<UploadFile> updateUploadFiles, String serverUrl) {

                if (updateUploadFiles == null) {
                    AppContext.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressAndEnable();
                            TLog.i("ABC", "uploadFiles为空");
                        }
                    });
                    return;
                }
                uploadFiles = updateUploadFiles;
                if (serverUrl != null && !TextUtils.isEmpty(serverUrl)) {
                    COSClientConfig config = new COSClientConfig();
                    config.setEndPoint(COSEndPoint.COS_GZ);
                    cosClient = new COSClient(
                            SubmitMomentActivity.this, serverUrl, config,
                            SubmitMomentActivity.class.getName() + System.currentTimeMillis());
                }

                uploadImages();
            }

            @Override
            public void onFailed(final String msg) {
                hideProgressAndEnable();
                showToast(msg);
            }
        });
    }

    /**
     * 上传原图
     */
    private void uploadImages() {
        // An empty list ends the attempt at once through hideProgressAndEnable.
        if (uploadFiles.size() > 0) {
            TLog.i("ABC", "上传到优图开始");
            UploadFileManager.getInstance().upLoadFileList(cosClient, uploadFiles, 0, uploadFiles.size(), new UploadFileManager.OnUploadListener() {
                @Override
                public void uploadSuccess(final List<UploadFile> uploadFiles) {
                    TLog.i("ABC", "上传到优图成功");
                    if (uploadFiles.size() > 0) {
                        // The image JSON is an array of {"p": resourceUrl, "s": "WxH"} in upload
                        // order. For example, a 1080 by 720 image gives "s" "1080x720".
                        JSONArray imageList = new JSONArray();
                        for (UploadFile uploadFile : uploadFiles) {
                            String sizeStr = uploadFile.width + "x" + uploadFile.height;
                            JSONObject object = new JSONObject();
                            try {
                                object.put("p", uploadFile.resourceUrl);
                                object.put("s", sizeStr);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            imageList.put(object);
                        }

                        String imageJson = imageList.toString();

                        String content = contentEditText.getText().toString();

                        // The content is trimmed before conversion, so every link start moves back
                        // by the counted length of the leading spaces. Example: "  hi" with a link
                        // at 4 is sent with the link at 2. The links are changed in place and moved
                        // back once the link string is built, so a retry starts from the same ones.
                        int headLen = MsgTextUtil.countLength(EmojiParser.getLeadingSpace(content));
                        for (EmojiLink link : emojiLinks) {
                            link.start -= headLen;
                        }

                        String text = EmojiParser.convertText(content.trim(), emojiLinks);
                        String linkInner = EmojiParser.buildLinkString(emojiLinks);
                        for (EmojiLink link : emojiLinks) {
                            link.start += headLen;
                        }

                        // The parse result is not used to stop the publish.
                        if (TextUtils.isEmpty(EmojiParser.parse(text, linkInner, 80, 80))) {
                        }

                        TLog.i("ABC", "开始发布动态");
                        MomentPublishScene scene = new MomentPublishScene(userId, gameId, roleId,
                                publishPermission, publishType, text, imageJson, linkInner, forwardId,
                                getSyncCircleIds(), getAtUserIdList());
                        scene.setCallback(new NetSceneCallback() {
                            @Override
                            public void onNetEnd(int errorType, int errorCode, String errorMsg, final JSONObject responseData, Object object) {

                                hideProgressAndEnable();
                                if (errorCode == 0 && errorType == 0) {
                                    TLog.i("ABC", "发布动态成功");
                                    // Sets RESULT_OK for the caller before finishing. fromShare
                                    // also sends the share result event and toast.
                                    Intent intent = getIntent();
                                    setResult(RESULT_OK);
                                    setIntent(intent == null ? new Intent() : intent);
                                    finish();
                                    if (fromShare) {
                                        showShareSuccess();
                                    }
                                } else {
                                    TLog.i("ABC", "发布动态失败");
                                    showToast(errorMsg);
                                }
                            }
                        });
                        NetSceneQueue.getInstance().enqueue(scene);

                    } else {
                        hideProgressAndEnable();
                    }
                }

                @Override
                public void uploadFailed(List<UploadFile> uploadFailList, int errorCode, String errorMsg) {
                    TLog.i("ABC", "上传到优图失败");
                    hideProgressAndEnable();
                    showToast(errorMsg);
                }

                @Override
                public void signOutOfDate(final List<UploadFile> uploadFiles, final List<UploadFile> successList) {
                    final UploadFileManager.OnUploadListener uploadListener = this;
                    CheckSignManager.getInstance().updateListSign(uploadFiles, userId, gameId, 1, new CheckSignManager.UpdateSignListener() {
                        @Override
                        public void Success(List<UploadFile> updateUploadFiles, String serverUrl) {

                            if (updateUploadFiles == null) {
                                hideProgressAndEnable();
                                TLog.i("ABC", "uploadFiles为空");
                                return;
                            }
                            uploadFiles.clear();
                            uploadFiles.addAll(updateUploadFiles);
                            if (serverUrl != null && !TextUtils.isEmpty(serverUrl)) {
                                COSClientConfig config = new COSClientConfig();
                                config.setEndPoint(COSEndPoint.COS_GZ);
                                cosClient = new COSClient(
                                        SubmitMomentActivity.this, serverUrl, config,
                                        SubmitMomentActivity.class.getName() + System.currentTimeMillis());
                            }
                            UploadFileManager.getInstance().upLoadFileList(cosClient, uploadFiles, successList, 2, uploadFiles.size() + successList.size(), uploadListener);
                        }

                        @Override
                        public void onFailed(String msg) {
                            hideProgressAndEnable();
                        }
                    });
                }
            });


        } else {
            hideProgressAndEnable();
        }
    }

    private void openVideoRecord() {


        // Non-positive config values fall back to 2 and 10 seconds, the same defaults the
        // picked-video check uses.
        int min = ConfigStore.getInstance().getInt("MOMENT_VIDEO_SHORT_DURATION", 2);
        int max = ConfigStore.getInstance().getInt("MOMENT_VIDEO_LIMIT_DURATION", 10);
        int maxTime = max > 0 ? max : 10;
        int minTime = min > 0 ? min : 2;

        MomentVideoActivity.launchForResult(this, 4, minTime, maxTime);
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                // The output file must exist before the camera starts. Its FileProvider Uri with
                // the app's authority lets the camera app write it, and cameraFile is saved in the
                // instance state in case this activity is recreated meanwhile.
                cameraFile = FileUtil.createImageFile(this);
            } catch (IOException ex) {
                TLog.e(LOG_TAG, "", ex);
            }
            if (cameraFile != null && cameraFile.exists()) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(this, "com.tencent.gamehelper.xw.fileprovider", cameraFile));
                startActivityForResult(intent, 0);
            } else {
                showToast(getString(R.string.error_image_not_exist));
            }
        } else {
            showToast(getString(R.string.msg_no_camera));
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press closes the emoji panel; only a back press with the panel hidden
        // goes to confirmExit.
        KeyboardUtil.hideSoftInput(contentEditText);
        if (emojiLayout.getVisibility() == View.VISIBLE) {
            emojiPanelShown = false;
            emojiLayout.setVisibility(View.GONE);
            switchBtn.setBackgroundResource(R.drawable.moment_input_emoj_btn);
        } else {
            confirmExit();
        }
    }

    private void refreshPublishView() {
        // Reads the mode from the intent on every call, so callers switch screens by changing
        // PUBLISH_MODE and calling this again. Link, video and forward enable publishing at once.
        // Image mode leaves the button to the grid, and an unknown mode leaves all four views as
        // they were.
        Intent intent = getIntent();
        publishMode = intent.getIntExtra("PUBLISH_MODE", 0);
        fromShare = intent.getBooleanExtra("FROM_SHARE", false);

        View normal = findViewById(R.id.feed_publish_normal_view);
        View link = findViewById(R.id.feed_publish_link_view);
        View video = findViewById(R.id.feed_publish_video_view);
        View forward = findViewById(R.id.feed_publish_moment_view);
        switch (publishMode) {
            case 0:
                publishType = 2;
                normal.setVisibility(View.VISIBLE);
                link.setVisibility(View.GONE);
                video.setVisibility(View.GONE);
                forward.setVisibility(View.GONE);
                bindImageView();
                break;
            case 1:
                publishButton.setEnabled(true);
                publishType = 6;
                normal.setVisibility(View.GONE);
                link.setVisibility(View.VISIBLE);
                video.setVisibility(View.GONE);
                forward.setVisibility(View.GONE);
                bindLinkView();
                break;
            case 2:
                publishType = 3;
                publishButton.setEnabled(true);
                normal.setVisibility(View.GONE);
                link.setVisibility(View.GONE);
                video.setVisibility(View.VISIBLE);
                forward.setVisibility(View.GONE);
                bindVideoView();
                break;
            case 3:
                publishButton.setEnabled(true);
                publishType = 7;
                normal.setVisibility(View.GONE);
                link.setVisibility(View.GONE);
                video.setVisibility(View.GONE);
                forward.setVisibility(View.VISIBLE);
                bindForwardView();
                break;
            default:
                break;
        }
    }

    private void bindLinkView() {
        Intent intent = getIntent();
        // Fills the link card from publishData: icon, summary and an optional isVideo badge.
        // Tapping the card parses the "button" string as a HeroEntity and opens the current game
        // with it. A missing or bad button string is only printed.
        String data = intent.getStringExtra("publishData");
        try {
            JSONObject json = new JSONObject(data);
            String picUrl = json.optString("icon");
            String title = json.optString("summary");
            final String button = json.optString("button");
            TextView linkTitle = (TextView) findViewById(R.id.link_title);
            ImageView frontCover = (ImageView) findViewById(R.id.link_pic);
            linkTitle.setText(title);

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.def_link)
                    .showImageForEmptyUri(R.drawable.def_link).cacheOnDisc(true)
                    .cacheInMemory(true).build();
            ImageLoader.getInstance().displayImage(picUrl, frontCover, options);

            if (json.optBoolean("isVideo")) {
                findViewById(R.id.link_video).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.feed_publish_link_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JSONObject data = new JSONObject(button);
                        HeroEntity hero = new HeroEntity(data);
                        GameItem info = AccountMgr.getInstance().getCurrentGameInfo();
                        GameOpener.open(getApplicationContext(), info, hero);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bindVideoView() {

        // The cover is read as a local file. Without the cover view nothing is bound, the delete
        // button included.
        ImageView videoCover = (ImageView) findViewById(R.id.feed_video_img);
        if (videoCover != null) {
            ImageDisplayUtil.display("file://" + coverPath, videoCover);
            videoCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            ImageView delVideo = (ImageView) findViewById(R.id.feed_video_del);
            if (delVideo != null) {
                delVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDeleteVideo();
                    }
                });
            }

        }
    }

    private void bindImageView() {

        // Adds any "images" array from publishData under the same 9-slot rule as picked images and
        // enables publishing when the array is not empty. Missing or malformed publishData is
        // caught and printed.
        Intent intent = getIntent();
        String data = intent.getStringExtra("publishData");

        try {
            JSONObject json = new JSONObject(data);
            JSONArray array = json.optJSONArray("images");

            if (array.length() > 0) {
                publishButton.setEnabled(true);
                for (int i = 0; i < array.length(); i++) {
                    String url = array.optString(i);
                    if (images.size() < 9) {
                        MomentImage image = new MomentImage("0", url);
                        images.add(images.size() - 1, image);
                    } else if (images.size() == 9 && images.get(8).isAddView) {
                        MomentImage image = new MomentImage("0", url);
                        images.set(8, image);
                        break;
                    }
                }
                refreshImageGrid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void bindForwardView() {

        // Fills the forwarded moment card from publishData and keeps forwardId for the publish
        // scene.
        Intent intent = getIntent();
        String data = intent.getStringExtra("publishData");

        ImageView img = (ImageView) findViewById(R.id.feed_moment_img);
        TextView author = (TextView) findViewById(R.id.feed_moment_author);
        TextView content = (TextView) findViewById(R.id.feed_moment_content);

        try {
            JSONObject json = new JSONObject(data);

            String pic = json.optString("url");
            ImageLoader.getInstance().displayImage(pic, img);
            author.setText("@" + json.optString("author"));
            content.setText(json.optString("content"));

            forwardId = json.optInt("forwardId");
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void submitMoment() {
        // The button stays disabled until a callback, the progress dismiss or a validation failure
        // turns it back on.
        publishButton.setEnabled(false);
        switch (publishMode) {
            case 1:
                submitNormal();
                break;
            case 2:
                submitVideo();
                break;
            case 3:
                submitForward();
                break;
            default:
                // Image mode needs at least one real image: a count of 1 means only the add entry.
                if (imageAdapter.getCount() <= 1) {
                    showToast("必须选择一张图片！");
                    publishButton.setEnabled(true);
                    return;
                }
                compressAndUpload();
        }
    }

    private void submitNormal() {
        // Link mode sends publishData unchanged as the attachment, and the text is converted
        // without trimming, unlike image and video mode.
        Intent intent = getIntent();
        String data = intent.getStringExtra("publishData");
        String content = EmojiParser.convertText(contentEditText.getText().toString(), emojiLinks);
        String linkInner = EmojiParser.buildLinkString(emojiLinks);
        MomentPublishScene scene = new MomentPublishScene(userId, gameId, roleId, publishPermission, publishType, content, data, linkInner, forwardId, getSyncCircleIds(), getAtUserIdList());
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errorCode, String errorMsg, JSONObject responseData, Object object) {
                // A response that arrives after the activity is destroyed is ignored.
                if (isDestroyed_()) {
                    return;
                }
                hideProgressAndEnable();
                if (errorCode == 0 && errorType == 0) {
                    TLog.i("ABC", "发布动态成功");
                    finish();
                    if (fromShare) {
                        showShareSuccess();
                    }
                } else {
                    TLog.i("ABC", "发布动态失败");
                    showToast(errorMsg);
                    setSubmitEnabled(true);
                }
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }

    /**
     * The current circle, when there is one, always comes first. Selected sync circles follow only
     * when there is no circle or permission 2 is chosen. For example, circleId 9 with permission 1
     * gives [9]; with permission 2 and circles 4 and 5 selected it gives [9, 4, 5].
     */
    private long[] getSyncCircleIds() {
        CircleAdapter adapter = circleAdapter;
        ArrayList<Long> selectedIds = new ArrayList<>(adapter.getCount());
        if(!hasCircle() || publishPermission == 2) {
            for (int i = 0; i < adapter.getCount(); i++) {
                CircleItem item = adapter.getItem(i);
                if (adapter.isSelected(item)) {
                    selectedIds.add(item.id);
                }
            }
        }
        long[] circleIds = new long[hasCircle() ? selectedIds.size() + 1 : selectedIds.size()];
        int offset = 0;
        if(hasCircle()) {
            circleIds[0] = circleId;
            offset = 1;
        }
        for (int i = 0; i < selectedIds.size(); i++) {
            circleIds[i + offset] = selectedIds.get(i);
        }
        return circleIds;
    }

    /**
     * Collects the userId of every @ link in list order; a link whose info fails to parse is
     * skipped.
     */
    private ArrayList<Long> getAtUserIdList() {
        ArrayList<Long> userIds = null;
        if (emojiLinks != null) {
            userIds = new ArrayList<>();
            for (EmojiLink link : emojiLinks) {
                if (link.type == 16) {
                    try {
                        JSONObject info = new JSONObject(link.info);
                        userIds.add(info.optLong("userId"));
                    } catch (Exception e) {

                    }
                }
            }
        }
        return userIds;
    }

    private void submitVideo() {
        // Progress starts at 0% and is rewritten by onPublishProgress.
        showProgress("正在提交...0%");
        setOnProgressDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                publishButton.setEnabled(true);
            }
        });

        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        TLog.d(LOG_TAG, "MomentVideoUploadSignScene req, userid=" + account.userId);
        // The account is used without a null check to get the user id and token for the sign
        // request.
        MomentVideoSignScene scene = new MomentVideoSignScene(NumberUtil.toLong(account.userId), account.token);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errorCode, String errorMsg, JSONObject responseData, Object object) {
                if (errorCode == 0 && errorType == 0) {
                    if (responseData != null) {
                        // The response's "data" string is the upload signature.
                        String sign = responseData.optString("data");
                        TLog.d(LOG_TAG, "MomentVideoUploadSignScene return");
                        if (publisher != null) {
                            TXRecordCommon.TXPublishParam param = new TXRecordCommon.TXPublishParam();
                            // The video is renamed to the current millisecond count with the same
                            // extension before the upload. renamed[0] keeps the old base name so
                            // onPublishComplete can rename it back. If the rename fails, the
                            // original path is uploaded.
                            final String[] renamed = resolveVideoPath(videoPath, null);
                            if (renamed[0] != null) {
                                videoPath = renamed[1];
                            }
                            param.signature = sign;
                            param.videoPath = videoPath;
                            param.coverPath = coverPath;
                            publisher.setListener(new TXRecordCommon.ITXVideoPublishListener() {
                                @Override
                                public void onPublishProgress(long uploadBytes, long totalBytes) {
                                    // Integer percent of bytes sent; for example, 512 of 2048
                                    // shows 25%.
                                    setProgressTips("正在提交..." + (int) (uploadBytes * 100.0F / totalBytes) + "%");
                                }

                                @Override
                                public void onPublishComplete(TXRecordCommon.TXPublishResult result) {

                                    if (renamed != null && renamed[0] != null) {
                                        String[] restored = resolveVideoPath(videoPath, renamed[0]);
                                        videoPath = restored[1];
                                    }

                                    if (result == null) {
                                        hideProgressAndEnable();
                                    } else if (result.retCode == 0) {
                                        TLog.d(LOG_TAG, "TXUGCPublish success, url=" + result.videoURL + " id=" + result.videoId);
                                        String content = contentEditText.getText().toString();

                                        int headLen = MsgTextUtil.countLength(EmojiParser.getLeadingSpace(content));
                                        for (EmojiLink link : emojiLinks) {
                                            link.start -= headLen;
                                        }

                                        String text = EmojiParser.convertText(content.trim(), emojiLinks);
                                        String linkInner = EmojiParser.buildLinkString(emojiLinks);
                                        for (EmojiLink link : emojiLinks) {
                                            link.start += headLen;
                                        }

                                        // The video JSON carries the stored display size,
                                        // orientation, duration in seconds, and the cover, id and
                                        // URL returned by the upload.
                                        JSONObject video = new JSONObject();
                                        try {
                                            video.put("width", videoWidth);
                                            video.put("height", videoHeight);
                                            video.put("orientation", videoOrientation);
                                            video.put("duration", videoDuration);
                                            video.put("thumb", result.coverURL);
                                            video.put("originalVid", result.videoId);
                                            video.put("originalUrl", result.videoURL);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        MomentPublishScene scene = new MomentPublishScene(userId, gameId, roleId, publishPermission, publishType, text, video.toString(), linkInner, forwardId, getSyncCircleIds(), getAtUserIdList());
                                        scene.setCallback(new NetSceneCallback() {
                                            @Override
                                            public void onNetEnd(int errorType, int errorCode, String errorMsg, JSONObject responseData, Object object) {
                                                hideProgressAndEnable();
                                                if (errorCode == 0 && errorType == 0) {
                                                    TLog.d(LOG_TAG, "发布视频动态成功");
                                                    finish();
                                                } else {
                                                    TLog.e(LOG_TAG, "发布视频动态失败");
                                                    showToast(errorMsg);
                                                }
                                            }
                                        });
                                        NetSceneQueue.getInstance().enqueue(scene);
                                    } else {
                                        hideProgressAndEnable();
                                        TLog.e(LOG_TAG, "TXUGCPublish error, code=" + result.retCode + " msg=" + result.descMsg);
                                    }
                                }
                            });
                            publisher.publishVideo(param);
                        }
                    } else {
                        hideProgressAndEnable();
                    }
                } else {
                    hideProgressAndEnable();
                    TLog.e(LOG_TAG, "MomentVideoUploadSignScene return error, code=" + errorCode + " msg=" + errorMsg);
                }
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }

    /**
     * Forward mode sends publishData with forwardId. RESULT_OK lets the launchForward caller see
     * the success in its result.
     */
    private void submitForward() {
        Intent intent = getIntent();
        String data = intent.getStringExtra("publishData");
        String content = EmojiParser.convertText(contentEditText.getText().toString(), emojiLinks);
        String linkInner = EmojiParser.buildLinkString(emojiLinks);
        MomentPublishScene scene = new MomentPublishScene(userId, gameId, roleId, publishPermission, publishType, content, data, linkInner, forwardId, getSyncCircleIds(), getAtUserIdList());
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errorCode, String errorMsg, JSONObject responseData, Object object) {

                hideProgressAndEnable();
                if (errorCode == 0 && errorType == 0) {
                    TLog.i("ABC", "发布动态成功");
                    Intent intent = getIntent();
                    setResult(RESULT_OK);
                    setIntent(intent == null ? new Intent() : intent);
                    finish();
                    if (fromShare) {
                        showShareSuccess();
                    }
                } else {
                    TLog.i("ABC", "发布动态失败");
                    showToast(errorMsg);
                    setSubmitEnabled(true);
                }
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }

    /**
     * Posts the change to the UI thread, so network callbacks on any thread can call it.
     */
    private void setSubmitEnabled(final Boolean enable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                publishButton.setEnabled(enable);
            }
        });
    }

    /**
     * Success also goes to listeners as an ON_SHARE_RESULT event with shareType 8.
     */
    private void showShareSuccess() {
        ShareResult event = new ShareResult();
        event.success = true;
        event.shareType = 8;
        EventDispatcher.getInstance().dispatch(EventId.ON_SHARE_RESULT, event);
        TGTToast.showToast("分享成功！");
    }

    /**
     * Returns the DATA column of the first row, or null when the query returns no cursor or no
     * rows; the cursor is always closed.
     */
    private String queryMediaPath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            }
            cursor.close();
        }
        return path;
    }

    private String getPathFromUri(Uri uri) {
        String path = "";
        // On KitKat and later, a document Uri from the media provider gives an id after ":" that
        // is looked up in the external video table. For example, docId "video:42" gives selection
        // "_id=42". A downloads document is looked up by numeric id under public_downloads. A
        // document from any other authority returns "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4及以上操作
            if (DocumentsContract.isDocumentUri(this, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    String id = docId.split(":")[1];
                    String selection = MediaStore.MediaColumns._ID + "=" + id;
                    path = queryMediaPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(docId));
                    path = queryMediaPath(contentUri, null);
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                path = queryMediaPath(uri, null);
            }
        } else {
            path = queryMediaPath(uri, null);
        }
        return path;
    }

    /**
     * Scheme-less and file Uris give their path directly, content Uris go through getPathFromUri,
     * and a null Uri or any other scheme gives null.
     */
    private String resolveUriPath(Context context, Uri uri) {
        String filePath = null;
        if (null != uri) {
            String scheme = uri.getScheme();
            if (null == scheme) {
                filePath = uri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                filePath = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                filePath = getPathFromUri(uri);
            }
        }
        return filePath;
    }

    /**
     * Renames the file in its own folder and keeps the extension. For example, "/d/clip.mp4" with
     * no new name becomes "/d/<current millis>.mp4" and returns ["clip", new path]. Passing "clip"
     * later renames it back. A failed rename or any exception, such as a name without a dot,
     * leaves both results null.
     */
    private String[] resolveVideoPath(String video, String newName) {
        String[] result = new String[2];
        try {
            File file = new File(video);
            String filename = file.getName();
            String parent = file.getParent();
            int dot = filename.lastIndexOf(".");

            String baseName = filename.substring(0, dot);
            String extension = filename.substring(dot, filename.length());
            String name = newName == null ? System.currentTimeMillis() + "" : newName;
            File out = new File(parent + File.separator + name + extension);
            boolean success = file.renameTo(out);
            String newPath = out.getPath();
            if (!success) {
                baseName = null;
                newPath = null;
            }
            result[0] = baseName;
            result[1] = newPath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public class CircleAdapter extends BaseHolderAdapter<CircleViewHolder, CircleItem> {

        /**
         * Membership uses CircleItem.equals, so two items with the same id count as one selection.
         */
        private HashSet<CircleItem> selectedCircles = new HashSet<>();

        public boolean isSelected(CircleItem item) {
            return selectedCircles.contains(item);
        }

        @Override
        public void notifyDataSetChanged() {
            // Each refresh also resizes the ListView to the height of all its rows.
            super.notifyDataSetChanged();
            setListViewHeight(circleList);
        }

        @Override
        public void bindView(CircleViewHolder holder, final CircleItem item, int position) {
            holder.nameView.setText(item.name);
            // The skin shows selection: 101 for a selected circle and 103 otherwise. A tap toggles
            // the circle and redraws the list.
            int icon = selectedCircles.contains(item) ? 101 : 103;
            SkinManager.getInstance().applySkin(holder.selectView, new int[]{icon}, SkinSupportType.Background);
            ImageLoader.getInstance().displayImage(item.iconUrl, holder.iconView);
            holder.containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedCircles.contains(item)) {
                        selectedCircles.remove(item);
                    } else {
                        selectedCircles.add(item);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    public static class CircleItem {

        public long id;
        public String name = "";
        public String iconUrl = "";

        /**
         * Identity is the id alone; name and icon do not take part, so selection survives rebuilt
         * items with the same id.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof CircleItem)) return false;

            CircleItem that = (CircleItem) o;

            return id == that.id;

        }

        @Override
        public int hashCode() {
            // Folds the 64-bit id into an int, the same way Long.hashCode does, to stay consistent
            // with equals.
            return (int) (id ^ (id >>> 32));
        }
    }

    /**
     * The annotations bind the row layout and each field to its view id.
     */
    @LayoutInject(id = R.layout.listview_submit_circle_item)
    public static class CircleViewHolder extends BaseViewHolder {

        @ViewInject(id = R.id.select)
        public View selectView;

        @ViewInject(id = R.id.textView)
        public TextView nameView;

        @ViewInject(id = R.id.imgView)
        public ImageView iconView;

        @ViewInject(id = R.id.itemConatiner)
        public View containerView;
    }

    /**
     * Measures only the first row that reports a positive height and uses that height for every
     * row, then adds dividers between rows. For example, 3 rows of 60 px with 1 px dividers give
     * 182.
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int rowHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            if (rowHeight < 1) {

                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                rowHeight = listItem.getMeasuredHeight(); //获取子view的高度
            }
            totalHeight += rowHeight;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }


    /**
     * Each image is its own item, with the add entry using view type 1. getView writes every
     * item's current position into it; the click handlers, previewImage and confirmDeleteImage
     * depend on that value.
     */
    private BaseAdapter imageAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return images.get(position).isAddView ? 1 : 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            int resource;
            int type = getItemViewType(position);

            // Views are recycled per view type, so a reused view already has the layout its type
            // needs.
            if (view == null) {
                if (type == 1) {
                    resource = R.layout.submit_moment_add_view;
                    view = LayoutInflater.from(AppContext.getInstance().getContext()).inflate(resource, parent, false);

                } else {
                    resource = R.layout.submit_moment_normal_pic;
                    view = LayoutInflater.from(AppContext.getInstance().getContext()).inflate(resource, parent, false);
                }

            }
            MomentImage image = images.get(position);
            image.position = position;
            if(type == 1) {
                View addImage = ViewUtils.findView(view, R.id.add_img);
                addImage.setTag(image);
                addImage.setOnClickListener(SubmitMomentActivity.this);
            } else {
                ImageView normal = (ImageView) ViewUtils.findView(view, R.id.normal_image);

                ImageLoader.getInstance().displayImage("file://" + image.image, normal, DensityUtil.defaultImageOptions);

                normal.setTag(image);
                normal.setOnClickListener(SubmitMomentActivity.this);

                View delImage = ViewUtils.findView(view, R.id.del_img);
                delImage.setTag(image);
                delImage.setOnClickListener(SubmitMomentActivity.this);
            }
            return view;
        }
    };


    protected EmojiClickListener emojiListener = new EmojiClickListener() {
        @Override
        public void onEmojiClick(EmojiItem item) {
            // The delete icon removes the span before the cursor; any other item with a code is
            // inserted as an emoji.
            if (item.resId == R.drawable.face_del_ico_dafeult) {
                deleteEmojiOrAt();
            } else if (!TextUtils.isEmpty(item.code)) {
                insertEmoji(item);
            }
        }
    };

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down of delete is handled. It returns true only when a whole emoji or
            // mention was removed, so the default single-char delete is skipped in that case
            // alone.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                //删除表情或At
                return deleteEmojiOrAt();
            }
            return false;
        }
    };


    /**
     * 键盘隐藏和显示的监听
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // While the keyboard is up, the emoji panel is sized to the keyboard's height plus the
            // top menu. For example, a 1920 px screen, visible bottom 1100 and a 48 px menu give
            // 868 px. After the keyboard hides, the panel stays only if emojiPanelShown was set by
            // toggleEmojiPanel.
            if (KeyboardUtil.isSoftInputShown(findViewById(android.R.id.content))) {   // keyboard state
                //系统键盘显示
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int rootHeight = r.bottom;
                Resources res = AppContext.getInstance().getContext().getResources();

                float topMenuHeight = res.getDimension(R.dimen.moment_emoji_top_menu_height);
                int emojiRealPanelHeight = (int) (DensityUtil.getScreenHeight(AppContext.getInstance().getContext()) - rootHeight + topMenuHeight);
                emojiLayout.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = realEmojiLayout.getLayoutParams();

                layoutParams.height = emojiRealPanelHeight;
                realEmojiLayout.setLayoutParams(layoutParams);
            } else {
                //系统键盘隐藏
                if (emojiPanelShown) {

                } else {
                    if (emojiLayout.getVisibility() == View.VISIBLE) {
                        emojiLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    };
}
