package com.tencent.gamehelper.ui.personhomepage.view.cfmview;

import android.app.Activity;
import android.content.Context;

import com.tencent.gamehelper.ui.personhomepage.view.commonview.CommonHomePageView;

/**
 * The home page rows of game 20003: those of any game's page.
 */
public class CfmHomePageView extends CommonHomePageView {

    public CfmHomePageView(Context context, Activity activity, int pageType) {
        super(context, activity, pageType);
    }
}
