package com.zenmeza.dzdy.fragment;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * A person's lives on the older person pages, which give the person's id to the constructor:
 * MyLiveFragment with that id as its "mediaid".
 */
public class ZBKLiveFragment extends MyLiveFragment {

    public ZBKLiveFragment() {
    }

    public ZBKLiveFragment(String mediaid) {
        Bundle bundle = new Bundle();
        bundle.putLong("mediaid", TextUtils.isEmpty(mediaid) ? 0 : Long.parseLong(mediaid));
        setArguments(bundle);
    }
}
