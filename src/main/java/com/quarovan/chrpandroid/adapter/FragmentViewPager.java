/*
 * Pages over a fixed list of fragments, returning the list entry at each position. It records in
 * currentFragment whichever fragment the pager reports as its primary page.
 */
package com.quarovan.chrpandroid.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentViewPager extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    public FragmentViewPager(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    public Fragment currentFragment;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Set before the superclass call on every setPrimaryItem, so currentFragment tracks the
        // page in view; it stays null until the pager first calls this.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
