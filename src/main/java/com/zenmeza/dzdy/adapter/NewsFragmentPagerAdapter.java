package com.zenmeza.dzdy.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * The ranking screens' pages of fragments: a ChatAdatper.
 */
public class NewsFragmentPagerAdapter extends ChatAdatper {

    public NewsFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, fragments);
    }
}
