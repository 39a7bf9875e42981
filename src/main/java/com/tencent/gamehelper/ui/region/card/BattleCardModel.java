/*
 * Sends user-card and add-friend requests through the shared net scene queue. Each request gets a
 * callback tagged with its NBScene, so the presenter's dispatchNetResult can tell which reply
 * arrived. Error type, code, message, response JSON and scene object are passed on unchanged.
 */
package com.tencent.gamehelper.ui.region.card;

import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.UserCardScene;

import org.json.JSONObject;

public class BattleCardModel {

    private BaseBattleCardPresenter presenter;

    public BattleCardModel(BaseBattleCardPresenter presenter){
        this.presenter = presenter;
    }

    public void requestUserCard(long userId,int gameId){
        UserCardScene scene = new UserCardScene(userId,gameId);
        scene.setCallback(new NetCallback(NBScene.USER_CARD));
        NetSceneQueue.getInstance().enqueue(scene);
    }

    public void requestAddFriend(long userId, long groupId, long friendSource) {
        // The user id is sent as a string. The friend flag is set only when both group id and
        // source are positive, so (0, 0) leaves it unset.
        AddFriendScene scene = new AddFriendScene(userId + "", groupId, friendSource, -1);
        scene.setCallback(new NetCallback(NBScene.ADD_FRIEND));
        if (groupId > 0 && friendSource > 0) {
            scene.setFriendFlag(true);
        }
        NetSceneQueue.getInstance().enqueue(scene);
    }

    public enum NBScene{
        USER_CARD,
        ADD_FRIEND
    }

    /**
     * An inner class, so every reply goes to the presenter of the model that sent the request.
     */
    private class NetCallback implements NetSceneCallback{
        private NBScene scene;
        public NetCallback(NBScene scene){
            this.scene = scene;
        }
        @Override
        public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseJson, Object sceneObj) {
            presenter.dispatchNetResult(errType,errCode,errMsg,responseJson,sceneObj,scene);
        }
    }
}
