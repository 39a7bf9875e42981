package com.tencent.gamehelper.ui.personhomepage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * One page of role cards per game tab of the homepage.
 */
public class RoleCardPagerAdapter extends FragmentStatePagerAdapter {
    private final PersonalHomePageFragment f;

    public RoleCardPagerAdapter(PersonalHomePageFragment f, FragmentManager fm) {
        super(fm);
        this.f = f;
    }

    @Override
    public int getCount() {
        return f.gameIds.size();
    }

    @Override
    public Fragment getItem(int position) {
        return RoleCardListFragment.newInstance(f.userId + "", f.gameIds.get(position), null, true, f, f.relationState == 0);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
