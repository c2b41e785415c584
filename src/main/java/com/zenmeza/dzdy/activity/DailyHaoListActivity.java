/*
 * Shows two fragment pages in a ViewPager under two tab labels. Clicking a label selects its page.
 * Selecting a page, by swipe or by click, recolors both labels and moves the red underline
 * background to the selected one. currIndex holds the previously selected page, so onPageSelected
 * can tell which way the selection moved.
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
import com.zenmeza.dzdy.adapter.DailyAdapter;
import com.zenmeza.dzdy.fragment.DailyHaoListFragment;
import com.zenmeza.dzdy.fragment.DailyHaoListFragment1;

import java.util.ArrayList;

public class DailyHaoListActivity extends FragmentActivity implements
		View.OnClickListener {

	DailyAdapter adapter;
	ImageView iv_back, iv_edit;
	boolean type = false;
	private TextView tv_live, tv_video;
	private ViewPager viewpager;
	private boolean flag = true;
	private int position_one, currIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_hao);
		initView();
		setData();
	}

	private void initView() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_live = (TextView) findViewById(R.id.tv_live);
		tv_video = (TextView) findViewById(R.id.tv_video);
		tv_live.setTextColor(getResources().getColor(R.color.black));
		// The initial look matches page 0, which setData selects.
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
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		DailyHaoListFragment daily = new DailyHaoListFragment();
		DailyHaoListFragment1 daily1 = new DailyHaoListFragment1();
		list.add(daily);
		list.add(daily1);
		ChatAdatper adapter = new ChatAdatper(getSupportFragmentManager(), list);
		// With two pages, a limit of 2 keeps both fragments alive when switching.
		viewpager.setOffscreenPageLimit(2);
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(0);
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * tv1 gets the underline background and tv2 loses it.
	 */
	private void toSetText(TextView tv1, TextView tv2) {
		tv1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bottom_red_line));
		tv2.setBackgroundDrawable(null);
	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * Page this label selects, fixed at construction: 0 for tv_live, 1 for tv_video.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			// Changing the page triggers onPageSelected, which updates the labels.
			viewpager.setCurrentItem(index);
		}
	};

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * The previous label is greyed only when currIndex differs from position; e.g. going from
		 * 1 to 0 builds a TranslateAnimation from position_one to 0 and greys tv_video. The
		 * selected label is always made black and underlined.
		 */
		public void onPageSelected(int position) {
			Animation animation = null;
			switch (position) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(position_one, 0, 0, 0);
					tv_video.setTextColor(getResources().getColor(
							R.color.black_light_text));
				}
				tv_live.setTextColor(getResources().getColor(R.color.black));
				toSetText(tv_live, tv_video);
				// flag is true while the first page is selected and false on the second.
				flag = true;
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_one, 0, 0);
					tv_live.setTextColor(getResources().getColor(
							R.color.black_light_text));
				}
				tv_video.setTextColor(getResources().getColor(R.color.black));
				toSetText(tv_video, tv_live);
				flag = false;
				break;
			}
			// Updated after the switch, so the checks above compare against the previous page.
			currIndex = position;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * The activity's own handler has no body; the tabs and back button use their own listeners.
	 */
	@Override
	public void onClick(View v) {
	}
}
