/*
 * Runs the launch screen: on first launch it shows a consent dialog, and once consent exists it
 * shows a splash image, fades it in for two seconds and then opens the main tab screen. The splash
 * shows an ad image cached on disk by an earlier launch, if one exists. Meanwhile requestPic
 * fetches the current ad description and downloadPic overwrites that cache for the next launch. A
 * bad response or a failed request deletes the cache instead. isAdShown and adUrl are shared with
 * the click handler, which opens the ad page only when a cached ad is on screen and the URL is
 * valid.
 */
package com.zenmeza.dzdy.welcome;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alvonix.R;
import com.alvonix.bean.AdBean;
import com.alvonix.http.MyHttpClient;
import com.alvonix.statusbarcompat.StatusBarCompat;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.activity.BaseActivity;
import com.zenmeza.dzdy.activity.CarTypeDetailActiviity;
import com.zenmeza.dzdy.activity.MainTabActivity;
import com.zenmeza.dzdy.activity.SettingWebView;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.util.Constants;
import com.zenmeza.dzdy.util.FileUtil;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.io.File;

public class WelcomeActivity extends BaseActivity {

	private ImageView splashIv;
	private ImageView skipBt;
	private Animation alphaAnim;
	/**
	 * Web page for the ad, set from the latest server response rather than from the image
	 * currently shown from the disk cache.
	 */
	private String adUrl;
	/**
	 * Set only after initSplash decoded a non-empty cached ad file; it gates ad clicks.
	 */
	private boolean isAdShown;
	private int width;
	private int height;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_welcome;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		StatusBarCompat.translucentStatusBar(this, true);
		// Looks up the system status bar height so the skip button sits below the translucent
		// status bar; if the lookup fails, statusHeight stays -1 and the top margin becomes offset
		// minus one pixel.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		int statusHeight = -1;// 获取statusBar高度
		if (resourceId > 0) {
			statusHeight = getResources().getDimensionPixelSize(resourceId);
		}
		int offset = ScreenSizeUtil.Dp2Px(this, 10);
		width = ScreenSizeUtil.getScreenWidth(this);
		height = ScreenSizeUtil.getScreenHeight(this);
		splashIv = findView(R.id.splash);
		skipBt = findView(R.id.skipad);
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rllp.setMargins(0, offset + statusHeight, 0, 0);
		rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		skipBt.setLayoutParams(rllp);
	}

	@Override
	protected void initData(Intent intent, Bundle bundle) {
		// The splash and the ad request wait until the user accepts the dialog, whose agree button
		// runs the same two calls.
		if (Preference.getFirstOpen()) {
			showDialog();
		} else {
			initSplash();
			requestPic();
		}
	}

	@Override
	protected void setListener() {
		splashIv.setOnClickListener(this);
		skipBt.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		int id = v.getId();
		if (id == R.id.splash) {
			if (isAdShown && URLUtil.isValidUrl(adUrl)) {
				// Calling the end callback by hand starts the main tab screen and finishes this
				// one before the ad page is started.
				animListener.onAnimationEnd(alphaAnim);
				Intent intent = new Intent(WelcomeActivity.this,
						CarTypeDetailActiviity.class);
				intent.putExtra("title", "");
				intent.putExtra("webUrl", adUrl);
				startActivity(intent);
			}
		} else if (id == R.id.skipad) {
			// Skip ends the splash early; if the animation still reports its end later,
			// skipMainTab sees isFinishing and does nothing.
			animListener.onAnimationEnd(alphaAnim);
		}
	}

	private void initSplash() {
		File file = new File(Constants.CACHE_FILE_AD);
		// The cached image was written by downloadPic during an earlier launch, so a newly fetched
		// ad appears on the next start.
		if (file.exists() && file.isFile()) {
			byte[] adData = FileUtil.read(Constants.CACHE_FILE_AD);
			if (null != adData && adData.length > 0) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(adData, 0, adData.length);
				splashIv.setImageBitmap(bitmap);
				isAdShown = true;
				skipBt.setVisibility(View.VISIBLE);
			}
		} else {
			splashIv.setImageResource(R.drawable.i_splash_idailycar);
			skipBt.setVisibility(View.GONE);
		}
		// Fades from half to full opacity over 2000 ms; its end is the normal exit to the main tab
		// screen.
		alphaAnim = new AlphaAnimation(0.5f, 1.0f);
		alphaAnim.setDuration(2000);
		alphaAnim.setAnimationListener(animListener);
		splashIv.startAnimation(alphaAnim);
	}

	Animation.AnimationListener animListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			skipMainTab();
		}
	};

	private void requestPic() {
		String picSize;
		// Three screen sizes are sent as width_height and any other size asks for the 1080x1920
		// image, e.g. 720x1280 sends 720_1280 while 1440x2560 sends 1080_1920.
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
				// A failed request removes the cached image so the next launch falls back to the
				// bundled splash.
				deletePic();
			}
		});
	}

	private void setData(AdBean adBean) {
		// A response is accepted only when its status code equals 10001 and it carries data;
		// anything else, including a null result from parsing, clears the cache.
		if (adBean != null && adBean.getStatuses_code() == 10001
				&& adBean.getData() != null) {
			adUrl = adBean.getData().getWebUrl();
			downloadPic(adBean.getData().getCover());
		} else {
			deletePic();
		}
	}

	private void downloadPic(String url) {
		MyHttpClient.getInstance().sendGet(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int narg0, Header[] head, byte[] result) {
				// The downloaded bytes replace the cache file and are shown by initSplash on the
				// next launch, not this one.
				FileUtil.write(result, Constants.CACHE_FILE_AD);
			}

			@Override
			public void onFailure(int narg0, Header[] head, byte[] byte1, Throwable exception) {
				deletePic();
			}
		});
	}

	private void skipMainTab() {
		// Stops a second launch of the main screen when both a click and the animation end reach
		// here.
		if (isFinishing()) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(WelcomeActivity.this, MainTabActivity.class);
		startActivity(intent);
		finish();
	}

	private void deletePic() {
		File file = new File(Constants.CACHE_FILE_AD);
		if (file.exists() && file.isFile()) {
			file.delete();
		}
	}

	private void showDialog() {
		final Dialog dialog = new Dialog(WelcomeActivity.this, R.style.Teldialog);
		dialog.setContentView(R.layout.dialog_show);
		// The dialog can be closed only through its two buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		TextView textView = dialog.findViewById(R.id.tv_content);
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		String str = "请您务必审慎阅读、充分理解“用户协议”和“隐私政策”各条款，包括但不限于：为了向您提供相关基本功能，我们会收集、使用必要的信息。你可阅读《用户协议》和《隐私政策》了解详细信息。如您同意，请点击“同意”接受我们的服务。";
		ssb.append(str);
		// The first 《 and the first 》 bound this span, with +1 so the closing bracket is included;
		// the second span uses the last pair, so the text is expected to hold two bracketed
		// titles.
		ssb.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(WelcomeActivity.this,
						SettingWebView.class);
				intent.putExtra("url", "file:///android_asset/agreement.html");
				intent.putExtra("title", "用户协议");
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.red_text));
				ds.setUnderlineText(false);
			}
		}, str.indexOf("《"), str.indexOf("》") + 1, 0);
		ssb.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(WelcomeActivity.this,
						SettingWebView.class);
				// The privacy page is loaded from the server, whereas the agreement above comes
				// from the app's bundled assets.
				intent.putExtra("url", "http://api.app.example/privacy");
				intent.putExtra("title", "隐私政策");
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.red_text));
				ds.setUnderlineText(false);
			}
		}, str.lastIndexOf("《"), str.lastIndexOf("》") + 1, 0);
		// Without LinkMovementMethod the ClickableSpans receive no taps; the transparent highlight
		// hides the tap background.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(ssb, TextView.BufferType.SPANNABLE);
		textView.setHighlightColor(ContextCompat.getColor(this, R.color.transparent));
		dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
			dialog.dismiss();
			// Declining finishes the launch screen without saving consent, so the dialog appears
			// again on the next launch.
			finish();
		});
		dialog.findViewById(R.id.tv_sure).setOnClickListener(v -> {
			dialog.dismiss();
			// Consent is recorded and app parameters are set up before the splash and ad request
			// run, matching the path initData takes when this is not the first launch.
			application.initParams();
			Preference.setFirstOpen(false);
			initSplash();
			requestPic();
		});
	}
}
