/*
 * Hosts the live and video tab: a NoScrollViewPager holds two fragments under text headers.
 * Tapping a header jumps to its page, and each page change recolors the headers, moves the red
 * underline and records the page in currIndex and flag. flag then decides where the edit icon
 * leads: on page 0 to ReleaseVideoActivity, on page 1 to CreateALiveActivity or ApplyZBKActivity,
 * depending on the stored user type. Rotating to landscape hides the header and locks paging, and
 * a popup plus a window-alpha animation dim and restore the screen while the popup is open.
 */
package com.zenmeza.dzdy.activity;

import android.animation.Animator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alvonix.R;
import com.zenmeza.dzdy.adapter.ChatAdatper;
import com.zenmeza.dzdy.fragment.TabLiveFragment2;
import com.zenmeza.dzdy.fragment.TabVideoFragment;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.util.AnimUtil;
import com.zenmeza.dzdy.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 * 直播
 */
public class TabLiveActivity extends FragmentActivity implements View.OnClickListener {

	private TextView tv_live;
	private TextView tv_video;
	private TextView tv_vr;
	private ImageView iv_back;
	private ImageView iv_edit;

	/**
	 * Tab的那个引导线 / 动画图片
	 */
	private View view_line;
	/**
	 * 页卡内容
	 */
	private NoScrollViewPager viewpager;
	private RelativeLayout rl_top;
	/**
	 * 当前页的编号
	 */
	private int currIndex = 0;
	/**
	 * 存放图片的横坐标
	 */
	private int position_one, position_two;// 往二往三滑动的坐标
	boolean type = false;

	private static final long DURATION = 500;
	private static final float START_ALPHA = 0.7f;
	private static final float END_ALPHA = 1f;
	/**
	 * True while page 0 is selected and false on page 1; it starts true to match the initial page,
	 * and onClick reads it to route iv_edit.
	 */
	private boolean flag = true;
	/**
	 * Same two-press rule as the discovery tab, but here a second press within 2000 ms finishes
	 * only this activity.
	 */
	private long mExitTime;

	private PopupWindow mPopupWindow;
	private TextView tv_landscape;
	private TextView tv_portrait;
	private AnimUtil animUtil;
	/**
	 * bgAlpha is the last window alpha applied; bright sets the direction of the next toggleBright
	 * run and flips when each animation ends.
	 */
	private float bgAlpha = 1f;
	private boolean bright = false;

	TabVideoFragment fragment2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_play);
		initView();
		setData();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// A single popup instance is reused; showPop replaces its content view on every call.
		mPopupWindow = new PopupWindow(this);
		animUtil = new AnimUtil();
		viewpager = (NoScrollViewPager) findViewById(R.id.viewpager);
		view_line = (View) findViewById(R.id.view_line);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_edit = (ImageView) findViewById(R.id.iv_edit);
		tv_live = (TextView) findViewById(R.id.tv_live);
		tv_video = (TextView) findViewById(R.id.tv_video);
		tv_vr = (TextView) findViewById(R.id.tv_vr);
		// Starts with page 0's header styled as selected.
		tv_live.setTextColor(getResources().getColor(R.color.black));
		toSetText(tv_live, tv_video);

		// Each header holds the page index it selects, and the pager listener then does all the
		// styling.
		tv_live.setOnClickListener(new MyOnClickListener(0));
		tv_video.setOnClickListener(new MyOnClickListener(1));
		tv_vr.setOnClickListener(new MyOnClickListener(2));

		iv_back.setVisibility(View.GONE);
		iv_edit.setOnClickListener(this);
	}

	/**
	 * 加载数据
	 */
	private void setData() {
		ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();
		Fragment fragment1 = new TabLiveFragment2();
		fragment2 = new TabVideoFragment();
		// List order is page order: TabVideoFragment is page 0 (under tv_live) and
		// TabLiveFragment2 is page 1 (under tv_video).
		fragmentsList.add(fragment2);
		fragmentsList.add(fragment1);

		ChatAdatper mAdapter = new ChatAdatper(
				getSupportFragmentManager(), fragmentsList);
		// A limit of 2 covers both pages, so neither fragment is destroyed when the user pages
		// away from it.
		viewpager.setOffscreenPageLimit(2);
		viewpager.setAdapter(mAdapter);
		viewpager.setCurrentItem(0);
		// The listener is attached after setCurrentItem(0), so the initial selection triggers no
		// callback; that is why initView styles the first header by hand.
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 滑动监听
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			Animation anim = null;
			// Each case styles the newly selected header. The old header is dimmed and a slide is
			// built only when arriving from the other page; for example, going from 1 to 0 slides
			// from position_one back to 0.
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					anim = new TranslateAnimation(position_one, 0, 0, 0);
					tv_video.setTextColor(getResources().getColor(
							R.color.black_light_text));
				}
				tv_live.setTextColor(getResources().getColor(R.color.black));
				toSetText(tv_live, tv_video);
				flag = true;
				iv_edit.setVisibility(View.INVISIBLE);
				break;
			case 1:
				if (currIndex == 0) {
					anim = new TranslateAnimation(0, position_one, 0, 0);
					tv_live.setTextColor(getResources().getColor(
							R.color.black_light_text));
				}
				tv_video.setTextColor(getResources().getColor(R.color.black));
				toSetText(tv_video, tv_live);
				flag = false;
				iv_edit.setVisibility(View.VISIBLE);
				break;
			}
			// Must run after the switch, because the cases compare against the page being left.
			currIndex = arg0;
			anim.setFillAfter(true);
			anim.setDuration(300);
		}
	}

	/**
	 * Selection styling: the checked header gets the red bottom-line background and the other
	 * loses its background.
	 */
	private void toSetText(TextView tv_check, TextView tv_uncheck) {
		tv_check.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bottom_red_line));
		tv_uncheck.setBackgroundDrawable(null);
	}

	/**
	 * 头标点击监听
	 * 
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewpager.setCurrentItem(index);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		if (v.getId() == R.id.iv_edit) {
			// Logged-out users go to pre-login whichever page is shown, with the slide transition
			// applied through the parent activity.
			if (StringUtils.isEmpty(Preference.getUserid())) {
				Intent login_intent = new Intent(TabLiveActivity.this, PreLoginActivity.class);
				startActivity(login_intent);
				// 切换动画
				getParent().overridePendingTransition(R.anim.translate_in_right, R.anim.translate_out_left);
			} else {
				if (!flag) {
					// Stored user types "4" and "2" may create a live room with category 1; any
					// other type goes to ApplyZBKActivity.
					if (Preference.getUserType().equals("4") || Preference.getUserType().equals("2")){
						intent.setClass(TabLiveActivity.this, CreateALiveActivity.class);
						intent.putExtra("category", 1);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.translate_in_right, R.anim.translate_out_left);
					} else {
						//未申请主播
						intent.setClass(TabLiveActivity.this, ApplyZBKActivity.class);
						startActivity(intent);
					}
				} else {
					intent.setClass(TabLiveActivity.this, ReleaseVideoActivity.class);
					startActivity(intent);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape hides the header row and the indicator and disables swiping, so the pager
		// stays on the current page; portrait restores all three.
		if (!ScreenSizeUtil.isScreenOriatationPortrait(this)) {
			rl_top.setVisibility(View.GONE);
			view_line.setVisibility(View.GONE);
			viewpager.setNoScroll(true);
		} else {
			rl_top.setVisibility(View.VISIBLE);
			view_line.setVisibility(View.VISIBLE);
			viewpager.setNoScroll(false);
		}
	}

	// 按两次返回键退出应用
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键退出
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 显示popwindow
	 */
	private void showPop() {

		// The layout is inflated again on each call, so tv_landscape and tv_portrait are looked up
		// and bound to this activity afterwards.
		mPopupWindow.setContentView(LayoutInflater.from(this).inflate(
				R.layout.pop_add, null));
		mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null transparent background together with outside-touchable lets a tap outside the
		// popup dismiss it.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow.setAnimationStyle(R.style.pop_add);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// Anchored below iv_edit and shifted 100 px to the left.
		mPopupWindow.showAsDropDown(iv_edit, -100, 0);
		// Dismissing the popup runs toggleBright, so the window alpha animates back the other way.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				toggleBright();
			}
		});
		tv_landscape = (TextView) mPopupWindow.getContentView().findViewById(
				R.id.tv_landscape);
		tv_portrait = (TextView) mPopupWindow.getContentView().findViewById(
				R.id.tv_portrait);
		tv_landscape.setOnClickListener(this);
		tv_portrait.setOnClickListener(this);
	}

	/**
	 * Runs one animation from START_ALPHA to END_ALPHA over DURATION ms and turns each value into
	 * a window alpha according to bright.
	 */
	private void toggleBright() {
		animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
		animUtil.addUpdateListener(new AnimUtil.UpdateListener() {

			@Override
			public void progress(float progress) {
				// If progress runs from 0.7 to 1: with bright false the alpha is 1.7 − progress
				// and goes from 1.0 to 0.7 (for example, 0.8 gives 0.9); with bright true it
				// follows progress up to 1.0.
				float temp = bright ? progress : START_ALPHA + END_ALPHA - progress;
				bgAlpha = temp;
				backgroundAlpha(bgAlpha);
			}

		});

		animUtil.addEndListner(new AnimUtil.EndListener() {

			@Override
			public void endUpdate(Animator animator) {
				// Flipping at the end rather than the start makes the next call animate in the
				// opposite direction.
				bright = !bright;
			}
		});

		animUtil.startAnimator();
	}

	/**
	 * Alpha applies to the whole window; the change takes effect only when the edited LayoutParams
	 * are written back with setAttributes.
	 */
	private void backgroundAlpha(float f) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
}
