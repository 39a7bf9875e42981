package com.tencent.gamehelper.ui.personhomepage.view.nzview;

import android.app.Activity;
import android.content.Context;

import com.tencent.gamehelper.ui.personhomepage.view.commonview.CommonHomePageView;

/**
 * The home page rows of game 10012: those of any game's page.
 */
public class NzHomePageView extends CommonHomePageView {

    public NzHomePageView(Context context, Activity activity, int pageType) {
        super(context, activity, pageType);
    }
}
