/*
 * Turns a list of fragments into ViewPager pages, one page per list entry, in list order.
 */
package com.zenmeza.dzdy.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments. The pages hear setUserVisibleHint, which their lazy loading waits for.
 */
public class ChatAdatper extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;

    public ChatAdatper(FragmentManager fm, List<? extends Fragment> fragments) {
        // With this behaviour the pager calls setUserVisibleHint on the pages as the shown page
        // changes.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        // Held by reference, so the count and the pages follow the caller's list.
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
