/*
 * Header view for a circle's home page. loadCircle enqueues a CircleInfoScene. On success the
 * callback posts a Runnable that stores the data, membership and admin flags, fills the name,
 * location, counters, rank list and online member row, and reports to the InfoCallback. On failure
 * it reports at once with the last known membership. The four counter rows open member, web or
 * visit-history screens using the stored circle id and info.
 */
package com.tencent.gamehelper.ui.circle;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.util.UiHandler;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.netscene.CircleInfoScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.chat.ChatMembersActivity;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.personhomepage.VisitHistoryActivity;
import com.tencent.gamehelper.utils.AccountUtil;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.utils.ViewInject;
import com.tencent.gamehelper.utils.ViewInjector;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.gamehelper.xw.R;

import org.json.JSONObject;

/**
 * @brief 圈子首页Head，包含圈子概述
 */
public class CircleHead extends LinearLayout implements View.OnClickListener
{
    @ViewInject(id = R.id.circle_layout)
    public View layout;

    @ViewInject(id = R.id.circle_head_img)
    private CircleImageView headImage;

    @ViewInject(id = R.id.circle_name_txt)
    private TextView nameText;

    @ViewInject(id = R.id.circle_location_txt)
    private TextView locationText;


    @ViewInject(id = R.id.circle_member_num_txt)
    private TextView memberNumText;

    @ViewInject(id = R.id.circle_active_level)
    private TextView activeLevelText;

    @ViewInject(id = R.id.cicle_rank)
    private TextView rankText;

    @ViewInject(id = R.id.cicle_pv)
    private TextView pvText;

    @ViewInject(id = R.id.circle_filter_bar)
    private CircleFilterBar filterBar;

    @ViewInject(id = R.id.top_list)
    private TopList topList;

    @ViewInject(id = R.id.online_member)
    private MemberList memberList;

    /**
     * Receives the result of every load, successful or not. On failure isAdmin is false and info
     * is the raw response, not its data object.
     */
    interface InfoCallback {
        void onInfo(boolean isAdmin, boolean isIn, JSONObject info);
    };
    private InfoCallback infoCallback;
    private ContextWrapper contextWrapper;


    //当前查看的圈子
    private long circleId;


    //是否圈子管理员
    private boolean isAdmin;

    private JSONObject info;

    private CircleInfoScene infoRequest;

    //是否加入圈子
    private Boolean isIn;

    public CircleHead(Context context) {
        super(context);
        initView(context);
    }

    public CircleHead(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CircleHead(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Fills every view from one circle info object. org.json optString gives an empty string for a
     * missing key, so absent fields show blank text. The same object goes to the online member
     * row, which reads its own keys from it.
     */
    public void bindInfo(JSONObject info)
    {
        CircleManagerActivity.loadImage(info.optString("icon"),headImage,layout);
        nameText.setText(info.optString("name"));
        locationText.setText(info.optString("location"));
        memberNumText.setText(info.optString("userNum"));
        activeLevelText.setText(info.optString("activeNum"));
        pvText.setText(info.optString("visitNum"));
        rankText.setText(info.optString("rankNum"));

        topList.setRankList(info.optJSONArray("rankList"));
        memberList.bindInfo(info);

        TLog.i("CircleHead","joint circle:" + isIn);
    }

    /**
     * Boxed so it can be null: it stays null until the first successful response sets it.
     */
    public Boolean isIn() {
        return isIn;
    }

    private void initView(Context context)
    {
        // Inflates into this view and only then injects, since the injected fields are looked up
        // in the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.layout_circle_head,this,true);
        ViewInjector.of(this).inject();

        findViewById(R.id.circle_member_num_txt_layout).setOnClickListener(this);
        findViewById(R.id.circle_active_level_layout).setOnClickListener(this);
        findViewById(R.id.cicle_rank_layout).setOnClickListener(this);
        findViewById(R.id.cicle_pv_layout).setOnClickListener(this);
    }

    private NetSceneCallback netCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseData, Object callbackData) {
            // A failed request reports no admin rights and the last known membership, or false if
            // none was ever loaded. For example, a first load that fails gives onInfo(false,
            // false, responseData). No fields or views change.
            if (flag != 0 || errCode != 0)
            {
                infoCallback.onInfo(false,isIn == null ? false : isIn, responseData);
                return;
            }
            JSONObject data = responseData.optJSONObject("data");
            if (data == null)
            {
                infoCallback.onInfo(false,isIn == null ? false : isIn, responseData);
                return;
            }

            UiHandler.ensureInit();
            // Fields and views change only inside the Runnable posted to UiHandler.
            UiHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    info = data;
                    // The flags are 1 for true, and 0 or a missing key gives false. So
                    // {"isIn":1,"isAdmin":0} yields isIn true and isAdmin false.
                    isIn= info.optInt("isIn") == 1;
                    isAdmin = data.optInt("isAdmin") == 1;

                    bindInfo(data);
                    infoCallback.onInfo(isAdmin,isIn,data);
                }
            });

        }
    };

    //加载圈子信息
    public void loadCircle(long id)
    {
        // The id is recorded before any response, so clicks use it at once. Info and flags from an
        // earlier circle stay until the new response succeeds.
        circleId = id;
        // This reads contextWrapper.gameId, so setContextWrapper must be called first. setListener
        // must also come before the response arrives, because the callback calls infoCallback on
        // every outcome.
        infoRequest = new CircleInfoScene(contextWrapper.gameId, id);
        infoRequest.setCallback(netCallback);
        NetSceneQueue.getInstance().enqueue(infoRequest);
    }


    public CircleFilterBar getFilterBar() {
        return filterBar;
    }

    public void setContextWrapper(ContextWrapper contextWrapper) {
        this.contextWrapper = contextWrapper;
    }

    public void refresh() {
    }

    @Override
    public void onClick(View v) {
        // The member and visit rows open even before info loads, using circleId 0 until loadCircle
        // and isAdmin false until a successful response. The web rows need info for their URLs and
        // do nothing without it.
        switch (v.getId()){
            case R.id.circle_member_num_txt_layout:
                ChatMembersActivity.open(getContext(), circleId, 2, isAdmin);
                break;
            case R.id.circle_active_level_layout:
                if (info != null)
                {
                    WebViewActivity.open(getContext(),info.optString("activeUrl"));
                }
                break;
            case R.id.cicle_rank_layout:
                if (info != null)
                {
                    WebViewActivity.open(getContext(),info.optString("rankUrl"));
                }
                break;
            case R.id.cicle_pv_layout:
                VisitHistoryActivity.open(getContext(), NumberUtil.toStr(AccountUtil.getUserId()), 2, circleId);
                break;
        }
    }

    public void setListener(InfoCallback infoCallback) {
        this.infoCallback = infoCallback;
    }
}
