/*
 * Starts the activity class that a HeroEntity names, inside this app's package, passing along the
 * game's id. It does nothing when no class name is given.
 */
package com.tencent.gamehelper.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.gamehelper.entity.HeroEntity;
import com.tencent.gamehelper.model.GameItem;

/**
 * Opens what a moment's button names: the app's screen given by the entity.
 */
public class GameOpener {
    public static void open(Context context, GameItem game, HeroEntity hero) {
        if (hero == null || TextUtils.isEmpty(hero.activityName)) {
            return;
        }
        // setClassName with a context looks the class up in this app's own package.
        Intent intent = new Intent().setClassName(context, hero.activityName);
        // NEW_TASK lets a context that is not an activity start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // gameId is 0 when no game is given.
        intent.putExtra("gameId", game == null ? 0 : game.f_gameId);
        context.startActivity(intent);
    }
}
