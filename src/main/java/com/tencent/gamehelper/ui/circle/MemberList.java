/*
 * Row of online circle members: a clickable online count text and a group of avatars. bindInfo
 * takes the same circle info JSON as the header. It stores the chat group id and type, sets the
 * count text, and builds one CommonHeaderItem per online member for the avatar group. Clicking the
 * text opens that group chat as the current role.
 */
package com.tencent.gamehelper.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.circle.view.AvatarGroupView;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.utils.ViewInject;
import com.tencent.gamehelper.utils.ViewInjector;
import com.tencent.gamehelper.xw.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief 在线圈子成员
 */

public class MemberList extends LinearLayout implements View.OnClickListener {
    @ViewInject(id = R.id.avatar_list)
    private AvatarGroupView avatarGroup;

    @ViewInject(id = R.id.online_text)
    private TextView onlineText;

    public MemberList(Context context) {
        super(context);
        initView(context);
    }

    public MemberList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MemberList(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_user_list, this, true);
        ViewInjector.of(this).inject();
        onlineText.setOnClickListener(this);
    }

    private void setAvatars(List<CommonHeaderItem> items) {
        // The spacing of 4 dp is converted to pixels for the current screen on each call.
        avatarGroup.setSpacing(DensityUtil.dp2px(getContext(), 4));
        avatarGroup.setItems(items);
    }

    /**
     * Zero until bindInfo runs; onClick passes them to ChatActivity as they stand.
     */
    private long groupId;
    private int groupType;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.online_text) {
            // The cast requires the view's context to be an Activity.
            ChatActivity.open((Activity) getContext(), AccountMgr.getInstance().getCurrentRoleId(), groupId, groupType);
        }
    }


    public void bindInfo(JSONObject info)
    {
        groupId = info.optLong("groupId");
        groupType = info.optInt("groupType");

        // optString gives an empty string for a missing key, so the text then reads only 在线. The
        // log records whether the key was there.
        String txt = info.optString("onlineNumStr") + "在线";
        TLog.i("MemberList","hasField" + info.has("onlineNumStr"));

        onlineText.setText(txt);

        parseMembers(info.optJSONArray("onlineMembers"));
    }

    // 解析在线成员并显示头像，无数据时保持原样
    private void parseMembers(JSONArray arr)
    {
        if (arr == null)
        {
            TLog.w("MemberList","onlinemember is null");
            return;
        }

        List<CommonHeaderItem> datas = new ArrayList<>();
        // A bad element only loses its own avatar. [obj, 5, obj] gives two items, since
        // getJSONObject throws for 5 and the loop goes on. An empty array still reaches
        // setAvatars, with an empty list.
        for (int i = 0; i<arr.length(); i++)
        {
            try {
                datas.add(CommonHeaderItem.createItem(arr.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        setAvatars(datas);
    }
}
