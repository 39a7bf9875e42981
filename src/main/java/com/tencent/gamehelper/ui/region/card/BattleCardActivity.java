/*
 * Hosts the battle card fragment in a single container and is opened through the startBattleCard
 * overloads. These put the user id, the role id (default 0) and the hide-invite flag (default
 * false) into the intent extras that the fragment reads. Activity results are forwarded to the
 * fragment. A granted camera permission opens the camera screen only when pendingAction was set to
 * 1 beforehand.
 */
package com.tencent.gamehelper.ui.region.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.ui.camera.CameraActivity;
import com.tencent.gamehelper.ui.region.BattleConfig;
import com.tencent.gamehelper.xw.R;

public class BattleCardActivity extends BaseActivity {

    private BattleCardFragment fragment;
    private BattleConfig config;

    /**
     * Starts at 2, so a granted camera permission opens the camera only if setPendingAction(1) was
     * called first.
     */
    private int pendingAction = 2;

    @Override
    public void onCameraPermissionGot() {
        super.onCameraPermissionGot();
        if (pendingAction == 1) {
            CameraActivity.start(this);
        }
    }

    @Override
    public void onCameraPermissionDenied() {
        super.onCameraPermissionDenied();
    }

    @Override
    public void onCameraPermissionDeniedForever() {
        super.onCameraPermissionDeniedForever();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main_content);
        config = new BattleConfig();
        // After the activity is recreated, the fragment manager restores the existing fragment, so
        // a new one is added only when the container is empty; a restored fragment is rebuilt
        // through its no-argument constructor and gets its own BattleConfig.
        fragment = (BattleCardFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = new BattleCardFragment(config);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitAllowingStateLoss();
        }
    }

    public void setPendingAction(int action) {
        this.pendingAction = action;
    }

    public static void startBattleCard(Context context, long userId) {
        startBattleCard(context, userId, 0);
    }

    public static void startBattleCard(Context context, long userId, long roleId) {
        startBattleCard(context, userId, roleId, false);
    }

    /**
     * The extra keys must match the ones BaseBattleCardFragment.initPresenter reads.
     */
    public static void startBattleCard(Context context, long userId, long roleId, boolean hideInviteBtn){
        Intent it = new Intent(context, BattleCardActivity.class);
        it.putExtra("BATTLE_CARD_USER_ID", userId);
        it.putExtra("BATTLE_CARD_ROLE_ID", roleId);
        it.putExtra("BATTLE_CARD_HIDE_INVITE_BTN", hideInviteBtn);
        context.startActivity(it);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for requests started by the activity, such as the camera screen, reach only the
        // activity, so they are handed on here for the fragment's handler.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
