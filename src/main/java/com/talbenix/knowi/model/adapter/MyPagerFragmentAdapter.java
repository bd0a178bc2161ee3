package com.talbenix.knowi.model.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments. behavior 0 is the support library's only mode (user
 * visible hint), so it needs no handling here.
 */
public class MyPagerFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    public MyPagerFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList, int behavior) {
        super(fm);
        this.fragmentList = fragmentList;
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
