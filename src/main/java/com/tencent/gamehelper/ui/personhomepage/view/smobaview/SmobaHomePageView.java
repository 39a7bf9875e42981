package com.tencent.gamehelper.ui.personhomepage.view.smobaview;

import android.app.Activity;
import android.content.Context;

import com.tencent.gamehelper.ui.personhomepage.view.commonview.CommonHomePageView;

/**
 * The home page rows of game 20001: those of any game's page.
 */
public class SmobaHomePageView extends CommonHomePageView {

    public SmobaHomePageView(Context context, Activity activity, int pageType) {
        super(context, activity, pageType);
    }
}
