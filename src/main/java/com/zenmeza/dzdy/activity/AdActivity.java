/*
 * Shows a full-screen splash ad from the "bitmap" URL extra, then opens MainTabActivity after
 * three seconds. Tapping skip opens the main tab at once; tapping the image opens SettingWebView
 * with the "weburl" extra and an "ad" flag. The click handlers clear flag so the timer thread does
 * not launch the main tab a second time. With no intent or no image URL, the main tab opens at
 * once.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alvonix.R;

public class AdActivity extends Activity {
	protected static final String TAG = "AdActivity";
	private ImageView iv_ad_page;
	private ImageView skipAd;
	private String weburl;
	private String url;
	boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to be called before setContentView, or the window feature
		// cannot be applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_ad);

		iv_ad_page = (ImageView) findViewById(R.id.iv_ad_page);
		skipAd = (ImageView) findViewById(R.id.skipAd);

		Intent intent = getIntent();
		if (intent != null) {
			
			weburl = intent.getStringExtra("weburl");
			url = intent.getStringExtra("bitmap");
			Glide.with(this).load(url).into(iv_ad_page);

			if(url != null){
			// 立即跳过
			skipAd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					flag = false;
					Intent intent = new Intent(AdActivity.this, MainTabActivity.class);
					startActivity(intent);
					finish();
				}
			});

			// 点击网页
			iv_ad_page.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					flag = false;
					Intent intent = new Intent(getApplicationContext(), SettingWebView.class);
					intent.putExtra("url", weburl);
					intent.putExtra("ad", true);
					startActivity(intent);
					finish();
				}
			});

			new Thread() {
				public void run() {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// After the 3000 ms sleep, navigation happens only if no click has cleared
					// flag.
					if (flag) {
						Intent intent = new Intent(AdActivity.this, MainTabActivity.class);
						startActivity(intent);
						finish();
					}
				};
			}.start();}else{
				startActivity(new Intent(this, MainTabActivity.class));
				finish();
			}
			
		} else {
			startActivity(new Intent(this, MainTabActivity.class));
			finish();
		}

	}
}
