package com.zenmeza.dzdy.fragment;

import android.os.Bundle;

/**
 * 好评榜: the praise ranking of one category (argument "infoid"), RankCarFragment's type 2.
 */
public class GoodCarFragment extends RankCarFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getArguments().putInt("type", 2);
        super.onCreate(savedInstanceState);
    }
}
