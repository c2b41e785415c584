/*
 * Hosts a live tab and a video tab in a NoScrollViewPager driven by a TabLayout, and relays
 * activity events to the video tab's player. onPause, onResume, onDestroy, page selection and
 * configuration changes each forward to fragment2.player when it is not null. The back key leaves
 * fullscreen in landscape and needs two presses within 2000 ms to exit in portrait. Landscape also
 * hides the top bar and sets the pager's no-scroll flag.
 */
package com.zenmeza.dzdy.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alvonix.R;
import com.google.android.material.tabs.TabLayout;
import com.zenmeza.dzdy.adapter.MyPagerAdapter;
import com.zenmeza.dzdy.fragment.TabLiveFragment;
import com.zenmeza.dzdy.fragment.TabVideoFragment;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.util.TabIndicatorUtils;
import com.zenmeza.dzdy.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * TabLayout
 */
public class TabFragmentVPActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {
    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    private RelativeLayout rl_top;
    private List<String> titles = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Kept as a field because the lifecycle, key, page and configuration callbacks reach its
     * player; it is created in onCreate, so those callbacks assume it exists.
     */
    TabVideoFragment fragment2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_vp);
        initView();
    }

    private void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tablayout);
        mViewPager = (NoScrollViewPager) findViewById(R.id.vp);
        rl_top = findViewById(R.id.rl_top);

        mViewPager.addOnPageChangeListener(this);

        titles.add("直播");
        titles.add("视频");

        TabLiveFragment fragment1 = new TabLiveFragment();
        fragment2 = new TabVideoFragment();
        mFragmentList.add(fragment1);
        mFragmentList.add(fragment2);

        // The adapter receives both lists, and each title is added in the same order as its
        // fragment, so keep the two lists aligned when adding tabs.
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragmentList, titles));

        mTabLayout.setupWithViewPager(mViewPager);

        TabIndicatorUtils.setTabWidth(mTabLayout, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fragment2.player != null) {
            fragment2.player.onTestPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fragment2.player != null) {
            fragment2.player.onDestroy();
        }
    }

    //返回键：横屏时退出全屏，竖屏时连按两次退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 非竖屏时
            if (!ScreenSizeUtil.isScreenOriatationPortrait(this)) {
                // In landscape the key toggles the player's fullscreen instead of leaving, and the
                // key is consumed even when there is no player.
                if (fragment2.player != null) {
                    fragment2.player.getPlayer().toggleFullScreen();
                }
                return true;
            } else {
                // mExitTime starts at 0, so the first press always shows the hint. A second press
                // within 2000 ms finishes the activity, while one 2500 ms later shows the hint
                // again and restarts the window.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key is consumed so it has no effect on this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Time of the last back press that showed the exit hint.
     */
    private long mExitTime;


    @Override
    protected void onResume() {
        super.onResume();
        if (fragment2.player != null) {
            fragment2.player.onResume();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any page selection, including a move to the video tab, pauses the player.
        if (fragment2.player != null) {
            fragment2.player.onTestPause();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (fragment2.player != null) {
            fragment2.player.onConfigurationChanged(newConfig);//根据新的横竖屏状态设置布局
        }
        // Landscape hides the top bar and sets the pager's no-scroll flag; portrait restores both.
        // This runs after the player has already adjusted its own layout.
        if (!ScreenSizeUtil.isScreenOriatationPortrait(this)) {//横屏时移除标题栏
            rl_top.setVisibility(View.GONE);
            mViewPager.setNoScroll(true);
        } else {//加入标题栏
            rl_top.setVisibility(View.VISIBLE);
            mViewPager.setNoScroll(false);
        }
    }
}
