/*
 * Shows two fragment pages in a ViewPager, the followed list first and the fans list second, with
 * two tab labels above them. Tapping a label selects its page through MyOnClickListener. Every
 * page change, by tap or swipe, goes through MyOnPageChangeListener, which recolours the labels,
 * moves the red underline background and records currIndex. initView runs before setData because
 * setData uses the viewpager that initView looks up.
 */
package com.zenmeza.dzdy.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alvonix.R;
import com.zenmeza.dzdy.adapter.ChatAdatper;
import com.zenmeza.dzdy.fragment.MyAttentionListFragment;
import com.zenmeza.dzdy.fragment.MyFansListFragment;

import java.util.ArrayList;

public class AttentionActivity extends FragmentActivity {

    private TextView tv_live, tv_video;

    private int position_one;

    /**
     * Index of the last selected page, used by onPageSelected to tell which page the change came
     * from; it starts at 0 to match setCurrentItem(0).
     */
    private int currIndex = 0;

    private ImageView iv_back;

    private ViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        initView();
        setData();
    }

    private void initView() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_live = (TextView) findViewById(R.id.tv_live);
        tv_video = (TextView) findViewById(R.id.tv_video);

        // The starting look matches page 0: the first label is dark and underlined and the second
        // is cleared.
        tv_live.setTextColor(getResources().getColor(R.color.black));
        toSetText(tv_live, tv_video);
        tv_live.setOnClickListener(new MyOnClickListener(0));
        tv_video.setOnClickListener(new MyOnClickListener(1));

        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setData() {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        MyAttentionListFragment attentionFragment = new MyAttentionListFragment();
        MyFansListFragment fansFragment = new MyFansListFragment();

        fragments.add(attentionFragment);//我关注的人
        fragments.add(fansFragment);//我的粉丝
        ChatAdatper chatAdatper = new ChatAdatper(getSupportFragmentManager(), fragments);
        // A limit of 2 covers both pages, so neither fragment is torn down while the other is
        // shown.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setAdapter(chatAdatper);
        viewpager.setCurrentItem(0);
        // The listener is registered after setCurrentItem(0), so the initial selection does not
        // run onPageSelected; initView already set that look.
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
    }


    /**
     * Gives the first label the red underline background and clears the second's; callers pass the
     * selected label first.
     */
    private void toSetText(TextView textview_one, TextView textview_two) {
        textview_one.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.bottom_red_line));
        textview_two.setBackgroundDrawable(null);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int index) {
            Animation animation = null;
            switch (index) {
                case 0:
                    // 当前为页卡2 滑向页卡1
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(
                                position_one, 0, 0, 0);
                        tv_video.setTextColor(getResources().getColor(R.color.black_light_text));// 设置根据位置设置上方文字提示的颜色

                    }
                    tv_live.setTextColor(getResources().getColor(R.color.black));// 设置根据位置设置上方文字提示的颜色
                    toSetText(tv_live, tv_video);

                    break;
                case 1:
                    // 当前为页卡1 滑向页卡2
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(
                                0, position_one, 0, 0);// 设置动画从当前位置滑动到position_one
                        tv_live.setTextColor(getResources().getColor(R.color.black_light_text));// 设置根据位置设置上方文字提示的颜色
                    }
                    tv_video.setTextColor(getResources().getColor(R.color.black));// 设置根据位置设置上方文字提示的颜色
                    toSetText(tv_video, tv_live);
                    break;
            }
            // Stored after the checks above so that the next change compares against this page.
            currIndex = index;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

    /**
     * Each label gets its own instance holding the page index it selects; the resulting page
     * change then reaches MyOnPageChangeListener.
     */
    public class MyOnClickListener implements View.OnClickListener {

        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            viewpager.setCurrentItem(index);
        }
    }

}
