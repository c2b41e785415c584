package com.zenmeza.dzdy.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * The ranking screens' pages of fragments: a ChatAdatper. The screens make a new adapter with new
 * fragments when their month changes, so each fragment is its own item and is not swapped for an
 * earlier one at the same position.
 */
public class NewsFragmentPagerAdapter extends ChatAdatper {

    private final List<? extends Fragment> fragments;

    public NewsFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, fragments);
        this.fragments = new java.util.ArrayList<>(fragments);
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }
}
