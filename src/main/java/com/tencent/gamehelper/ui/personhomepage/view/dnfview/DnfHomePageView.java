package com.tencent.gamehelper.ui.personhomepage.view.dnfview;

import android.app.Activity;
import android.content.Context;

import com.tencent.gamehelper.ui.personhomepage.view.commonview.CommonHomePageView;

/**
 * The home page rows of game 10014: those of any game's page.
 */
public class DnfHomePageView extends CommonHomePageView {

    public DnfHomePageView(Context context, Activity activity, int pageType) {
        super(context, activity, pageType);
    }
}
