/*
 * A static helper asks the server to enter a nearby battle room. On success it stores the returned
 * contact data and opens the group chat; on failure it toasts the server's message. In both cases
 * the caller's own callback then receives the same result.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;

import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.netscene.EnterBattleRoomScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.view.TGTToast;

import org.json.JSONObject;

/**
 * The chat of a room where nearby players play together.
 */
public class NearByBattleChatFragment {
    /** Enters the room with the role and opens its chat; the callback hears the end either way. */
    public static void enterRoom(final Activity activity, final long roleId, final long groupId, final NetSceneCallback callback) {
        EnterBattleRoomScene scene = new EnterBattleRoomScene(roleId, groupId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object extra) {
                if (flag == 0 && errCode == 0) {
                    // Stored before the chat opens, because the chat screen titles itself from the
                    // contact it looks up by groupId.
                    ContactStorage.getInstance().addOrUpdate(Contact.parseContact(data.optJSONObject("data")));
                    ChatActivity.open(activity, roleId, groupId, 1);
                } else {
                    TGTToast.showToast(errMsg);
                }
                // The caller's callback may be null; when present it runs after the chat is
                // started or the toast is shown.
                if (callback != null) {
                    callback.onNetEnd(flag, errCode, errMsg, data, extra);
                }
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }
}
