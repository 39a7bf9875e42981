package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Intent;

import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.SetBlacklistScene;
import com.tencent.gamehelper.ui.personhomepage.PersonalHomePageActivity;
import com.tencent.gamehelper.view.TGTToast;

import org.json.JSONObject;

/**
 * Where a feed's names lead (the user's homepage) and the blocking of a user from a feed.
 */
public class MomentNavigator {

    public static void open(Activity activity, ContextWrapper wrapper, long userId, int jumpType) {
        if (activity == null || userId == 0) {
            return;
        }
        Intent intent = new Intent(activity, PersonalHomePageActivity.class);
        intent.putExtra("personal_homepage_user_id", userId);
        activity.startActivity(intent);
    }

    /** Puts the user on the signed-in user's blacklist: the feeds no longer show the user's moments. */
    public static void block(long userId) {
        SetBlacklistScene scene = new SetBlacklistScene(userId, true);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                TGTToast.showToast(flag == 0 && errCode == 0 ? "已加入黑名单" : errMsg);
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }
}
