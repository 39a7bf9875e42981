/*
 * Supplies shared list rows for a person home page and picks, by page type, which home page view
 * subclass to create. createView compares the page type with fixed numbers and builds the matching
 * subclass, and any other value gets CommonHomePageView, so it never returns null. Callers then
 * inject the hosting fragment, presenter, user ids and lock flag through the setters. getItemView
 * builds rows for four shared view type codes. Its codes 9 and 12 call into the fragment, so
 * setFragment must run before those rows are requested.
 */
package com.tencent.gamehelper.ui.personhomepage.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.presenter.BaseHomePagePresenter;
import com.tencent.gamehelper.ui.personhomepage.view.commonview.BaseRoleCardFragment;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.xw.R;

public class BaseHomePageView implements HomePageBaseFragment.RoleCardProvider {

    protected int viewType;
    protected HomePageBaseFragment fragment;
    protected BaseHomePagePresenter presenter;
    protected long userId, targetUserId;
    protected BaseRoleCardFragment roleCardFragment;
    protected Context context;
    protected Activity activity;
    protected boolean locked;
    protected int pageType;

    public BaseHomePageView(Context context, Activity activity, int pageType) {
        this.context = context;
        this.activity = activity;
        this.pageType = pageType;
    }

    /**
     * Inflates a layout only when convertView is null and otherwise reuses the recycled row as it
     * is. Any view type not listed here falls through and returns convertView unchanged, which may
     * be null.
     */
    public View getItemView(int viewType, int position, View convertView, ViewGroup parent) {
        switch (viewType) {
            case 8:
                if(convertView == null)
                    convertView = LayoutInflater.from(context).inflate(R.layout.loading_foot, parent, false);
                break;
            case 9:
                if(convertView == null)
                    convertView = LayoutInflater.from(context).inflate(R.layout.home_page_empty_view, parent, false);
                // The click listener is set on every call, so reused and newly inflated rows both
                // route the button to the fragment.
                ViewUtils.findView(convertView, R.id.binding_role_btn).setOnClickListener(fragment);
                break;
            case 12:
                if(convertView == null)
                    convertView = LayoutInflater.from(context).inflate(R.layout.home_page_transparent_view, parent, false);
                // Height is reapplied on every bind, so a recycled row follows the fragment's
                // current transparent height. Example: a height of 600 sets the row's layout
                // height to 600 px.
                int height = fragment.getTransparentHeight();
                ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
                // Layout params can be null on the view, and then the resize is skipped and the
                // row keeps its inflated height.
                if (layoutParams != null) {
                    layoutParams.height = height;
                    convertView.setLayoutParams(layoutParams);
                }
                break;
            case 27:
                if (convertView == null)
                    convertView = LayoutInflater.from(context).inflate(R.layout.smoba_listview_footer_item, parent, false);
                break;
        }
        return convertView;
    }

    /**
     * The base version has no extra view and always returns null.
     */
    public View getExtraView(int viewType, View convertView, ViewGroup parent) {
        return null;
    }

    public int getPageType() {
        return pageType;
    }

    @Override
    public BaseRoleCardFragment getRoleCardFragment() {
        return roleCardFragment;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setPresenter(BaseHomePagePresenter presenter) {
        this.presenter = presenter;
    }

    public void setUserIds(long userId, long targetUserId) {
        this.userId = userId;
        this.targetUserId = targetUserId;
    }

    public void setFragment(HomePageBaseFragment fragment) {
        this.fragment = fragment;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Matching is by exact page type. Any unlisted value, including zero or a negative number,
     * falls to the final else branch.
     */
    public static BaseHomePageView createView(Context context, Activity activity, int pageType) {
        BaseHomePageView homePageView = null;
        if(pageType == 20001) {
            homePageView = new com.tencent.gamehelper.ui.personhomepage.view.smobaview.SmobaHomePageView(context, activity, pageType);
        } else if (pageType == 10012) {
            homePageView = new com.tencent.gamehelper.ui.personhomepage.view.nzview.NzHomePageView(context, activity, pageType);
        } else if (pageType == 20003) {
            homePageView = new com.tencent.gamehelper.ui.personhomepage.view.cfmview.CfmHomePageView(context, activity, pageType);
        } else if (pageType == 10014) {
            homePageView = new com.tencent.gamehelper.ui.personhomepage.view.dnfview.DnfHomePageView(context, activity, pageType);
        } else if (pageType == 10013) {
            homePageView = new com.tencent.gamehelper.ui.personhomepage.view.gameview.GameHomePageView(context, activity, pageType);
        } else if (pageType == 10020) {
            homePageView = new com.tencent.gamehelper.ui.personhomepage.xw.XWHomePageAdapter(context, activity, pageType);
        }  else {
            homePageView = new com.tencent.gamehelper.ui.personhomepage.view.commonview.CommonHomePageView(context, activity, pageType);
        }
        return homePageView;
    }
}
