/*
 * Shows the collection screen: a title bar whose back view finishes the activity, and a container
 * holding the collected-articles list. The fragment is added only on the first creation; after a
 * recreation the fragment manager restores the existing one, and adding another would stack a
 * duplicate list in the container.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alvonix.R;
import com.zenmeza.dzdy.fragment.CollectListFragment;

/**
 * My collection: the collected articles (CollectListFragment).
 */
public class CollectActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_collect;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((android.widget.TextView) findViewById(R.id.tv_title)).setText("我的收藏");
        if (savedInstanceState == null) {
            CollectListFragment fragment = new CollectListFragment();
            // The list loads in setUserVisibleHint (BaseF), as the pages of a pager do.
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_collect_container, fragment).commit();
        }
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
        // The activity is the click listener, so the back click reaches onViewClick.
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
