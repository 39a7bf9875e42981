package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.netscene.CircleMembersScene;
import com.tencent.gamehelper.ui.personhomepage.VisitHistoryActivity;

/**
 * The members of a chat's circle (type 2, the kind its callers open), its plainest form: their
 * nicknames, from the server.
 */
public class ChatMembersActivity extends BaseActivity {
    public static void open(Context context, long circleId, int type, boolean isAdmin) {
        context.startActivity(new Intent(context, ChatMembersActivity.class).putExtra("circleId", circleId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("圈子成员");
        VisitHistoryActivity.showNicknames(this, new CircleMembersScene(getIntent().getLongExtra("circleId", 0)));
    }
}
