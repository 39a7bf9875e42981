package com.tencent.gamehelper.ui.personhomepage;

import com.tencent.gamehelper.netscene.AppContactScene;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.utils.NumberUtil;

/**
 * Fetches a user's avatars; they arrive in the user's AppContact, whose change event reloads the
 * grid.
 */
public class HeadIconLoader {
    private final String userId;

    public HeadIconLoader(String userId) {
        this.userId = userId;
    }

    public void load() {
        NetSceneQueue.getInstance().enqueue(new AppContactScene(NumberUtil.toLong(userId)));
    }
}
