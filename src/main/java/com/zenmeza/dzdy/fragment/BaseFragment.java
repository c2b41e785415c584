/*
 * Builds each list page's root view once and keeps it for the fragment's whole life. The first
 * onCreateView calls initView and then initData; later calls hand back the same view, so a page's
 * data is loaded only once per instance.
 */
package com.zenmeza.dzdy.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the list pages: initView builds the page once, initData loads it once the page exists.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    private View mRootView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set here because onAttach runs before onCreateView, so initView and initData can already
        // use mContext.
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a later call the cached view may still hang under its previous container; a View can
        // have only one parent, so it is detached before being returned.
        if (mRootView == null) {
            mRootView = initView();
            initData();
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    public abstract View initView();

    public abstract void initData();
}
