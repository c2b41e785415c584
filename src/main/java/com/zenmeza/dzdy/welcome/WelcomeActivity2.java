/*
 * Alternative launch screen that fades in a background layout for two seconds and only then
 * requests the ad description for this screen size. A valid response hands the cover and web URLs
 * to the ad activity. An invalid response goes straight to the main tab screen, and so does a
 * failed request, which also shows the exception text in a toast. This activity finishes itself
 * after starting the next screen.
 */
package com.zenmeza.dzdy.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.alvonix.R;
import com.alvonix.bean.AdBean;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.activity.AdActivity;
import com.zenmeza.dzdy.activity.MainTabActivity;
import com.zenmeza.dzdy.tool.DeviceUtil;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

public class WelcomeActivity2 extends Activity {

	private LinearLayout imageView_welcome;
	private AlphaAnimation animation;
	int width;
	int height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		imageView_welcome = (LinearLayout) findViewById(R.id.ll_bg);
		width = ScreenSizeUtil.getScreenWidth(this);
		height = ScreenSizeUtil.getScreenHeight(this);
		DeviceUtil.isNetworkConnected(getApplicationContext());

		// The ad request starts only when the fade ends, so the network wait adds to the
		// two-second display.
		animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(2000);
		imageView_welcome.setAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				requestPic();
			}
		});
	}

	private void requestPic() {
		String picSize;
		// Same size rule as the other launch screen: any resolution not listed requests 1080_1920.
		if ((width == 1080 && height == 1920) || (width == 720 && height == 1280)
				|| (width == 1080 && height == 2240)) {
			picSize = width + "_" + height;
		} else {
			picSize = "1080_1920";
		}
		String url = "http://api.app.example/advert?size=" + picSize;
		MyHttpClient.getInstance().sendGet(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int narg0, Header[] head, byte[] result) {
				String jsonString = new String(result);
				AdBean adBean = GsonUtil.GsonToBean(jsonString, AdBean.class);
				setData(adBean);
			}

			@Override
			public void onFailure(int narg0, Header[] head, byte[] byte1, Throwable exception) {
				ToastTools.showToast(WelcomeActivity2.this, exception.toString());
				skipMainTab();
			}
		});
	}

	private void setData(AdBean adBean) {
		// The response is accepted only when its status code is 10001 and data is present; the
		// cover URL string is passed under the key bitmap.
		if (adBean != null && adBean.getStatuses_code() == 10001
				&& adBean.getData() != null) {
			Intent intent = new Intent();
			intent.setClass(this, AdActivity.class);
			intent.putExtra("bitmap", adBean.getData().getCover());
			intent.putExtra("weburl", adBean.getData().getWebUrl());
			startActivity(intent);
			finish();
		} else {
			skipMainTab();
		}

	}

	private void skipMainTab() {
		Intent intent = new Intent();
		intent.setClass(WelcomeActivity2.this, MainTabActivity.class);
		startActivity(intent);
		finish();
	}

}
