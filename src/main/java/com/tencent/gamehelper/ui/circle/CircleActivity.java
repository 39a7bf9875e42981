/*
 * Shows one circle's page. onCreate reads circleId, sets up CircleHead with the current game and
 * asks it to load the circle; CircleHead answers through onInfo, which sets the title and shows
 * the join button only for a non-member. The join button opens CircleJoinConfirmActivity for a
 * result, and a RESULT_OK reload lets onInfo hide the button.
 */
package com.tencent.gamehelper.ui.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.xw.R;

import org.json.JSONObject;

/**
 * A circle's page (extra circleId): its head, and for a user not in the circle the button that
 * asks to join it (CircleJoinConfirmActivity); once joined the page loads the circle again.
 */
public class CircleActivity extends BaseActivity implements CircleHead.InfoCallback, View.OnClickListener {
    private static final int REQUEST_JOIN = 1;
    private long circleId;
    private CircleHead circleHead;
    private View joinButton;

    public static void launch(Activity activity, long circleId) {
        activity.startActivity(new Intent(activity, CircleActivity.class).putExtra("circleId", circleId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle);
        setTitle("圈子");
        // Defaults to 0 when the intent has no circleId.
        circleId = getIntent().getLongExtra("circleId", 0);
        joinButton = findViewById(R.id.circle_join);
        joinButton.setOnClickListener(this);
        circleHead = (CircleHead) findViewById(R.id.circle_head);
        ContextWrapper wrapper = new ContextWrapper();
        wrapper.gameId = AccountMgr.getInstance().getCurrentGameId();
        circleHead.setContextWrapper(wrapper);
        circleHead.setListener(this);
        circleHead.loadCircle(circleId);
    }

    @Override
    public void onInfo(boolean isAdmin, boolean isIn, JSONObject info) {
        // A null info means the request failed, and a nonzero returnCode shows the server's
        // returnMsg instead. In either case the title and the button stay unchanged.
        if (info == null || info.optInt("returnCode") != 0) {
            showToast(info == null ? "网络连接失败，请检查网络" : info.optString("returnMsg"));
            return;
        }
        setTitle(info.optString("name"));
        joinButton.setVisibility(isIn ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        startActivityForResult(new Intent(this, CircleJoinConfirmActivity.class).putExtra("circleId", circleId), REQUEST_JOIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed join reloads; a cancelled one leaves the page as it is.
        if (requestCode == REQUEST_JOIN && resultCode == RESULT_OK) {
            circleHead.loadCircle(circleId);
        }
    }
}
