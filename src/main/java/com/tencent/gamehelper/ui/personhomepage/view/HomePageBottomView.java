/*
 * Gives the bar its layout, then binds the bar's container and its four buttons and makes this
 * view the click listener of each, so every press comes to this view's onClick.
 */
package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.gamehelper.xw.R;

/**
 * The bottom bar of a homepage: send message, add friend, add game friend, remove from blacklist.
 */
public class HomePageBottomView extends BaseHomeBottomView {
    public HomePageBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.home_page_bottom_layout;
    }

    @Override
    public void initViews() {
        // findViewById gives null for an id that the layout lacks, and the setOnClickListener
        // calls below need all four buttons to be found.
        bottomContainer = findViewById(R.id.bottom_container);
        sendMsgBtn = findViewById(R.id.send_msg_btn);
        addFriendBtn = findViewById(R.id.add_friend_btn);
        addGameFriendBtn = findViewById(R.id.add_game_friend_btn);
        delBlacklistBtn = findViewById(R.id.del_blacklist_btn);
        sendMsgBtn.setOnClickListener(this);
        addFriendBtn.setOnClickListener(this);
        addGameFriendBtn.setOnClickListener(this);
        delBlacklistBtn.setOnClickListener(this);
    }
}
