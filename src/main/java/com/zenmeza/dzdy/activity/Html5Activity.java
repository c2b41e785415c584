/*
 * Shows a fixed mobile web page in a WebView created in code and added to a frame layout, with a
 * seek bar following load progress. Back walks the web history, and two quick presses reload the
 * start page and wipe its history. With no history left, a second press within 2000 ms closes the
 * screen. onDestroy blanks the view, detaches it and destroys it.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.alvonix.R;
import com.zenmeza.dzdy.view.Html5WebView;

public class Html5Activity extends BaseActivity {
	private Html5WebView mWebView;
	private SeekBar mSeekBar;
	private long mOldTime;
	private String mUrl = "https://m.dcdapp.com/motor/m/brand/index?theme=content&zt=tiantianqiche_series";
	private FrameLayout mLayout;
	/**
	 * Set by a quick double back. The chrome client resets it and clears history once the reload
	 * reaches 100%.
	 */
	private boolean mClearHistoryOnLoad;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_web;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mLayout = (FrameLayout) findViewById(R.id.web_layout);
		mSeekBar = (SeekBar) findViewById(R.id.web_sbr);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mWebView = new Html5WebView(getApplicationContext());
		mWebView.setLayoutParams(params);
		mLayout.addView(mWebView);
		mWebView.setWebChromeClient(new Html5WebChromeClient());
		mWebView.loadUrl(mUrl);
	}

	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {
		
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void onViewClick(View v) {
	}
	
	class Html5WebChromeClient extends Html5WebView.BaseWebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			mSeekBar.setProgress(newProgress);
			if (newProgress == 100 && mClearHistoryOnLoad) {
				mClearHistoryOnLoad = false;
				view.clearHistory();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// mOldTime is stamped on every back press. With history, presses 1000 ms apart reload the
		// start page; without history, a press within 2000 ms of the last one finishes the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				long newTime = System.currentTimeMillis();
				if (newTime - mOldTime < 1500) {// 1.5秒内连续点back返回到首页
					mClearHistoryOnLoad = true;
					mWebView.loadUrl(mUrl);
				}else {
					mWebView.goBack(); // goBack()表示返回WebView的上一页面
				}
			} else {
				if ((System.currentTimeMillis() - mOldTime) > 2000) {
					Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				} else {
					finish();
				}
			}
			mOldTime = System.currentTimeMillis();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		if(mWebView != null){
			// The page is blanked and its history cleared, and the view is detached from its
			// parent before destroy() so nothing in the layout still refers to it.
			mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			mWebView.clearHistory();
			((ViewGroup)mWebView.getParent()).removeView(mWebView);
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}

}
