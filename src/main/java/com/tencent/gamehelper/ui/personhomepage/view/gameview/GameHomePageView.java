package com.tencent.gamehelper.ui.personhomepage.view.gameview;

import android.app.Activity;
import android.content.Context;

import com.tencent.gamehelper.ui.personhomepage.view.commonview.CommonHomePageView;

/**
 * The home page rows of game 10013: those of any game's page.
 */
public class GameHomePageView extends CommonHomePageView {

    public GameHomePageView(Context context, Activity activity, int pageType) {
        super(context, activity, pageType);
    }
}
