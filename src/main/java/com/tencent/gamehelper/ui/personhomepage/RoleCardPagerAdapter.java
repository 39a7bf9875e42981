/*
 * Pager adapter that builds one RoleCardListFragment page for each entry of the homepage
 * fragment's gameIds, reading that list live on every call.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * One page of role cards per game tab of the homepage.
 */
public class RoleCardPagerAdapter extends FragmentStatePagerAdapter {
    private final PersonalHomePageFragment fragment;

    public RoleCardPagerAdapter(PersonalHomePageFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.gameIds.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each page lists every card of its game (no roleIds) with role info shown. The homepage
        // fragment is the listener, and own-card clicks are enabled only when relationState is 0.
        return RoleCardListFragment.newInstance(fragment.userId + "", fragment.gameIds.get(position), null, true, fragment, fragment.relationState == 0);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so new gameIds or
        // a new role picture show up.
        return POSITION_NONE;
    }
}
