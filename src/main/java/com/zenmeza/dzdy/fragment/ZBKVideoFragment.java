package com.zenmeza.dzdy.fragment;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * A person's videos on the older person pages, which give the person's id to the constructor:
 * MyVideoFragment with that id as its "mediaid".
 */
public class ZBKVideoFragment extends MyVideoFragment {

    public ZBKVideoFragment() {
    }

    public ZBKVideoFragment(String mediaid) {
        Bundle bundle = new Bundle();
        bundle.putLong("mediaid", TextUtils.isEmpty(mediaid) ? 0 : Long.parseLong(mediaid));
        setArguments(bundle);
    }
}
