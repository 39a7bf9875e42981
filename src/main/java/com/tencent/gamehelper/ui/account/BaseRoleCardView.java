/*
 * Abstract base for per-game role cards: a FrameLayout that inflates a layout chosen by the
 * subclass, holds one role's JSON and applies shared styling. setData parses the nested data
 * object and stores skin, count and position. refresh then runs bindRoleData, which lets the
 * subclass fill its views through bindContent and then sets the webview tag, main-role badge and
 * card background. createCardView picks the subclass by game id. A click on the role icon passes
 * the data to the listener when the card's userId matches the signed-in platform account.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.skin.SkinManager;
import com.tencent.gamehelper.xw.R;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRoleCardView extends FrameLayout implements View.OnClickListener {

    protected JSONObject data;

    protected int skinType;

    // 角色位置
    protected int position;

    protected int itemCount;

    protected long userId;

    protected String placeholderText = "???";

    /**
     * Subclasses inflate their home list layout for 0 and their item layout otherwise;
     * createDefaultCardView passes 1, and the constructor always overwrites this default.
     */
    protected int viewType = 1;

    /**
     * -1 means unset; subclasses resize the bottom gap only when this is greater than zero.
     */
    protected int dividerHeight = -1;

    /**
     * The same default avatar drawable is shown while loading, for an empty URI and when loading
     * fails.
     */
    protected DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_avatar_icon)
            .showImageForEmptyUri(R.drawable.default_avatar_icon)
            .showImageOnFail(R.drawable.default_avatar_icon)
            .build();

    public BaseRoleCardView(Context context, int viewType) {
        super(context);
        this.viewType = viewType;
        // viewType is assigned just above because subclass getLayoutResId implementations read it
        // to choose the layout.
        int layoutResId = getLayoutResId();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // applied before addView.
        View view = inflater.inflate(layoutResId, null);
        addView(view);
        // data is still null during construction, so this returns at once; real binding happens
        // only after setData.
        bindRoleData();
    }

    protected void bindRoleData() {
        if (data == null) return;
        bindContent();

        View webView = this.findViewById(R.id.webviewtag);
        String roleUrl = data.optString("roleUrl");
        String roleId = data.optString("roleId");
        // userId is kept in a field so getUserId can report which account the card belongs to.
        userId = NumberUtil.toLong(data.optString("userId"));

        try {
            View cardView = this.findViewById(R.id.tgt_myrole_card_view);
            View mainRoleView = this.findViewById(R.id.tgt_myrole_tv_main_role);
            // The icon is only made clickable if a listener is already set, so setListener must be
            // called before setData for clicks to be wired.
            if (listener != null && data != null &&
                    RoleCardListener.class.isInstance(listener)) {
                findViewById(R.id.tgt_myrole_iv_role_icon).setOnClickListener(this);
            }

            // Cards that lack roleId or roleUrl hide the webview tag and get a plain background;
            // cards with both get the selector variant. In both cases position 0 is the main role
            // and shows the main-role badge.
            if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(roleUrl)) {
                if (webView != null) {
                    webView.setVisibility(GONE);
                }
                if (position == 0) {
                    mainRoleView.setVisibility(VISIBLE);
                    cardView.setBackgroundResource(R.drawable.role_card_main_bg);
                } else {
                    mainRoleView.setVisibility(GONE);
                    cardView.setBackgroundResource(R.drawable.role_card_common_bg);
                }
            } else {
                if (webView != null) {
                    webView.setVisibility(VISIBLE);
                }
                if (position == 0) {
                    mainRoleView.setVisibility(VISIBLE);
                    cardView.setBackgroundResource(R.drawable.role_card_main_selector);
                } else {
                    mainRoleView.setVisibility(GONE);
                    cardView.setBackgroundResource(R.drawable.role_card_common_selector);
                }
            }
            // The skin is applied after the badge visibility is decided, using the skinType passed
            // to setData.
            SkinManager.getInstance().applySkin(mainRoleView, "rolecard_main_role_bg", skinType);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected abstract int getLayoutResId();

    protected abstract void bindContent();

    protected void refresh() {
        bindRoleData();
    }

    public long getUserId(){
        return userId;
    }

    private RoleCardListener listener = null;

    public void setListener(RoleCardListener listener) {
        this.listener = listener;
    }

    /**
     * json must be an object holding a nested data object. If parsing fails, data keeps its
     * previous value, so refresh rebinds the old data or, on a first call, binds nothing.
     */
    public void setData(String json, int skinType, int itemCount, int position) {
        try {
            data = new JSONObject(json).getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.skinType = skinType;
        this.itemCount = itemCount;
        this.position = position;
        refresh();
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public static BaseRoleCardView createDefaultCardView(int gameId, Context context) {
        return createCardView(gameId, 1, context);
    }

    /**
     * Maps each listed game id to its card subclass; any other id returns null, so callers must
     * check the result.
     */
    public static BaseRoleCardView createCardView(int gameId, int viewType, Context context) {
        switch (gameId) {
            case 10001:
                return new BnsRoleCardView(context, viewType);
            case 10010:
                return new CodRoleCardView(context, viewType);
            case 10012:
                return new NizhanRoleCardView(context, viewType);
            case 10017:
                return new YulongRoleCardView(context, viewType);
            case 10015:
                return new HuoyingRoleCardView(context, viewType);
            case 10006:
                return new YinSuRoleCardView(context, viewType);
            case 10007:
                return new DaoFengRoleCardView(context, viewType);
            case 10008:
                return new ShangguRoleCardView(context, viewType);
            case 10002:
                return new TiandaoRoleCardView(context, viewType);
            case 10003:
                return new NbaRoleCardView(context, viewType);
            case 10016:
                return new QiangShenJiRoleCardView(context, viewType);
            case 10021:
                return new XuanWuRoleCardView(context, viewType);
            case 10020:
                return new QQXuanWuRoleCardView(context, viewType);
            case 10026:
                return new WangPaiRoleCardView(context, viewType);
            case 10018:
                return new XuanYuanRoleCardView(context, viewType);
            case 10022:
                return new DouZhanShenRoleCardView(context, viewType);
            case 10023:
                return new JifengRoleCardView(context, viewType);
            case 10024:
                return new DaShiRoleCardView(context, viewType);
            case 10025:
                return new XunXianRoleCardView(context, viewType);
            case 10027:
                return new ZZLeiTingRoleCardView(context, viewType);
            case 10028:
                return new SZHaoJieRoleCardView(context, viewType);
            case 10029:
                return new YZDaMaoXianRoleCardView(context, viewType);
            case 10030:
                return new XinLiuXingRoleCardView(context, viewType);
            case 20001:
                return new WangZheRongYaoRoleCardView(context, viewType);

        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tgt_myrole_iv_role_icon:
                String userIdStr = data.optString("userId");
                // The role data reaches the listener only when the role's userId string equals the
                // signed-in platform account's userId.
                if (TextUtils.equals( AccountMgr.getInstance().getPlatformAccountInfo().userId,userIdStr)) {
                    listener.onRoleIdResult(data);
                }
                break;
        }
    }
}
