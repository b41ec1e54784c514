/*
 * Serves a fixed list of fragments to a ViewPager and their titles to a TabLayout, reading both
 * lists by the page index.
 */
package com.mibelix.ldqb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面和对应的标题（TabLayout 用），两张表按下标对应；没有标题的页面标题为 null。
 */
public class FragmentVpAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;
    private List<String> titleList;

    public FragmentVpAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        // Keeps the caller's lists by reference; getCount reads fragmentList's current size on
        // every call.
        this.fragmentList = fragmentList;
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // E.g. with two titles, position 2 gets a null title instead of an
        // IndexOutOfBoundsException.
        return position < titleList.size() ? titleList.get(position) : null;
    }
}
