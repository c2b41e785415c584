package com.zenmeza.dzdy.adapter;

import androidx.fragment.app.FragmentManager;

import com.zenmeza.dzdy.fragment.HeaderViewPagerFragment;

import java.util.List;

/**
 * The pages under a scrolling header (HeaderViewPager), one HeaderViewPagerFragment each.
 */
public class ScrollPagerAdatper extends ChatAdatper {

    public ScrollPagerAdatper(FragmentManager fm, List<? extends HeaderViewPagerFragment> fragments) {
        super(fm, fragments);
    }
}
