/*
 * Adds page titles to ChatAdatper's pages so a TabLayout can label its tabs.
 */
package com.zenmeza.dzdy.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Pages of fragments with their titles, for a TabLayout.
 */
public class MyPagerAdapter extends ChatAdatper {

    private final List<String> titles;

    public MyPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles is read at the same position as the fragments, so it needs at least as many
        // entries as there are pages.
        return titles.get(position);
    }
}
