/*
 * Runs the nearby-battle map screen: it checks role binding and network, builds the map and its
 * panels, finds the player's location and offers rooms to join. One BattleConfig, msgCenter, is
 * shared with the tool view, card view, up/down layout and map controller; permission, picture and
 * clip results are posted onto it. Server replies, invitation events and auto-match events all end
 * in showInviteDialog, which counts down and then enters a battle room and finishes the activity.
 * A handler-driven loop adds recommended users to the invite container at server-given intervals
 * until the player taps a head on the map.
 */
package com.tencent.gamehelper.ui.region;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.common.log.TLog;
import com.tencent.common.util.ActivityUtil;
import com.tencent.common.util.StatUtil;
import com.tencent.gamehelper.PermissionHelper;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.global.ConfigStore;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.map.BaseMapActivity;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.HonorImgConfigScene;
import com.tencent.gamehelper.netscene.NearbyBattleRoomScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.camera.CameraActivity;
import com.tencent.gamehelper.ui.chat.MsgTextUtil;
import com.tencent.gamehelper.ui.chat.NearByBattleChatFragment;
import com.tencent.gamehelper.ui.clipimage.ClipImageHelper;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;
import com.tencent.gamehelper.ui.region.card.UpDownFrameLayout;
import com.tencent.gamehelper.ui.region.card.view.BaseBattleCardView;
import com.tencent.gamehelper.ui.region.component.RegionBattleInviteView;
import com.tencent.gamehelper.ui.region.component.RegionToolView;
import com.tencent.gamehelper.ui.region.location.LocationAdapter;
import com.tencent.gamehelper.ui.region.location.LocationFetcher;
import com.tencent.gamehelper.ui.region.model.RegionJump;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.view.RippleImageView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.slideablecomponent.SlideableContainerLayout;
import com.tencent.gamehelper.xw.R;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import org.json.JSONObject;

/**
 * 同城首页
 */
public class RegionMapActivity extends BaseMapActivity implements View.OnClickListener, EventListener, MsgListener {

    private static final String TAG = "RegionMapActivity";
    private TencentMap tencentMap;
    private MapView mapView;
    private RegionToolView toolView;
    private RippleImageView rippleView;
    private SlideableContainerLayout inviteContainer;
    /**
     * Created in initViews before any view that receives it, so every panel and the map controller
     * share this one instance.
     */
    private BattleConfig msgCenter;
    private BaseBattleCardView battleCardView;
    private UpDownFrameLayout upDownFrameLayout;
    private LocationFetcher locationHelper;
    private RegionMapController mapController;
    private EventDispatcher eventRegistry;
    /**
     * At most one invite dialog exists at a time; showInviteDialog dismisses the previous one
     * before building a new one.
     */
    private Dialog dialog;
    /**
     * Drives the current dialog's countdown; it is cancelled when the dialog is replaced or
     * dismissed and when the activity is destroyed.
     */
    private CountDownTimer countDownTimer;
    /**
     * Decides what onCameraPermissionGot does: 1 opens CameraActivity, 2 posts onto msgCenter. It
     * defaults to 2 and changes only through setMode.
     */
    private int mode = 2;

    /**
     * Launches the screen with mode stored under the "from" intent extra.
     */
    public static void start(Activity activity, int mode) {
        Intent intent = new Intent(activity, RegionMapActivity.class);
        intent.putExtra("from", mode);
        activity.startActivity(intent);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Stays null if onCreate returns early, which is why onDestroy checks it before removing
     * callbacks.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region_map);
        // When the role check or the network check fails, the activity finishes before initViews
        // runs, so views, msgCenter and handler stay null; onDestroy copes with this through null
        // checks and its catch block.
        if (!RoleBindAlertActivity.checkRoleBind(20001, this)) {
            finish();
            return;
        }
        if (!com.tencent.gamehelper.util.NetworkUtil.isNetworkAvailable(this)) {
            TGTToast.showToast("请打开网络后重试");
            finish();
            return;
        }
        getSupportActionBar().hide();
        // initViews must come before the permission request because the permission callbacks use
        // mapController and msgCenter, which it creates.
        initViews();
        requestLocationPermission();
        TLog.i(TAG, "request permission");
        // Asks the server whether a battle room is already waiting for this player; a positive
        // reply opens a 3-second dialog.
        requestEnterRoom();
        // The honor image config is requested only while HonorImgManager reports it is not
        // initialized.
        if (!com.tencent.honor_img.HonorImgManager.initialized) {
            NetSceneQueue.getInstance().enqueue(new HonorImgConfigScene(true));
        }
        handler = new Handler();
        // The first recommendation runs after the "RECOMMEND_USER_INTERVAL" value in milliseconds,
        // default 3000 ms; each later run is scheduled from the server's nextTime instead.
        handler.postDelayed(recommendTask, ConfigStore.getInstance().getLong("RECOMMEND_USER_INTERVAL", 3 * 1000));
    }

    /**
     * Each run fetches one recommended user; the listener shows it and re-posts this runnable, so
     * the loop continues while the server keeps sending a positive nextTime. onMessage sets the
     * field to null when the player taps a head.
     */
    private Runnable recommendTask = new Runnable() {
        @Override
        public void run() {
            RecommendUserFetcher fetcher = new RecommendUserFetcher(new RecommendUserFetcher.RecommendUserListener() {
                @Override
                public void onRecommended(RecommendUserFetcher.RecommendUserResult result) {
                    // The reply comes after a network round trip, so the activity may already be
                    // closing; returning here also stops the loop.
                    if (isFinishing()) {
                        TLog.i(TAG, "activity is destroyed");
                        return;
                    }
                    showRecommendUser(result);
                    // nextTime is in seconds, e.g. 30 becomes a 30000 ms delay; 0 or a missing
                    // value ends the loop.
                    if (result.nextTime > 0) {
                        handler.postDelayed(recommendTask, result.nextTime * 1000);
                    }
                }
            });
            fetcher.fetch();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        TLog.e(TAG, "onresume");
        // RegionManager notifications are turned off on every resume while this screen is shown;
        // showInviteDialog does the same.
        RegionManager.getInstance().setNotifyEnabled(false);
    }

    private void requestEnterRoom() {
        NearbyBattleRoomScene netScene = new NearbyBattleRoomScene();
        netScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, final JSONObject data, Object scene) {
                // Parsing and dialog building run inside runOnUiThread because the dialog and its
                // views must be created on the main thread.
                if (flag == 0 && errCode == 0 && data != null) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            JSONObject jsonObject = data.optJSONObject("data");
                            long groupId = jsonObject.optLong("groupId");
                            long inRoleId = jsonObject.optLong("roleId");
                            Contact contact = Contact.parseContact(jsonObject.optJSONObject("opposite"));
                            // A room is offered only when the opposite contact parses and both
                            // groupId and roleId are positive; otherwise nothing is shown.
                            if (contact == null || groupId <= 0 || inRoleId <= 0) {
                                return;
                            }
                            // A null name becomes "" so the SpannableString and its span length
                            // below work.
                            if (contact.f_userName == null) {
                                contact.f_userName = "";
                            }
                            // The message is the fixed prefix, then the opponent's name in color
                            // c3, then the fixed suffix.
                            SpannableStringBuilder builder = new SpannableStringBuilder("正在进入与");
                            SpannableString oppositeName = new SpannableString(contact.f_userName);
                            oppositeName.setSpan(new ForegroundColorSpan(AppContext.getInstance().getContext().getResources().getColor(R
                                    .color.c3)), 0, oppositeName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.append(oppositeName);
                            builder.append("的开黑房间");
                            // A pending room gets a 3-second countdown; accepted invitations and
                            // auto matches get 5 seconds.
                            showInviteDialog(builder, contact, groupId, inRoleId, 3);
                        }
                    });
                }
            }
        });
        NetSceneQueue.getInstance().enqueue(netScene);
    }


    /**
     * Needs a non-null msg and contact and an activity that is still alive. It replaces any open
     * dialog and timer, shows the avatar and the message with a countdown suffix, and enters the
     * room when the button is pressed or the timer ends. Both paths finish the activity when the
     * enterRoom callback fires, whatever its flag or error code.
     */
    private void showInviteDialog(final CharSequence msg, Contact contact, final long groupId, final long inRoleId,
                                  final long timeSecond) {
        if (msg == null || contact == null) return;
        if (isDestroyed_()) return;
        RegionManager.getInstance().setNotifyEnabled(false);
        // The old timer is cancelled before the new one starts so a stale onFinish cannot enter an
        // earlier room.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (contact.f_userName == null) contact.f_userName = "";
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(this, R.style.smoba_dialog);
        dialog.setContentView(R.layout.region_box_layout);
        // Back presses cannot close the dialog; it closes only through the button, the timeout or
        // replacement by a newer dialog.
        dialog.setCancelable(false);
        TextView msgTxt = (TextView) dialog.findViewById(R.id.msg);
        TextView btn = (TextView) dialog.findViewById(R.id.btn);
        final ComAvatarViewGroup headFrame = (ComAvatarViewGroup) dialog.findViewById(R.id.avatarframe);
        SpannableStringBuilder txtStr = new SpannableStringBuilder(msg);
        // The first text shows the full time, e.g. "(倒计时5s)", until the first tick rewrites it.
        txtStr.append("(倒计时" + timeSecond + "s)");
        msgTxt.setText(txtStr);
        btn.setText("进入开黑");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing fires the dismiss listener, which cancels the timer so onFinish does
                // not call enterRoom a second time.
                dialog.dismiss();
                dialog = null;
                NearByBattleChatFragment.enterRoom(RegionMapActivity.this, inRoleId, groupId, new NetSceneCallback() {
                    @Override
                    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object scene) {
                        // The activity finishes whether or not entering the room succeeded.
                        finish();
                    }
                });
            }
        });
        headFrame.setAvatarSize(DensityUtil.dp2px(AppContext.getInstance().getContext(), 64),
                DensityUtil.dp2px(AppContext.getInstance().getContext(), 64));
        CommonHeaderItem headerItem = CommonHeaderItem.createItem(contact);
        headFrame.setData(AppContext.getInstance().getContext(), headerItem);
        dialog.show();
        // Cancels whichever timer is current when the dialog goes away. When a newer dialog
        // replaces this one, countDownTimer has already been set to null above, so the null check
        // is needed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        });
        // Total length is timeSecond * 1000 ms, with a tick every 1000 ms; each tick rebuilds the
        // text from the original msg.
        countDownTimer = new CountDownTimer(timeSecond * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isDestroyed_() && dialog != null) {
                    TextView msgText = (TextView) dialog.findViewById(R.id.msg);
                    SpannableStringBuilder txtStr = new SpannableStringBuilder(msg);
                    // The cast truncates toward zero, so 4999 ms left shows as "4s".
                    int second = (int) (millisUntilFinished / 1000.0);
                    txtStr.append("(倒计时" + second + "s)");
                    msgText.setText(txtStr);
                }
            }

            @Override
            public void onFinish() {
                // After destruction the timer ends silently without entering the room.
                if (!isDestroyed_()) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = null;
                    NearByBattleChatFragment.enterRoom(RegionMapActivity.this, inRoleId, groupId, new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object scene) {
                            finish();
                        }
                    });
                }
            }
        };
        countDownTimer.start();
    }


    @Override
    public void onLocationPermissionGot() {
        super.onLocationPermissionGot();

        new LocationFetcher(this).setAdapter(new LocationAdapter() {
            @Override
            public void onLocationSuccess(double lat, double lon) {
                Intent intent = getIntent();
                // The coordinates go into the intent because applyLocationFromIntent reads only
                // from there.
                intent.putExtra("latitude", lat);
                intent.putExtra("longitude", lon);
                applyLocationFromIntent();
                hideProgress();
                // Stored through string concatenation, e.g. 22.54 becomes "22.54", under the
                // last-locate keys.
                ConfigStore.getInstance().putString("LAST_LOCATE_LATITUDE", "" + lat);
                ConfigStore.getInstance().putString("LAST_LOCATE_LONGITUDE", "" + lon);
                TLog.i(TAG, "lat:" + lat + ", lon:" + lon);
            }

            @Override
            public void onLocationFailed(int errCode, String errMsg) {
                TLog.i(TAG, "requestFailed, reason:" + errMsg);
                // Without a location the screen cannot work, so the activity finishes;
                // hideProgress still runs afterwards.
                finish();
                hideProgress();
            }
        }).startLocating();
        TLog.i(TAG, "start get permission");
        showProgress("正在获取定位...");
    }

    @Override
    public void onLocationPermissionDenied() {
        super.onLocationPermissionDenied();
    }

    @Override
    public void onLocationPermissionDeniedForever() {
        super.onLocationPermissionDeniedForever();
    }

    @Override
    public void onCameraPermissionGot() {
        super.onCameraPermissionGot();
        // Other mode values do nothing beyond the superclass handling.
        if (mode == 1) {
            CameraActivity.start(this);
        } else if (mode == 2) {
            msgCenter.post(MsgId.REGION_AVATAR_CAMERA_PERMISSION_GOT, mode);
        }
    }

    @Override
    public void onCameraPermissionDenied() {
        super.onCameraPermissionDenied();
        PermissionHelper.showPermissionDeniedTip(this, "相机");
    }

    @Override
    public void onCameraPermissionDeniedForever() {
        super.onCameraPermissionDeniedForever();
    }

    /**
     * Registers five event ids with a private EventDispatcher so eventProc receives them, and sets
     * up the map and panels. msgCenter is created before the map controller and the views that
     * take it, and the activity subscribes to REGION_PLAYER_CLICKED to stop recommendations.
     */
    private void initViews() {
        eventRegistry = new EventDispatcher();
        eventRegistry.register(EventId.ON_REGION_RECEIVE_INVITATION, this);
        eventRegistry.register(EventId.ON_REGION_AGREED_INVITATION, this);
        eventRegistry.register(EventId.ON_MARK_PIC_DEL, this);
        eventRegistry.register(EventId.ON_MARK_PIC_ADD, this);
        eventRegistry.register(EventId.ON_BATTLE_AUTO_MATCH, this);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.title_list).setOnClickListener(this);
        rippleView = (RippleImageView) findViewById(R.id.rippleView);
        mapView = (MapView) findViewById(R.id.map);
        setupMapView(mapView);
        tencentMap = mapView.getMap();
        toolView = (RegionToolView) findViewById(R.id.region_tool_view);
        inviteContainer = (SlideableContainerLayout) findViewById(R.id.region_top_invite_container);
        // The invite container can slide between 0 and 74 dp; each invite item added later is 61
        // dp high.
        int height = DensityUtil.dp2px(getApplicationContext(), 74);
        inviteContainer.setHeightRange(0, height);
        inviteContainer.setItemGap(DensityUtil.dp2px(getApplicationContext(), 2));
        inviteContainer.setEdgeMargin(DensityUtil.dp2px(getApplicationContext(), 5));
        upDownFrameLayout = (UpDownFrameLayout) findViewById(R.id.up_down_frame_layout);
        // Any children from the layout are removed so the card view created in code is the only
        // child.
        upDownFrameLayout.removeAllViews();
        battleCardView = BaseBattleCardView.create(this);
        upDownFrameLayout.addView(battleCardView);
        upDownFrameLayout.setCardView(battleCardView);
        rippleView.startRipple();
        msgCenter = new BattleConfig();
        mapController = new RegionMapController(this, msgCenter, mapView);
        msgCenter.register(MsgId.REGION_PLAYER_CLICKED, this);
        locationHelper = new LocationFetcher(this);
        toolView.setBattleConfig(msgCenter);
        toolView.init();
        battleCardView.setBattleConfig(msgCenter);
        upDownFrameLayout.setBattleConfig(msgCenter);
        // The nearby filter is cleared on entry and again on destroy so it never carries over
        // between visits.
        clearNearbyFilter();
    }

    /**
     * Does nothing unless both coordinate extras are present; otherwise it moves the map there and
     * shows the main-role toast.
     */
    private void applyLocationFromIntent() {
        Intent intent = getIntent();
        if (!intent.hasExtra("latitude") || !intent.hasExtra("longitude")) return;
        double latitude = intent.getDoubleExtra("latitude", 0d);
        double longitude = intent.getDoubleExtra("longitude", 0d);
        mapController.moveTo(latitude, longitude, null, null);
        showMainRoleToast();
    }

    /**
     * The toast appears only when both the current game info and its main role exist.
     */
    private void showMainRoleToast() {
        GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
        if (gameInfo != null) {
            Role role = RoleManager.getInstance().getMainRoleByGameId(gameInfo.f_gameId);
            if (role != null) {
                TGTToast.showToast(getResources().getString(R.string.region_role_toast, role.f_roleName), Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_list:
                // The list button shows or hides the invite container.
                inviteContainer.toggle();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // recommendTask may already be null after a player tap, so both it and the handler are
        // checked before removing pending runs.
        if (recommendTask != null && handler != null) {
            handler.removeCallbacks(recommendTask);
        }
        // The remaining cleanup runs inside one try, so a throw in any step is logged and the
        // steps after it are skipped.
        try {
            if (eventRegistry != null) {
                eventRegistry.unregisterAll();
            }
            if (rippleView != null) {
                rippleView.stopRipple();
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            clearNearbyFilter();
            msgCenter.unregister(MsgId.REGION_PLAYER_CLICKED, this);
        } catch (Throwable t) {
            TLog.e(TAG, "", t);
        }
    }

    @Override
    public void eventProc(EventId id, final Object obj) {
        switch (id) {
            case ON_REGION_RECEIVE_INVITATION: {
                if (ActivityUtil.isDestroyed(this)) break;
                if (obj instanceof MsgInfo) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Context context = getApplicationContext();
                            // Each received invitation adds a new 61 dp invite view to the top
                            // container.
                            RegionBattleInviteView inviteView = new RegionBattleInviteView(RegionMapActivity.this);
                            inviteView.setMsgInfo((MsgInfo) obj);
                            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                                    .MATCH_PARENT, DensityUtil.dp2px(context, 61));
                            inviteView.setLayoutParams(lp);
                            inviteContainer.addItem(inviteView);
                            StatUtil.report("receive_invitation");
                        }
                    });
                }
                break;
            }
            case ON_REGION_AGREED_INVITATION: {
                if (ActivityUtil.isDestroyed(this)) break;
                if (obj instanceof MsgInfo) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject json = MsgTextUtil.getContentJson((MsgInfo) obj);
                            if (json == null) return;
                            // The contact, groupId and inviter role come from the "param" object
                            // inside the message content; a missing content or param drops the
                            // event.
                            JSONObject jsonObject = json.optJSONObject("param");
                            if (jsonObject == null) return;
                            Contact contact = Contact.parseContact(jsonObject);
                            long groupId = jsonObject.optLong("groupId");
                            // The role id is read from "inRoleId" here, while the auto-match event
                            // reads "roleId".
                            long roleId = jsonObject.optLong("inRoleId");
                            if (contact == null || groupId <= 0 || roleId <= 0) {
                                return;
                            }
                            if (contact.f_userName == null) contact.f_userName = "";
                            SpannableStringBuilder builder = new SpannableStringBuilder("");
                            SpannableString oppositeName = new SpannableString(contact.f_userName);
                            oppositeName.setSpan(new ForegroundColorSpan(AppContext.getInstance().getContext().getResources().getColor(R
                                    .color.c3)), 0, oppositeName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.append(oppositeName);
                            builder.append("同意了你的邀请\n正在进入开黑房间");
                            showInviteDialog(builder, contact, groupId, roleId, 5);
                            StatUtil.report("invitation_accepted");
                        }
                    });
                }
                break;
            }
            case ON_BATTLE_AUTO_MATCH: {
                if (ActivityUtil.isDestroyed(this)) break;
                if (obj instanceof MsgInfo) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject json = MsgTextUtil.getContentJson((MsgInfo) obj);
                            if (json == null) return;
                            JSONObject jsonObject = json.optJSONObject("param");
                            if (jsonObject == null) return;
                            Contact contact = Contact.parseContact(jsonObject);
                            long groupId = jsonObject.optLong("groupId");
                            long roleId = jsonObject.optLong("roleId");
                            if (contact == null || groupId <= 0 || roleId <= 0) {
                                TLog.w(TAG, "groupId:" + groupId + ", inRoleId:" + roleId);
                                return;
                            }
                            String name = contact.f_userName;
                            SpannableStringBuilder builder = new SpannableStringBuilder("");
                            // Only the name after the fixed prefix is colored: the prefix is 12
                            // characters, so the span runs from index 12 to the end.
                            SpannableString oppositeName = new SpannableString("小秘书帮你找到了理想对象" + name);
                            oppositeName.setSpan(new ForegroundColorSpan(AppContext.getInstance().getContext().getResources().getColor(R
                                            .color.c3)), "小秘书帮你找到了理想对象".length(), oppositeName.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.append(oppositeName);
                            builder.append("\n正在进入开黑房间");
                            showInviteDialog(builder, contact, groupId, roleId, 5);
                        }
                    });
                }
                break;
            }
            case ON_MARK_PIC_DEL: {
                if (msgCenter != null) {
                    // The mark-picture events carry no payload onto msgCenter.
                    msgCenter.post(MsgId.REGION_MARK_PIC_DEL, null);
                }
                break;
            }
            case ON_MARK_PIC_ADD: {
                if (msgCenter != null) {
                    msgCenter.post(MsgId.REGION_MARK_PIC_ADD, null);
                }
                break;
            }
        }
    }

    /**
     * Requires a live activity and a result with a contact. On the main thread it adds a type-1
     * invite view that carries the server's countDown, and it reports the same statistic key as a
     * received invitation.
     */
    private void showRecommendUser(final RecommendUserFetcher.RecommendUserResult result) {
        if (ActivityUtil.isDestroyed(this)) return;
        if (result == null || result.contact == null) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context context = getApplicationContext();
                RegionBattleInviteView inviteView = new RegionBattleInviteView(RegionMapActivity.this);
                CommonHeaderItem headItem = CommonHeaderItem.createItem(result.contact);
                inviteView.setType(1);
                inviteView.setRecommendUser(headItem, result.contact, result.countDown);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px
                        (context, 61));
                inviteView.setLayoutParams(lp);
                inviteContainer.addItem(inviteView);
                StatUtil.report("receive_invitation");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful camera result posts the current account's userId onto msgCenter; the
        // returned imgUrl is logged.
        if (requestCode == CameraActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            String imgUrl = data.getStringExtra("imgUrl");
            TLog.d(TAG, "url=" + imgUrl);
            AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            if (accountInfo != null) {
                msgCenter.post(MsgId.REGION_CAMERA_PIC_URL_GOT, accountInfo.userId);
            }
        }

        if (resultCode == RESULT_OK) {
            // Clip results from the camera, the album or request code 10003 are wrapped with their
            // codes and intent so a msgCenter subscriber can process them.
            if (requestCode == ClipImageHelper.REQUEST_CAMERA || requestCode == ClipImageHelper.REQUEST_ALBUM || requestCode == 10003) {
                RegionJump jump = new RegionJump();
                jump.requestCode = requestCode;
                jump.resultCode = resultCode;
                jump.intent = data;
                msgCenter.post(MsgId.REGION_HANDLE_CLIP_RESULT, jump);
            }
            // Request code 1 passes a local image path onward only when the "imgUri" extra is
            // present.
            if (requestCode == 1 && data != null) {
                String path = data.getStringExtra("imgUri");
                if (path != null) {
                    msgCenter.post(MsgId.REGION_LOCAL_PIC_PATH, path);
                }
            }
        }
    }

    private void clearNearbyFilter() {
        ConfigStore.getInstance().remove("NEARBY_BATTLE_OPERATE_FILTER");
    }

    @Override
    public void onMessage(MsgId id, Object arg) {
        // The first player-head tap removes the pending recommendation and nulls the task, so
        // later taps skip this branch and the loop cannot restart.
        switch (id) {
            case REGION_PLAYER_CLICKED: {
                if (recommendTask != null) {
                    handler.removeCallbacks(recommendTask);
                    recommendTask = null;
                    TLog.i(TAG, "user click player head, cancel recommend user task");
                }
                break;
            }
        }
    }
}
