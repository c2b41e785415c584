/*
 * Builds a car-choosing screen whose ViewPager holds a single TabCarFragment, with header labels
 * that switch pages and two entries that open other screens. onCreate sets the layout, then
 * initView finds the views, highlights the first label and attaches listeners, and setData builds
 * the pager and its page listener. The label listeners (MyOnClickListener) move the pager, and
 * MyOnPageChangeListener restyles the labels when a page is selected. The back key must be pressed
 * twice within two seconds to close the screen.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alvonix.R;
import com.zenmeza.dzdy.adapter.ChatAdatper;
import com.zenmeza.dzdy.fragment.TabCarFragment;

import java.util.ArrayList;

/**
 * 选车Activity
 */
public class TabSelectCarActivity extends FragmentActivity implements
		View.OnClickListener {
	private ViewPager viewpager;
	private TextView tv_pp_xc, tv_live, tv_video, tv_vr;
	private RelativeLayout rl_search;
	private Handler mHandler;
	private boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because every findViewById there looks in it.
		setContentView(R.layout.tab_activity_select_car);
		mHandler = new Handler();
		// initView runs before setData because setData uses the viewpager field that initView
		// assigns.
		initView();
		setData();
	}

	/**
	 * Time of the last back press that showed the toast; it starts at 0, so the first press always
	 * shows the toast.
	 */
	private long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a press at time t shows the toast; a press at t+1500 ms gives 1500, which
			// is not above 2000, so the screen finishes; a press at t+2500 ms shows the toast
			// again and resets the timer.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// Returning true consumes the key, so the default back handling does not also close
			// the activity.
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu key is consumed and does nothing.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		tv_pp_xc = (TextView) findViewById(R.id.tv_pp_xc);
		tv_live = (TextView) findViewById(R.id.tv_live);
		tv_video = (TextView) findViewById(R.id.tv_video);
		tv_vr = (TextView) findViewById(R.id.tv_vr);
		rl_search = (RelativeLayout) findViewById(R.id.rl_search);

		// Initial styling for page 0: the live label is black and gets the underline, and the
		// video label's background is cleared.
		tv_live.setTextColor(getResources().getColor(R.color.black));
		toSetText(tv_live, tv_video);
		// Each label's index is the pager position it moves to when tapped.
		tv_live.setOnClickListener(new MyOnClickListener(0));
		tv_video.setOnClickListener(new MyOnClickListener(1));
		tv_vr.setOnClickListener(new MyOnClickListener(2));
		// These two views are handled by the activity's own onClick, which picks the target screen
		// by view id.
		tv_pp_xc.setOnClickListener(this);
		rl_search.setOnClickListener(this);

	}

	/**
	 * 填充数据
	 */
	private void setData() {
		ArrayList<Fragment> ff = new ArrayList<Fragment>();
		TabCarFragment lssf = new TabCarFragment();
		Bundle bundle = new Bundle();
		// The only page gets the argument "type" set to "2".
		bundle.putString("type", "2");
		lssf.setArguments(bundle);
		ff.add(lssf);
		ChatAdatper adatper = new ChatAdatper(getSupportFragmentManager(), ff);
		// Keeps one page on each side of the current one alive instead of destroying it.
		viewpager.setOffscreenPageLimit(1);
		viewpager.setAdapter(adatper);
		viewpager.setCurrentItem(0);
		// The listener is attached after setCurrentItem(0), and the styling for page 0 is already
		// applied in initView.
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * 给当前TextView设置底部下划线
	 *
	 * @param curreTextView
	 * @param noCurrentTextView
	 */
	private void toSetText(TextView curreTextView, TextView noCurrentTextView) {

		// The current label gets the red underline drawable as its background, and the other
		// label's background is removed.
		curreTextView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bottom_red_line));
		noCurrentTextView.setBackgroundDrawable(null);
	}

	/**
	 * ViewPager的滑动事件
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * For page 0, the live label is made black and underlined again; when the previous page
		 * was 1, a horizontal translate from position_one back to 0 is also built and the video
		 * label is dimmed.
		 */
		public void onPageSelected(int position) {
			Animation animation = null;
			if (position == 0) {
				if (currIndex == 1) {
					animation = new TranslateAnimation(position_one, 0, 0, 0);
					tv_video.setTextColor(getResources().getColor(
							R.color.black_light_text));
				}

				tv_live.setTextColor(getResources().getColor(R.color.black));
				toSetText(tv_live, tv_video);
				flag = true;
			}
			// Records the selected page so the next selection knows which page it is leaving.
			currIndex = position;
			animation.setFillAfter(true);
			animation.setDuration(300);
		}

		public void onPageScrollStateChanged(int arg0) {

		}

	}

	/**
	 * Index of the last selected page; it starts at 0 to match setCurrentItem(0).
	 */
	private int currIndex = 0;
	private int position_one;
	private int position_two;
	boolean type = false;

	/**
	 * 标题点击事件
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * Pager position to move to, fixed when the listener is created.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			viewpager.setCurrentItem(index);
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		// The target is chosen by view id; any other id does nothing.
		switch (view.getId()) {
		case R.id.tv_pp_xc:// 品牌选択
			intent.setClass(this, SelectCarActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_search:// 搜索
			intent.setClass(this, SearchCarListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
}
