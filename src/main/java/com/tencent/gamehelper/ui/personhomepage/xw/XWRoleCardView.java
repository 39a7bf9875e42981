/*
 * Role card for this game. initViews looks up the header, stat, equipment and bottom-bar views of
 * item_xw_role_card once. updateContent then fills them from the base class's roleInfo JSON each
 * time it runs. bindRoleInfo sets name, avatar, level and guild, gender icon, online state,
 * equipment icons, the two membership icons, the guild and partner rows and the area name. One
 * shared click listener routes taps on assets, pet, area name and avatar. openUrl wraps roleInfo
 * under "data" and passes it to JumpUtil's self or guest path, depending on whether viewer and
 * owner ids match.
 */
package com.tencent.gamehelper.ui.personhomepage.xw;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.ui.personhomepage.PrivateInfoActivity;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.rolecard.BaseRoleCardView;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.utils.JumpUtil;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.xw.R;

import java.text.DecimalFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class XWRoleCardView extends BaseRoleCardView
{
    static final String TAG = XWRoleCardView.class.getSimpleName();

    private View bgView;
    private View headerInfo;
    private TextView areaNameView;
    private CircleImageView headView;
    private ImageView sexView;
    private TextView roleNameView;
    private TextView levelAreaView;
    private TextView onlineStateView;

    private View assetsButton;
    private View petButton;

    private TextView purpleView;
    private TextView xvipView;
    private XWEquipmentView equipmentView;

    private ViewGroup bottomBarContainer;

    public XWRoleCardView(Context context, int viewPageType)
    {
        // viewPageType takes the position where XWNoRoleCardView passes 7, and 10020 the position
        // where that class passes pageType.
        super(context, viewPageType, 10020);
        // initViews expects the card's child views to be findable right after the base
        // constructor. Listeners are attached once here and read roleInfo only at tap time, so
        // rebinding needs no new registration.
        initViews();
    }


    @Override
    protected int getLayoutId()
    {
        return R.layout.item_xw_role_card;
    }

    private void initViews()
    {
        bgView = findViewById(R.id.iv_bg);
        headerInfo = findViewById(R.id.header_info);
        areaNameView = findViewById(R.id.tv_area_name);
        // clickListener is a field initializer, which Java runs before this constructor body, so
        // it is already set here although it is declared further down.
        areaNameView.setOnClickListener(clickListener);
        headView = findViewById(R.id.iv_role_head);
        headView.setOnClickListener(clickListener);
        sexView = findViewById(R.id.iv_sex);
        roleNameView = findViewById(R.id.tv_role_name);
        levelAreaView = findViewById(R.id.tv_level_and_area);
        onlineStateView = findViewById(R.id.tv_online_state);

        assetsButton = findViewById(R.id.btn_assets);
        petButton = findViewById(R.id.btn_pet);
        assetsButton.setOnClickListener(clickListener);
        petButton.setOnClickListener(clickListener);

        purpleView = findViewById(R.id.tv_purple);
        xvipView = findViewById(R.id.tv_xvip);
        equipmentView = findViewById(R.id.xw_equipment_view);

        bottomBarContainer = findViewById(R.id.ll_bottom_bar_container);
    }

    @Override
    protected void updateContent()
    {
        if (roleInfo != null)
        {
            // For visitors, header and background are pulled up by the status bar height through a
            // negative top margin; for example, a 72px status bar gives topMargin -72. For self,
            // nothing changes the margins here.
            if (!isSelf)
            {
                int statusBarHeight = (int)getContext().getResources()
                                                       .getDimension(
                                                               R.dimen.base_status_bar_height);
                int marginValue = -statusBarHeight;
                setTopMargin(headerInfo, marginValue);
                setTopMargin(bgView, marginValue);
            }
            bindRoleInfo(roleInfo);
        }
    }

    private void bindRoleInfo(final JSONObject data)
    {
        if (data != null)
        {
            String roleName = data.optString("roleName", "");
            String roleIcon = data.optString("roleIcon", "");
            String level = data.optString("level", "");
            // The guild fallback applies only when the key is missing or null; an empty string
            // stays empty.
            String guild = data.optString("guild", "暂无舞团");
            // optInt gives 0 for a missing key, which selects the male icon below.
            int gender = data.optInt("fame");
            //在线设备情况
            boolean haveGameOnline = data.has("gameOnline");
            // A missing gameOnline key hides the state line; a present one goes through
            // setOnlineState's switch.
            int gameOnline = haveGameOnline ? data.optInt("gameOnline", 0) : 0;
            setOnlineState(onlineStateView, haveGameOnline, gameOnline);

            // 头像
            ImageLoader.getInstance().displayImage(roleIcon, headView, DensityUtil.defaultImageOptions);
            roleNameView.setText(roleName);
            // Example: level "35" and guild "A" show "Lv.35 | A".
            levelAreaView.setText(String.format(Locale.getDefault(), "Lv.%s | %s", level, guild));
            // 性别处理，0 是男性，其余是女性
            if (gender == 0)
            {
                sexView.setImageResource(R.drawable.contact_male);
            }
            else
            {
                sexView.setImageResource(R.drawable.contact_female);
            }

            // The equipment view receives the whole role object and reads equip.list itself.
            equipmentView.setEquipment(data);

            int xvipLevel = data.optInt("xvip_level");
            int purpleLevel = data.optInt("purple");
            // Any positive level shows the lit icon above the text; zero, a negative value or a
            // missing key shows the unlit one.
            if (xvipLevel > 0)
            {
                xvipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.xw_xvip, 0, 0);
            }
            else
            {
                xvipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.xw_unxvip, 0, 0);
            }

            if(purpleLevel > 0){
                purpleView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.xw_purple_dimond, 0, 0);
            }else{
                purpleView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.xw_un_purple_dimond, 0, 0);
            }
            bindGuildAndPartner(data);

            String areaName = data.optString("areaName");
            areaNameView.setText(areaName);
        }
    }

    private void bindGuildAndPartner(JSONObject data)
    {
        if (data != null)
        {
            // The bottom bar is read by child position: child 0 is the guild row and child 1 the
            // partner row, so the layout must keep that order.
            View contributeView = bottomBarContainer.getChildAt(0);
            ImageView iconIv = contributeView.findViewById(R.id.iv_left_icon);
            TextView titleTv = contributeView.findViewById(R.id.tv_text1);
            TextView subtitleTv = contributeView.findViewById(R.id.tv_text2);
            ImageView moreIv = contributeView.findViewById(R.id.iv_more);
            iconIv.setImageResource(R.drawable.xw_ic_dance_tearm);
            moreIv.setVisibility(View.GONE);

            String guildName = data.optString("guild", "暂无舞团");
            String positionName = "无";
            long contributeValue = 0;
            JSONObject danceObject = data.optJSONObject("dance");
            if (danceObject != null)
            {
                positionName = danceObject.optString("position", "无");
                // An empty position string falls back to the same default as a missing one.
                if (TextUtils.isEmpty(positionName))
                {
                    positionName = "无";
                }
                contributeValue = danceObject.optLong("contribute", 0);
            }
            titleTv.setText(guildName);
            // Example: contribute 25300 with position "A" shows 贡献2.5W|A, through
            // formatContribution.
            subtitleTv.setText(String.format(
                    Locale.getDefault(), "贡献%s|%s", formatContribution(contributeValue),
                    positionName));

            View partnerView = bottomBarContainer.getChildAt(1);
            ImageView loversIconIv = partnerView.findViewById(R.id.iv_left_icon);
            TextView loversTitleTv = partnerView.findViewById(R.id.tv_text1);
            TextView loversSubtitleTv = partnerView.findViewById(R.id.tv_text2);
            ImageView loversMoreIv = partnerView.findViewById(R.id.iv_more);
            loversIconIv.setImageResource(R.drawable.xw_ic_lovers);

            // Without a partner object, the name and jumpUrl stay null, so the title falls back,
            // and the arrow and click handler are removed below.
            String partnerName = null;
            long partnerValue = 0;
            String jumpUrl = null;
            JSONObject partnerObject = data.optJSONObject("partner");
            if (partnerObject != null)
            {
                partnerName = partnerObject.optString("name", "暂无情侣");
                partnerValue = partnerObject.optLong("num", 0);
                jumpUrl = partnerObject.optString("jumpUrl", "");
            }
            loversTitleTv.setText(TextUtils.isEmpty(partnerName) ? "暂无情侣" : partnerName);
            loversSubtitleTv.setText(String.format(
                    Locale.getDefault(), "心动值%s", formatContribution(partnerValue)));

            // 如果心动值跳转链接为空，那么就隐藏指示图标
            if (!TextUtils.isEmpty(jumpUrl))
            {
                loversMoreIv.setVisibility(View.VISIBLE);
                final String finalJumpUrl = jumpUrl;
                partnerView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        openUrl(finalJumpUrl);
                    }
                });
            }
            else
            {
                loversMoreIv.setVisibility(View.GONE);
                // The listener is cleared because the view is rebound with new data; otherwise a
                // previous partner's link would stay active.
                partnerView.setOnClickListener(null);
            }
        }

    }

    /**
     * Values 1 and 2 show online and in-game text; any other value, 0 included, shows offline.
     * Case 2 clears the icon explicitly because the view may still hold one from an earlier call.
     */
    static void setOnlineState(TextView onlineStateView, boolean haveGameOnline, int gameOnline)
    {
        if (!haveGameOnline)
        {
            onlineStateView.setVisibility(View.GONE);
        }
        else
        {
            switch (gameOnline)
            {
                case 1:
                {
                    onlineStateView.setVisibility(View.VISIBLE);
                    onlineStateView.setText(R.string.game_online);
                    onlineStateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.smoba_online, 0, 0, 0);
                    break;
                }
                case 2:
                {
                    onlineStateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    onlineStateView.setVisibility(View.VISIBLE);
                    onlineStateView.setText(R.string.game_ongame);
                    break;
                }
                default:
                {
                    onlineStateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.smoba_offline, 0, 0, 0);
                    onlineStateView.setVisibility(View.VISIBLE);
                    onlineStateView.setText(R.string.game_offline);
                    break;
                }
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // roleInfo is read at tap time, so taps use the latest bound data, and taps before any
            // data is bound do nothing.
            JSONObject data = roleInfo;
            if (data == null)
            {
                return;
            }
            if (v == assetsButton)
            {
                if (isSelf)
                {
                    openUrl(data.optString("money_url"));
                }
                else
                {
                    Toast.makeText(getContext(), "无法查看他人背包", Toast.LENGTH_SHORT).show();
                }
            }
            else if (v == petButton)
            {
                openUrl(data.optString("pet_url"));
            }
            else if (v == areaNameView)
            {
                fragment.onAreaNameClicked();
            }
            else if (v == headView && isSelf)
            {
                Intent intent = new Intent(activity, PrivateInfoActivity.class);
                activity.startActivity(intent);
            }
        }
    };

    private void openUrl(String urlPattern)
    {
        HomePageInfo info = fragment.getHomePageInfo();
        try
        {
            JSONObject jsonObject = new JSONObject();
            // The role object is nested under "data" before it reaches JumpUtil; only the self
            // path also passes the context.
            jsonObject.put("data", roleInfo);
            if (info.viewerId == info.ownerId)
            {
                JumpUtil.jumpForSelf(context, jsonObject, urlPattern);
            }
            else
            {
                JumpUtil.jumpForGuest(jsonObject, urlPattern);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {}

    /**
     * Values below 10000, negatives included, are returned as plain digits. Larger values are
     * divided by 10000, rounded to one decimal with the default locale's separator, and suffixed
     * with W. Example: 25300 gives 2.53, then "2.5", then "2.5W"; 10000 gives "1.0W".
     */
    static String formatContribution(long contribution)
    {
        if (contribution < 10000)
        {
            return String.valueOf(contribution);
        }
        else
        {
            DecimalFormat decimalFormat = new DecimalFormat(".0");
            float currentValue = contribution / 10000.0F;
            String result = decimalFormat.format(currentValue);
            result = String.format("%sW", result);
            return result;
        }
    }

    /**
     * The view's layout params must be MarginLayoutParams, or this cast throws ClassCastException.
     */
    private static void setTopMargin(View view, int marginValue)
    {
        ViewGroup.MarginLayoutParams params =
            (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        params.topMargin = marginValue;
        view.setLayoutParams(params);
    }
}
