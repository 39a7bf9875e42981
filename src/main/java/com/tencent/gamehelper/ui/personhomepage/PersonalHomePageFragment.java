/*
 * Shows a user's personal homepage: nickname and sex, head icons, per-game tabs and a pager of
 * role cards, plus an action button that fits how the viewer relates to that user. onCreateView
 * registers for storage events, works out whose page it is and the relation (own, friend,
 * stranger, blacklisted), then binds views and starts network fetches for the contact and the role
 * list. relationState decides which controls appear and what the action button does, and it is set
 * again when friendship changes. On the own page the user can edit nickname and sex, with a
 * confirmation dialog for sex changes, and pick images through imageSelectLayout with a crop
 * callback for either the head icon or a role. Storage events reach the UI through small runnables
 * that hold this fragment and are posted with runOnUiThread.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.config.ConfigManager;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.stats.HomepageStats;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.util.ImageSelectUtil;
import com.tencent.gamehelper.util.NetworkUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.netscene.AppContactScene;
import com.tencent.gamehelper.netscene.GetRoleCardScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.UpdateUserInfoScene;
import com.tencent.gamehelper.ui.account.RoleCardListener;
import com.tencent.gamehelper.ui.account.RoleManageActivity;
import com.tencent.gamehelper.ui.chat.PlatformChatActivity;
import com.tencent.gamehelper.ui.clipimage.CropImageCallback;
import com.tencent.gamehelper.ui.clipimage.CropImageView;
import com.tencent.gamehelper.ui.clipimage.ImageSelectLayout;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.CustomHorizontalScrollview;
import com.tencent.gamehelper.xw.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click handler, event listener, role card listener and back press handler, so
 * onClick, eventProc, onRoleIdResult and handleBackPressed all go through this one instance and
 * share its fields.
 */
public class PersonalHomePageFragment extends BaseContentFragment implements View.OnClickListener, EventListener, RoleCardListener,
        BackPressHandler {
    ImageSelectLayout imageSelectLayout;
    private String nickname;
    /**
     * Index of the checked game tab and of the role pager page. populateGameTabs keeps it inside
     * the tab count, and onDataLoaded resets it to 0.
     */
    int currentItemIndex;
    long userId;
    private long selfUserId;
    /**
     * selectedGameId starts equal to defaultGameId, which is read from user config. It falls back
     * to defaultGameId whenever no built tab matches it.
     */
    int selectedGameId;
    int defaultGameId;
    /**
     * originalSex is a snapshot taken when editing starts, and sex holds the current choice. Value
     * 1 and value 2 get their own icons in updateSexIcon, and any other value shows none.
     */
    int originalSex;
    int sex;
    /**
     * Null until a crop target is picked: true for the head icon, false for a role card. It is
     * saved together with clickRoleId so restoreState can rebuild the matching crop callback.
     */
    Boolean clickHeadOrRole;
    private String clickRoleId;
    private CropImageCallback headIconCropCallback;
    private CropImageCallback roleCropCallback;
    Activity activity;
    private View rootView;
    private View nickNameLayout;
    private TextView nickNameView;
    private View divider;
    private View editEntryLayout;
    private EditText nickEdit;
    private View manView;
    private View womanView;
    private View saveView;
    ViewPager rolePager;
    RoleCardPagerAdapter rolePagerAdapter;
    RadioGroup tabGroup;
    CustomHorizontalScrollview gameListScroll;
    ProgressBar progressBar;
    HeadIconGridView headIconView;
    private EventCenter eventCenter;
    private List<GameItem> gameItems = new ArrayList<GameItem>();
    /**
     * filterGames reads this as the set of allowed games. populateGameTabs then rebuilds it in tab
     * order, so entry i matches the tab whose id is i. initGameTabs hides the tab strip when it is
     * empty.
     */
    List<Integer> gameIds = new ArrayList<Integer>();
    SparseArray<View> gameIdToTab = new SparseArray<View>();
    /**
     * Cleared each time the tabs are rebuilt. Each tab's tag is its logo URL, the same string that
     * is passed to loadImage.
     */
    Map<String, Drawable> tagToGameLogo = new HashMap<String, Drawable>();

    /**
     * Read from the fragment arguments. When true, only the default game's tab is built and the
     * game scroll is hidden.
     */
    boolean enterFromBottom = false;
    // 0: own page, 1: friend, 2: stranger, 3: blacklisted
    int relationState = -1;

    /**
     * Receives the GetRoleCardScene result that fetchRoleList enqueues.
     */
    NetSceneCallback infoListener = new InfoCallback(this);

    /**
     * These listeners are created while the fields initialise. Each holds this fragment, so they
     * can use its fields once the views are bound.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new PageChangeCallback(this);
    View.OnClickListener clickListener = new ClickCallback(this);

    RadioGroup.OnCheckedChangeListener checkedChangeListener = new CheckedChangeCallback(this);

    private ImageLoadingListener imageLoadingListener = new GameLogoLoadingListener(this);

    /**
     * The event ids are registered before inflation. Each one pairs with a case in eventProc, and
     * onDestroy drops them all together. loadInitialData must run before initViews, because
     * headIconView.setup and updateActionButtons read userId and relationState.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        eventCenter = new EventCenter();
        eventCenter.register(EventId.ON_STG_APPCONTACT_ADD, this);
        eventCenter.register(EventId.ON_STG_APPCONTACT_MOD, this);
        eventCenter.register(EventId.ON_STG_APPCONTACT_DEL, this);

        eventCenter.register(EventId.ON_STG_GAME_ADD, this);
        eventCenter.register(EventId.ON_STG_GAME_MOD, this);
        eventCenter.register(EventId.ON_STG_GAME_DEL, this);

        eventCenter.register(EventId.ON_STG_ROLE_ADD, this);
        eventCenter.register(EventId.ON_STG_ROLE_MOD, this);
        eventCenter.register(EventId.ON_STG_ROLE_DEL, this);

        eventCenter.register(EventId.ON_STG_APPFRIENDSHIP_ADD, this);
        eventCenter.register(EventId.ON_STG_APPFRIENDSHIP_MOD, this);
        eventCenter.register(EventId.ON_STG_APPFRIENDSHIP_DEL, this);

        View view = inflater.inflate(R.layout.personal_home_page, container, false);
        loadInitialData();
        initViews(view);
        return view;
    }

    /**
     * Returns an empty bundle once the view is gone. The keys written here are the ones read back
     * by restoreState and handleCropResult. clickHeadOrRole and clickRoleId are written only when
     * they are set.
     */
    public Bundle buildSavedState() {
        Bundle b = new Bundle();
        if (getView() != null) {
            b.putString("KEY_CROP_IMAGE_RESULT_PATH", imageSelectLayout.getCropResultPath());
            b.putInt("mCurItemIndex", currentItemIndex);

            if (clickHeadOrRole != null) {
                b.putBoolean("mClickHeadOrRole", clickHeadOrRole);
            }
            if (clickRoleId != null) {
                b.putString("mClickRoleId", clickRoleId);
            }
        }
        return b;
    }

    /**
     * If the mClickHeadOrRole key is missing, getBoolean gives false, so the role branch runs and
     * clickRoleId may come back null. The callback is attached, and the pager moved, only when
     * those views exist.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            clickHeadOrRole = savedInstanceState.getBoolean("mClickHeadOrRole");
            currentItemIndex = savedInstanceState.getInt("mCurItemIndex");

            CropImageCallback callback;
            if (clickHeadOrRole.booleanValue()) {
                callback = getHeadIconCropCallback();
            } else {
                clickRoleId = savedInstanceState.getString("mClickRoleId");
                callback = getRoleCropCallback(clickRoleId);
            }
            if (imageSelectLayout != null) {
                imageSelectLayout.setCropCallback(callback);
            }
            if (rolePager != null) {
                rolePager.setCurrentItem(currentItemIndex);
            }
        }
    }


    /**
     * Only a RESULT_OK result is passed on. The crop view first receives the result path saved by
     * buildSavedState, then the activity result itself.
     */
    public void handleCropResult(Bundle savedInstanceState, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            CropImageView cropImageView = imageSelectLayout.getCropImageView();
            if (cropImageView != null) {
                cropImageView.setResultPath(savedInstanceState.getString("KEY_CROP_IMAGE_RESULT_PATH"));
                cropImageView.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Stats are reported only for the own and stranger cases. The nickname starts from the config
     * value and is replaced by the cached contact's nickname whenever userId has a contact, even
     * an empty one. refreshNickAndSex handles the empty case later.
     */
    private void loadInitialData() {
        loadArguments();
        if (relationState == 0) {
            HomepageStats.reportViewOwnHomepage();
        } else if (relationState == 2) {
            HomepageStats.reportViewStrangerHomepage(userId + "");
        }

        nickname = ConfigManager.getInstance().getString("nickname");
        AppContact appContact = AppContactManager.getInstance().getAppContact(userId);
        if (appContact != null) {
            nickname = appContact.f_nickname;
        }

    }

    private void initViews(View view) {
        // The host must be a BaseActivity, because the next step casts it to hide the action bar.
        activity = getActivity();
        rootView = view;
        ((BaseActivity) activity).getSupportActionBar().hide();
        // Inside MainActivity the back button is hidden and the small avatar gets the click
        // handler. Otherwise the avatar is hidden and back closes the activity.
        if (isInMainActivity(activity)) {
            rootView.findViewById(R.id.back).setVisibility(View.GONE);
            rootView.findViewById(R.id.tgt_id_rolecard_small_avatar).setOnClickListener(new SmallAvatarClickListener(this));
        } else {
            rootView.findViewById(R.id.tgt_id_rolecard_small_avatar).setVisibility(View.GONE);
            rootView.findViewById(R.id.back).setOnClickListener(this);
        }
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progressbar_interminate));

        nickNameLayout = rootView.findViewById(R.id.nick_name_layout);
        nickNameView = (TextView) rootView.findViewById(R.id.nick_name);
        divider = rootView.findViewById(R.id.divider);
        editEntryLayout = rootView.findViewById(R.id.edit_text);
        nickEdit = (EditText) rootView.findViewById(R.id.nick_edit);
        manView = rootView.findViewById(R.id.man);
        womanView = rootView.findViewById(R.id.woman);
        saveView = rootView.findViewById(R.id.save);
        saveView.setOnClickListener(this);
        headIconView = (HeadIconGridView) rootView.findViewById(R.id.headicon_view);
        // relationState is passed in here, so loadArguments must already have run.
        headIconView.setup(userId + "", activity, clickListener, relationState);

        imageSelectLayout = (ImageSelectLayout) rootView.findViewById(R.id.image_select_layout);
        imageSelectLayout.attach(this);

        // Buttons are configured before onDataLoaded, so the first refresh and the network fetches
        // act on a fully bound layout.
        updateActionButtons();
        onDataLoaded();
    }

    /**
     * Built once and reused, because the head-icon target never changes. Role callbacks below are
     * rebuilt on every call, because each one carries its own role id.
     */
    public CropImageCallback getHeadIconCropCallback() {
        if (headIconCropCallback == null) {
            headIconCropCallback = new HeadIconCropCallback(this);
        }
        return headIconCropCallback;
    }

    public CropImageCallback getRoleCropCallback(String roleId) {
        roleCropCallback = new RoleCropCallback(this, roleId);
        return roleCropCallback;
    }


    /**
     * Rechecks the stored friendship between the two ids, and does nothing unless both are
     * positive. A friend result sets relationState to 1, opens chat (which also finishes the host
     * activity) and shows a toast. A stranger result sets relationState to 2 and restores the
     * add-friend button. If neither holds, nothing changes.
     */
    final void checkFriendStatus() {
        if (userId > 0 && selfUserId > 0) {
            boolean isAppFriend = AppFriendShipManager.getInstance().isAppFriend(userId, selfUserId);
            boolean isAppStranger = AppFriendShipManager.getInstance().isAppStranger(userId, selfUserId);
            if (isAppFriend) {
                relationState = 1;
                openChat();
                Toast.makeText(MainApplication.getAppContext(), "添加好友成功", Toast.LENGTH_SHORT).show();
            } else if (isAppStranger) {
                relationState = 2;
                setActionButton(rootView.findViewById(R.id.addfriend_or_sendmsg_layout), activity.getString(R
                        .string.add_friend_and_chat), R.drawable.homepage_addfriend_selector);
            }

        }
    }

    /**
     * Values 1 and 2 each put a 20 dp square icon to the right of the nickname, and any other
     * value clears it. The method returns early without an activity, because both the dp
     * conversion and the resources need one.
     */
    private void updateSexIcon(int sex) {
        if (getActivity() == null) {
            return;
        }
        int size = DensityUtil.dp2px(getActivity().getApplicationContext(), 20);
        Drawable drawable;
        switch (sex) {
            case 1:
                drawable = getResources().getDrawable(R.drawable.man_normal);
                drawable.setBounds(0, 0, size, size);
                nickNameView.setCompoundDrawables(null, null, drawable, null);
                break;
            case 2:
                drawable = getResources().getDrawable(R.drawable.woman_normal);
                drawable.setBounds(0, 0, size, size);
                nickNameView.setCompoundDrawables(null, null, drawable, null);
                break;
            default:
                nickNameView.setCompoundDrawables(null, null, null, null);
                break;
        }
    }

    /**
     * On the own page this first leaves edit mode. Nothing else changes when userId has no cached
     * contact. An empty contact nickname falls back to the nickname field. The title becomes the
     * fixed own-page title, or the shown nickname followed by a suffix.
     */
    final void refreshNickAndSex() {
        if (relationState == 0) {
            setEditMode(false);
        }

        AppContact appContact = AppContactManager.getInstance().getAppContact(userId);
        if (appContact != null) {
            if (TextUtils.isEmpty(appContact.f_nickname)) {
                nickNameView.setText(nickname);
            } else {
                nickNameView.setText(appContact.f_nickname);
            }
            if (relationState == 0) {
                ((TextView) rootView.findViewById(R.id.tgt_fragment_title)).setText("主页");
            } else {
                ((TextView) rootView.findViewById(R.id.tgt_fragment_title)).setText(nickNameView.getText() + "的主页");
            }

            // Kept in the field so that the edit entry, setSex and saveNickname compare against
            // the cached value.
            sex = appContact.f_sex;
            updateSexIcon(sex);
        }
    }

    /**
     * Ids of 0 or below are skipped. No callback is attached to this scene.
     */
    private void fetchAppContact() {
        if (userId > 0) {
            NetSceneQueue.getInstance().enqueue(new AppContactScene(userId));
        }
    }

    /**
     * The progress bar is made visible before enqueueing, and the reply goes to infoListener. A
     * non-positive userId skips both.
     */
    private void fetchRoleList() {
        if (userId > 0) {
            progressBar.setVisibility(View.VISIBLE);
            GetRoleCardScene scene = new GetRoleCardScene(userId + "");
            scene.setCallback(infoListener);
            NetSceneQueue.getInstance().enqueue(scene);
        }
    }

    /**
     * Assigns gameListScroll and rolePager before populateGameTabs, because filterGames inside it
     * sets gameListScroll's visibility. With no game ids, the tip text is shown instead. Clicking
     * it opens role management, and it is disabled with a network message while offline.
     */
    final void initGameTabs() {
        gameListScroll = (CustomHorizontalScrollview) rootView.findViewById(R.id.game_list);
        rolePager = (ViewPager) rootView.findViewById(R.id.role_card_viewpager);
        gameListScroll.setVisibility(View.VISIBLE);
        if (gameIds.size() <= 0) {
            gameListScroll.setVisibility(View.GONE);
            TextView textView = (TextView) rootView.findViewById(R.id.msg_tip);
            textView.setOnClickListener(this);
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                textView.setText("网络超时，请稍后重试！");
                textView.setEnabled(false);
            }
            textView.setVisibility(View.VISIBLE);
        } else {
            ((TextView) rootView.findViewById(R.id.msg_tip)).setVisibility(View.GONE);
            tabGroup = (RadioGroup) rootView.findViewById(R.id.tabContent);
            tabGroup.setOnCheckedChangeListener(checkedChangeListener);
            populateGameTabs();
            if (getActivity() != null) {
                rolePagerAdapter = new RoleCardPagerAdapter(this, getActivity().getSupportFragmentManager());
                rolePager.setAdapter(rolePagerAdapter);
                rolePager.setOnPageChangeListener(pageChangeListener);
                // Tab ids equal their positions. Clearing first means that checking the child at
                // currentItemIndex always counts as a change for checkedChangeListener, even when
                // that tab was already checked.
                tabGroup.clearCheck();
                if (tabGroup.getChildAt(currentItemIndex) != null) {
                    ((RadioButton) tabGroup.getChildAt(currentItemIndex)).setChecked(true);
                }
            }
        }
    }

    /**
     * The user id travels as a string extra, together with preview type 1 and the tapped position.
     */
    public void openHeadPreview(int position) {
        Intent intent = new Intent(getActivity(), HeadPagerActivity.class);
        intent.putExtra("IMG_PREVIEW_TYPE", 1);
        intent.putExtra("IMG_PREVIEW_INDEX", position);
        intent.putExtra("userId", userId + "");
        startActivity(intent);
    }


    /**
     * Records the role as the crop target before the picker shows, so a state save during picking
     * restores the role callback. If roleId is absent, optString yields an empty string.
     */
    @Override
    public void onRoleIdResult(JSONObject json) {
        clickRoleId = json.optString("roleId");
        clickHeadOrRole = false;
        imageSelectLayout.setCropCallback(getRoleCropCallback(clickRoleId)).show();
    }

    /**
     * The self check comes first, and friend wins over blacklist. Example: an intent id of 0 with
     * own id 42 makes userId 42 and relationState 0. An intent id of 7 with no friendship or
     * blacklist entry gives relationState 2.
     */
    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            enterFromBottom = bundle.getBoolean("is_enter_from_bottom", false);
        }

        // Needs an attached activity, since the user id comes from its launching intent.
        userId = getActivity().getIntent().getLongExtra(
                "personal_homepage_user_id", 0);
        if (userId == 0) {
            userId = NumberUtil
                    .toLong(AccountMgr.getInstance().getPlatformAccountInfo().userId);
        }
        selfUserId = NumberUtil.toLong(AccountMgr.getInstance().getPlatformAccountInfo().userId);
        boolean isFriend = AppFriendShipManager.getInstance().isAppFriend(userId, selfUserId);
        boolean isInBlackList = AppFriendShipManager.getInstance().isAppBlacklist(userId, selfUserId);
        if (userId == selfUserId) {
            relationState = 0;
        } else if (isFriend) {
            relationState = 1;
        } else if (isInBlackList) {
            relationState = 3;
        } else {
            relationState = 2;
        }
    }

    /**
     * Rebuilds the tabs from the filtered games. Example: with filtered games 5, 7 and 9 and
     * selectedGameId 7, currentItemIndex becomes 1. With selectedGameId 4, the index becomes 0 and
     * selectedGameId becomes defaultGameId.
     */
    private void populateGameTabs() {
        filterGames();
        tabGroup.removeAllViews();
        gameIds.clear();
        gameIdToTab.clear();
        tagToGameLogo.clear();
        boolean currentFound = false;
        for (int i = 0; i < gameItems.size(); i++) {
            gameIds.add(gameItems.get(i).f_gameId);
            RadioButton gameItem = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.game_item, null);
            gameItem.setId(i);
            gameItem.setTag(gameItems.get(i).f_gameLogo);
            tabGroup.addView(gameItem);
            // measure(0, 0) passes UNSPECIFIED specs and so gives the natural size before layout.
            // The placeholder logo is then sized to the content width. Example: a tab 120 px wide
            // with 10 px padding on each side gets a placeholder 100 px wide at the full measured
            // height.
            gameItem.measure(0, 0);
            int height = gameItem.getMeasuredHeight();
            int width = gameItem.getMeasuredWidth();
            int left = gameItem.getPaddingLeft();
            int right = gameItem.getPaddingRight();
            Drawable drawable = getResources().getDrawable(R.drawable.default_game_bg);
            drawable.setBounds(0, 0, width - left - right, height);
            gameItem.setCompoundDrawables(drawable, null, null, null);
            ImageLoader.getInstance().loadImage(gameItems.get(i).f_gameLogo, imageLoadingListener);

            // If the same game id appeared twice, the later position would win.
            if (selectedGameId == gameItems.get(i).f_gameId) {
                currentItemIndex = i;
                currentFound = true;
            }
        }
        if (!currentFound) {
            currentItemIndex = 0;
            selectedGameId = defaultGameId;
        }
        if (currentItemIndex < 0 || currentItemIndex >= tabGroup.getChildCount()) {
            currentItemIndex = 0;
        }
    }

    /**
     * Order comes from the game manager's ordering, not from gameIds, and a game is added once for
     * each matching id in gameIds. The default game is then moved to the front. Example: ordered
     * games 3, 8 and 11 with gameIds {8, 11} and default 11 become 11, 8.
     */
    private void filterGames() {
        if (!enterFromBottom) {
            List<GameItem> before = GameManager.getInstance().getAllGameByOrder();
            List<GameItem> after = new ArrayList<GameItem>();
            for (GameItem gameItem : before) {
                for (Integer gameId : gameIds) {
                    if (gameItem.f_gameId == gameId) {
                        after.add(gameItem);
                    }
                }
            }

            gameItems.clear();
            gameItems.addAll(after);

            List<GameItem> sorted = new ArrayList<GameItem>(gameItems);

            // move the default game to the front
            for (GameItem gameItem : gameItems) {
                if (gameItem.f_gameId == defaultGameId) {
                    // remove(Object) takes out the first equal element, and the break ensures only
                    // one game is moved.
                    sorted.remove(gameItem);
                    sorted.add(0, gameItem);
                    break;
                }
            }

            gameItems.clear();
            gameItems.addAll(sorted);
        } else {
            // Entering from the bottom shows only the default game, whatever gameIds holds.
            GameItem gameItem = GameManager.getInstance().getGameItemById(defaultGameId);
            gameItems.clear();
            gameItems.add(gameItem);
        }

        // With one game or none there is nothing to scroll between, so the strip is hidden.
        if (gameItems.size() <= 1 || enterFromBottom) {
            gameListScroll.setVisibility(View.GONE);
        }

    }

    /**
     * Returns early until the views are bound. The own page shows the edit entry and the role
     * manager and hides the action button. A friend gets send-message, a stranger gets add-friend,
     * and a blacklisted user gets only the cancel-blacklist button.
     */
    private void updateActionButtons() {
        if (rootView == null || activity == null) {
            return;
        }

        View addfriendOrSendmsgView = rootView.findViewById(R.id.addfriend_or_sendmsg_layout);
        ImageButton roleManagerBtn = (ImageButton) rootView.findViewById(R.id.role_manager_btn);
        switch (relationState) {
            case 0:
                editEntryLayout.setVisibility(View.VISIBLE);
                editEntryLayout.setOnClickListener(this);
                roleManagerBtn.setVisibility(View.VISIBLE);
                roleManagerBtn.setOnClickListener(this);
                addfriendOrSendmsgView.setVisibility(View.GONE);
                break;
            case 1:
                nickNameLayout.setVisibility(View.VISIBLE);
                editEntryLayout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                setActionButton(addfriendOrSendmsgView, activity.getString(R.string.send_msg), R
                        .drawable.homepage_sendmsg_selector);
                break;
            case 2:
                nickNameLayout.setVisibility(View.VISIBLE);
                editEntryLayout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);

                List appFriendShips = AppFriendShipManager.getInstance().getAppFriendShipByUserId(selfUserId);
                // Compares the viewer's own friendship count against the max_app_friend_num
                // resource. Example: with a limit of 300 and 300 friendships, the send-message
                // label and icon are shown. onClick still acts according to relationState.
                if (appFriendShips != null && appFriendShips.size() >= getResources().getInteger(R.integer.max_app_friend_num)) {
                    setActionButton(addfriendOrSendmsgView, activity.getString(R.string.send_msg), R.drawable.homepage_sendmsg_selector);
                } else {
                    setActionButton(addfriendOrSendmsgView, activity.getString(R.string.add_friend_and_chat),
                            R.drawable.homepage_addfriend_selector);
                }
                break;
            case 3:
                nickNameLayout.setVisibility(View.VISIBLE);
                editEntryLayout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                addfriendOrSendmsgView.findViewById(R.id.addfriend_or_sendmsg_btn).setVisibility(View.GONE);
                Button cancelBlacklistBtn = (Button) rootView.findViewById(R.id.cancel_blacklist_btn);
                cancelBlacklistBtn.setVisibility(View.VISIBLE);
                cancelBlacklistBtn.setOnClickListener(this);
                break;
            default:
                break;
        }
    }

    /**
     * Also hides the cancel-blacklist button, so a page leaving state 3 through here shows only
     * one action.
     */
    private void setActionButton(View addFriendOrSendMsgView, String text, int src) {
        rootView.findViewById(R.id.cancel_blacklist_btn).setVisibility(View.GONE);
        addFriendOrSendMsgView.setVisibility(View.VISIBLE);
        View actionBtn = addFriendOrSendMsgView.findViewById(R.id.addfriend_or_sendmsg_btn);
        actionBtn.setVisibility(View.VISIBLE);
        actionBtn.setOnClickListener(this);
        ((TextView) actionBtn.findViewById(R.id.addfriend_or_sendmsg_text)).setText(text);
        actionBtn.findViewById(R.id.addfriend_or_sendmsg_img).setBackgroundResource(src);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.addfriend_or_sendmsg_btn:
                // The same button adds a friend for a stranger, with a progress message, and opens
                // chat for a friend. In states 0 and 3, a click does nothing here.
                if (relationState == 2) {
                    showProgress("正在添加好友");
                    sendFriendRequest();
                } else if (relationState == 1) {
                    openChat();
                }
                break;
            case R.id.cancel_blacklist_btn:
                showRemoveBlacklistDialog();
                break;
            case R.id.woman:
                setSex(2);
                HomepageStats.reportSelectWoman();
                break;
            case R.id.man:
                setSex(1);
                HomepageStats.reportSelectMan();
                break;
            case R.id.edit_text:
                // Captured here so saveNickname can tell whether sex changed during this edit.
                originalSex = sex;
                if (sex == 1) {
                    manView.setBackgroundResource(R.drawable.man_normal);
                    womanView.setBackgroundResource(R.drawable.woman_selected);
                } else if (sex == 2) {
                    womanView.setBackgroundResource(R.drawable.woman_normal);
                    manView.setBackgroundResource(R.drawable.man_selected);
                }
                manView.setOnClickListener(this);
                womanView.setOnClickListener(this);
                setEditMode(true);
                // The field is emptied and the current nickname is shown as a hint, so an
                // untouched field means the nickname stays the same.
                nickEdit.setText("");
                nickEdit.setHint(nickNameView.getText());
                HomepageStats.reportEditProfile();
                break;
            case R.id.save:
                // The keyboard is hidden before saving, because saving may leave edit mode or open
                // a dialog.
                ImageSelectUtil.setKeyboardVisible(getActivity(), false);
                saveNickname();
                HomepageStats.reportSaveProfile();
                break;
            case R.id.role_manager_btn:
                openRoleManager();
                break;
            case R.id.msg_tip:
                openRoleManager();
                break;
            default:
                break;
        }
    }

    /**
     * Passes selectedGameId as current_gameId and reports the same id to stats.
     */
    private void openRoleManager() {
        Intent intent = new Intent(getActivity(), RoleManageActivity.class);
        intent.putExtra("current_gameId", selectedGameId);
        startActivity(intent);
        HomepageStats.reportOpenRoleManager(selectedGameId);
    }

    /**
     * Empty input with unchanged sex only refreshes, which also leaves edit mode on the own page.
     * Empty input with a changed sex resends the displayed nickname. Example: an empty field with
     * sex changing from 1 to 2 opens the confirm dialog with the displayed name. A field of "abc"
     * with sex unchanged goes straight to updateUserInfo("abc").
     */
    public void saveNickname() {
        String editTextValue = nickEdit.getText().toString();
        if (TextUtils.isEmpty(editTextValue) && originalSex == sex) {
            refreshNickAndSex();
        } else {
            if (TextUtils.isEmpty(editTextValue)) {
                editTextValue = nickNameView.getText().toString();
            }
            // A sex change goes through a confirmation dialog that receives f_sexTimes. This reads
            // the cached contact for userId, and 0 without one.
            if (originalSex != sex) {
                AppContact appContact = AppContactManager.getInstance().getAppContact(userId);
                DialogConfirmSex dialogConfirmSex = new DialogConfirmSex();
                dialogConfirmSex.setData(sex, appContact == null ? 0 : appContact.f_sexTimes, new SexConfirmCallback(this, editTextValue));
                dialogConfirmSex.show(getActivity().getSupportFragmentManager(), "sex_confirm");
            } else {
                updateUserInfo(editTextValue);
            }
        }
    }

    /**
     * After starting chat for userId, this finishes the host activity, so the homepage is closed
     * once chat opens.
     */
    private void openChat() {

        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), PlatformChatActivity.class);
            intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", userId);
            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * Both listeners receive the fragment and the dialog, so either one can act on the page and
     * close the dialog.
     */
    private void showRemoveBlacklistDialog() {
        if (getActivity() != null) {
            CustomDialogFragment dialogFragment = new CustomDialogFragment();
            View view = getActivity().getLayoutInflater().inflate(R.layout
                    .add_del_blacklist_dialog, null);
            dialogFragment.setContentView(view);
            dialogFragment.setTitle("取消黑名单");
            dialogFragment.setContent(getResources().getText(R.string.cancel_blacklist_content));
            dialogFragment.setConfirmListener(new BlacklistConfirmListener(this, dialogFragment));
            dialogFragment.setCancelListener(new BlacklistCancelListener(this, dialogFragment));
            dialogFragment.show(getActivity().getSupportFragmentManager(), "del_blacklist");
        }
    }

    /**
     * Sends the viewed user's id as a string. AddFriendCallback, built with this fragment,
     * receives the reply.
     */
    private void sendFriendRequest() {
        AddFriendScene addFriendScene =
                new AddFriendScene(userId + "");
        addFriendScene.setCallback(new AddFriendCallback(this));
        NetSceneQueue.getInstance().enqueue(addFriendScene);
    }

    /**
     * Returns true only when it has closed a visible image picker, so the press counts as handled.
     * Otherwise the press is left to the host.
     */
    @Override
    public boolean handleBackPressed() {
        if (imageSelectLayout != null && imageSelectLayout.getVisibility() == View.VISIBLE) {
            imageSelectLayout.hide();
            return true;
        }
        return false;
    }

    /**
     * Sends the current sex field together with the given nickname, so a nickname-only save also
     * resends the unchanged sex.
     */
    void updateUserInfo(String newNickname) {

        UpdateUserInfoScene updateUserInfoScene =
                new UpdateUserInfoScene(sex, newNickname);
        updateUserInfoScene.setCallback(new UpdateSexCallback(this));
        NetSceneQueue.getInstance().enqueue(updateUserInfoScene);
    }

    /**
     * Does nothing if the value is unchanged. Otherwise it applies the same drawable pairing that
     * the edit entry uses for that sex.
     */
    private void setSex(int newSex) {
        if (sex != newSex) {
            sex = newSex;
            if (sex == 1) {
                manView.setBackgroundResource(R.drawable.man_normal);
                womanView.setBackgroundResource(R.drawable.woman_selected);
            } else if (sex == 2) {
                womanView.setBackgroundResource(R.drawable.woman_normal);
                manView.setBackgroundResource(R.drawable.man_selected);
            }
        }
    }

    /**
     * Editing hides the display views and the edit entry, and shows the edit field, sex options
     * and save button. Leaving edit mode reverses this.
     */
    private void setEditMode(boolean editing) {
        int visibility = editing ? View.GONE : View.VISIBLE;
        nickNameLayout.setVisibility(visibility);
        nickNameView.setVisibility(visibility);
        divider.setVisibility(visibility);
        editEntryLayout.setVisibility(visibility);
        visibility = editing ? View.VISIBLE : View.GONE;
        AppContact appContact = AppContactManager.getInstance().getAppContact(userId);
        nickEdit.setVisibility(visibility);
        // In edit mode, when f_sexTimes is zero or below, only the current sex option is shown.
        // Without a cached contact for userId both options show.
        if (editing && appContact != null && appContact.f_sexTimes <= 0 && sex == 1) {
            manView.setVisibility(visibility);
            womanView.setVisibility(View.GONE);
        } else if (editing && appContact != null && appContact.f_sexTimes <= 0 && sex == 2) {
            womanView.setVisibility(visibility);
            manView.setVisibility(View.GONE);
        } else {
            manView.setVisibility(visibility);
            womanView.setVisibility(visibility);
        }
        saveView.setVisibility(visibility);
    }

    /**
     * Resets the tab index, reloads the stored game, redraws nickname and sex from the cache, then
     * requests a fresh contact and role list. It overrides the base fragment hook and is also
     * called directly from initViews.
     */
    @Override
    public void onDataLoaded() {
        currentItemIndex = 0;
        loadSelectedGame();
        refreshNickAndSex();
        fetchAppContact();
        fetchRoleList();
    }

    private void setSelectedGameId(int gameId) {
        selectedGameId = gameId;
    }

    /**
     * Both the default and the selected game are set from the same user config key.
     */
    private void loadSelectedGame() {
        defaultGameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        setSelectedGameId(defaultGameId);
    }

    /**
     * Unregisters every event before the base teardown, so no runnable is posted for a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        eventCenter.unregisterAll();
        super.onDestroy();
    }

    /**
     * Contact and friendship events are ignored while the fragment is not visible. Role and game
     * events are applied whenever an activity is attached. Every handler is posted with
     * runOnUiThread because it touches views.
     */
    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_STG_APPCONTACT_ADD:
            case ON_STG_APPCONTACT_MOD:
            case ON_STG_APPCONTACT_DEL:
                if (isFragmentVisible && getActivity() != null) {
                    getActivity().runOnUiThread(new ContactChangeRunnable(this));
                }
                break;
            case ON_STG_APPFRIENDSHIP_ADD:
            case ON_STG_APPFRIENDSHIP_MOD:
            case ON_STG_APPFRIENDSHIP_DEL:
                if (isFragmentVisible && getActivity() != null) {
                    getActivity().runOnUiThread(new FriendshipChangeRunnable(this));
                }
                break;
            case ON_STG_ROLE_ADD:
            case ON_STG_ROLE_MOD:
            case ON_STG_ROLE_DEL:
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new RoleChangeRunnable(this));
                }
                break;
            case ON_STG_GAME_ADD:
            case ON_STG_GAME_MOD:
            case ON_STG_GAME_DEL:
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new GameChangeRunnable(this));
                }
                break;
            default:
                break;
        }
    }

}
