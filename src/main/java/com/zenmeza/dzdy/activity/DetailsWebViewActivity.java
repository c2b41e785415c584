/*
 * Loads an article's data by id from the API, then shows its web page in a WebView with a custom
 * top progress bar, a collect toggle, sharing and two ways into the comments screen. initData
 * fetches the JSON, and setData goes on only when statuses_code is 10001: it stores mObj, sets the
 * collect icon, installs the WebView clients and the "imagelistner" JS bridge, then loads the
 * article URL. After each page finishes, injected script makes every img call openImage, which
 * opens a full-screen gallery at the tapped picture. The flag field mirrors the server's collect
 * state and picks which endpoint collectArticles posts to. The comment badge is set from the
 * article data and later from EventBus string events.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alvonix.R;
import com.alvonix.bean.DataBeanObj;
import com.alvonix.http.MyHttpClient;
import com.alvonix.pictureselector.GlideEngine;
import com.alvonix.widget.ShareDialogFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenmeza.dzdy.tool.DeviceUtil;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zenmeza.dzdy.view.HProgressBarLoading;
import com.zenmeza.dzdy.view.PointImageView;
import com.ypy.eventbus.EventBus;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an article's detail page in a WebView.
 */
public class DetailsWebViewActivity extends BaseActivity {
	WebView webView;
	Context mContext;
	/**
	 * Null until setData accepts a response, so the click handlers that read it return early or
	 * show a toast while it is unset.
	 */
	DataBeanObj mObj;
	private ImageView iv_back, iv_share, iv_collect;
	PointImageView pointImageView;
	private TextView et_comments, tv_comments_num;
	private long infoid;
	private String title;
	/**
	 * Collect state from the server, flipped only after a collect or cancel request returns 10001,
	 * so a failed request leaves the icon and the next endpoint unchanged.
	 */
	boolean flag=false;
	private ImageView iv_back_top;
	HProgressBarLoading mTopProgress;
	/**
	 * Set while the bar runs its final 3000 ms animation, so later progress callbacks at or above
	 * 80 don't start it again; the animation's end clears it.
	 */
	private boolean isContinue=false;
	TextView mTvCenterBadnet;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_newsdetails2;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// The guard avoids registering twice; onDestroy unregisters, which keeps onEventMainThread
		// from reaching a destroyed activity.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		mContext = this;
		webView = (WebView) findViewById(R.id.news_details_webview);
		mTopProgress = (HProgressBarLoading) findViewById(R.id.top_progress);
		mTvCenterBadnet = (TextView) findViewById(R.id.tv_center_badnet);
		webView.getSettings().setJavaScriptEnabled(true);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back_top = (ImageView) findViewById(R.id.iv_back_top);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);
		et_comments = (TextView) findViewById(R.id.et_comments);
		tv_comments_num = (TextView) findViewById(R.id.tv_comments_num);
		pointImageView=(PointImageView)findView(R.id.iv_comments);
		// The back arrow is hidden, so iv_back_top's finish() is the visible way out.
		iv_back.setVisibility(View.GONE);
	}

	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {
		// With no "infoid" extra the id defaults to 0, and that 0 is still sent in the request.
		infoid = intent.getLongExtra("infoid", 0);
		String new_uriString = "http://api.newsapp.example/article/detail?id=" + infoid;
		MyHttpClient.getInstance().sendGet(new_uriString,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						String resultStr = new String(responseBody);
						DataBeanObj obj = GsonUtil.GsonToBean(resultStr,
								DataBeanObj.class);
						setData(obj);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error) {
						ToastTools.showToast(DetailsWebViewActivity.this,
								"文章详情请求失败！");
					}
				});
	}

	private void setData(DataBeanObj obj) {
		// Any other code shows the failure toast and returns before any WebView setup, so the page
		// never loads and mObj stays null.
		if (obj.getStatuses_code() != 10001) {
			ToastTools.showToast(DetailsWebViewActivity.this
					, "文章详情请求失败！");
			return;
		}
		mObj = obj;
		title=mObj.getData().getTitle();
		pointImageView.setMessageNum(mObj.getData().getCommentCount());
		flag=obj.getData().isCollection();
		if(flag){
			iv_collect.setImageResource(R.drawable.i_collect_selected_icon);
		}else{
			iv_collect.setImageResource(R.drawable.i_collect_icon);
		}
		webView.setWebViewClient(new MyWebViewClient());
		// The name "imagelistner" must match the window.imagelistner call in the script that
		// addImageClickListner injects.
		webView.addJavascriptInterface(new JavascriptInterface(mContext), "imagelistner");
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Offline, progress updates are ignored; the error path in errorOperation drives
				// the bar instead.
				if (!DeviceUtil.isNetworkConnected(DetailsWebViewActivity.this))
					return;

				if (View.INVISIBLE == mTopProgress.getVisibility()) {
					mTopProgress.setVisibility(View.VISIBLE);
				}

				// Below 80 the bar follows the real progress; at 80 or more it takes over and
				// animates to 100 over 3000 ms, so 40 shows 40 but 85 starts the closing run.
				if (newProgress >= 80) {
					if (true == isContinue)
						return;

					mTopProgress.setCurProgress(100, 3000,
							new HProgressBarLoading.OnEndListener() {

								@Override
								public void onEnd() {
									finishOperation(true);
									isContinue = false;
								}
							});

					isContinue = true;
				} else
					mTopProgress.setNormalProgress(newProgress);
			}

		});

		// The article's own web URL is loaded, not the API URL used to fetch its data.
		String detailUrl = obj.getData().getWebUrl();
		webView.loadUrl(detailUrl);
	}

	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		iv_collect.setOnClickListener(this);
		et_comments.setOnClickListener(this);
		pointImageView.setOnClickListener(this);
		iv_back_top.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back_top) {
			finish();
		} else if (id == R.id.iv_share) {
			if (mObj == null) {
				ToastTools.showToast(this, "分享失败！");
				return;
			}
			showShare();
		} else if (id == R.id.iv_collect) {
			// A missing user id sends the user to login with a slide transition; only a logged-in
			// user reaches the collect request.
			if (StringUtils.isEmpty(Preference.getUserid())) {
				Intent intent = new Intent(DetailsWebViewActivity.this,
						PreLoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.translate_in_right,
						R.anim.translate_out_left);
			} else {
				collectArticles();
			}
		} else if (id == R.id.et_comments) {
			if (StringUtils.isEmpty(Preference.getUserid())) {
				Intent intent = new Intent(DetailsWebViewActivity.this,
						PreLoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.translate_in_right,
						R.anim.translate_out_left);
				return;
			}
			// The comment field requires both login and loaded data; the badge icon below needs
			// only loaded data and does not pass "isshow".
			if (mObj == null) {
				return;
			}
			Intent intent2 = new Intent(mContext,
					PicturesCommentsActivity.class);
			intent2.putExtra("id", infoid);
			intent2.putExtra("title", title);
			intent2.putExtra("type", 1);
			intent2.putExtra("isshow", true);
			intent2.putExtra("commentsCount", mObj.getData().getCommentCount());
			startActivity(intent2);
		} else if (id == R.id.iv_comments) {
			if (mObj == null) {
				return;
			}
			Intent intent3 = new Intent(mContext,
					PicturesCommentsActivity.class);
			intent3.putExtra("id", infoid);
			intent3.putExtra("title", title);
			intent3.putExtra("type", 1);
			intent3.putExtra("commentsCount", mObj.getData().getCommentCount());
			startActivity(intent3);
		}
	}

	public void showShare() {
		share(getSupportFragmentManager());
	}

	/**
	 * Reads all share fields from mObj, so callers must check it first, as onViewClick does.
	 */
	private void share(FragmentManager fm) {
		String shareUrl = mObj.getData().getShareUrl();
		String imageUrl = mObj.getData().getCover();
		String content = mObj.getData().getSummary();
		String title = mObj.getData().getTitle();

		// Removing an existing dialog under the same tag keeps a second tap from stacking two
		// share dialogs.
		Fragment prev = fm.findFragmentByTag("moment_share_dialog");
		if (prev != null) {
			fm.beginTransaction().remove(prev).commit();
		}

		Bundle args = new Bundle();

		args.putString("title", title);
		args.putString("content", content);
		args.putString("image", imageUrl);
		args.putString("url", shareUrl);
		// pv is turned into a string because the dialog's arguments carry every share field but
		// type as a string.
		args.putString("pv", mObj.getData().getPv()+"");
		args.putInt("type", 2);
		ShareDialogFragment dialog = new ShareDialogFragment();
		dialog.setArguments(args);
		dialog.show(fm, "moment_share_dialog");
	}

	private void collectArticles() {
		RequestParams params = new RequestParams();
		params.put("id", infoid);
		String url = "";
		// The current flag picks the endpoint: collected articles post to cancelCollection, others
		// to collection, both with the same id.
		if (flag) {
			url = "http://api.newsapp.example/article/cancelCollection";
		} else {
			url = "http://api.newsapp.example/article/collection";
		}
		MyHttpClient.getInstance().sendPost(url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						String str = new String(responseBody);
						int statuses_code = GsonUtil.resolveJson(str,
								"statuses_code");
						// On 10001 the icon and flag switch to the opposite state; any other code
						// or a failed request only shows a toast.
						if (10001 == statuses_code) {
							if (flag) {
								ToastTools.showToast(
										DetailsWebViewActivity.this, "取消收藏！");
								iv_collect
										.setImageResource(R.drawable.i_collect_icon);
								flag=false;
							} else {
								ToastTools.showToast(
										DetailsWebViewActivity.this, "收藏成功！");
								iv_collect
										.setImageResource(R.drawable.i_collect_selected_icon);
								flag=true;
							}

						} else {
							ToastTools.showToast(DetailsWebViewActivity.this,
									"网络请求失败！");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error) {
						ToastTools.showToast(DetailsWebViewActivity.this,
								"网络请求失败！");
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	public class JavascriptInterface{
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		/**
		 * Holds the position of the tapped image in the list; reset on each call so an image that
		 * isn't in the list opens at 0.
		 */
		private int index = 0;
		@android.webkit.JavascriptInterface
		public void openImage(String img, String imgurl,String ii) {
			Log.i("message","ii:"+ii);
			Log.i("message","imgs:"+img);
			Log.i("message","imgurl:"+imgurl);
			// The script adds a comma after every src, so "a.jpg,b.jpg," becomes
			// ["a.jpg","b.jpg"]; String.split drops the trailing empty entry.
			String[] imgIsArray = imgurl.split(",");
			List<LocalMedia> imageList = new ArrayList<>();
			index = 0;

			// Every URL is added to the gallery, and index ends at the last entry equal to the
			// tapped src ii: tapping b.jpg in [a.jpg, b.jpg] gives index 1.
			for (int i = 0; i < imgIsArray.length; i++) {
				if(ii.equals(imgIsArray[i])){
					index = i;
				}
				imageList.add(new LocalMedia(imgIsArray[i]));
			}

			// The gallery opens at index, in portrait, with long-press download turned off; the
			// img argument is only logged.
			PictureSelector.create((Activity) context)
					.themeStyle(R.style.picture_default_style).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
					.isNotPreviewDownload(true)// 预览图片长按是否可以下载
					.loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
					.openExternalPreview(index, imageList);
		}
	}
	/**
	 * Runs after every page finish, so each loaded page's images get handlers; every handler sends
	 * the full comma list and its own src.
	 */
	private void addImageClickListner() {
		// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
		webView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\");"
				+ "var imgurl=''; "

				+ "for(var i=0;i<objs.length;i++)  " + "{"
				+ "imgurl+=objs[i].src+',';var img=objs[i].src; "
				+ "    objs[i].onclick=function()  " + "    {  "
				+ "        window.imagelistner.openImage(img,imgurl,this.src);  "
				+ "    }  " + "}" + "})()");
	}


	// 提示有新评论
	public void onEventMainThread(String tag) {
		// Only tags containing "icomment" are handled; the count comes from what follows the first
		// nine characters.
		if (tag.contains("icomment")) {
			// The first nine characters are dropped, so a tag "icomment_12" gives "12" and a badge
			// of 12; an empty rest or the text "null" gives 0.
			String ss = tag.substring(9, tag.length());
			int sx = (!TextUtils.isEmpty(ss) && !ss.equals("null")) ? Integer
					.parseInt(ss) : 0;
			pointImageView.setMessageNum(sx);
		}
	}


	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// Script injection waits for the finished page so the img elements exist;
			// hideLoadingDialog is then called with true.
			addImageClickListner();
			hideLoadingDialog(true);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
									   SslError error) {
			// Any SSL error cancels the load instead of going on.
			handler.cancel();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
			// A load error hides the WebView and runs the bar to 100 before the retry text shows.
			errorOperation();
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed only if it was created; the field is then nulled.
		if (null != webView) {
			webView.destroy();
			webView.removeAllViews();
		}
		webView = null;
		EventBus.getDefault().unregister(this);
		super.onDestroy();

	}
	/**
	 * Shared end of both paths: isOk true hides the bad-network text, false shows it, and the bar
	 * jumps to 100 and fades out.
	 */
	private void finishOperation(boolean isOk) {
		mTopProgress.setNormalProgress(100);
		mTvCenterBadnet.setVisibility(isOk ? View.INVISIBLE : View.VISIBLE);
		// Tapping the bad-network text hides it, shows the WebView again and reloads, which sends
		// progress back through onProgressChanged.
		mTvCenterBadnet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTvCenterBadnet.setVisibility(View.INVISIBLE);
				webView.setVisibility(View.VISIBLE);
				webView.reload();
			}
		});

		hideProgressWithAnim();
	}

	/**
	 * The bar becomes INVISIBLE only when the fade ends, which lets onProgressChanged and
	 * errorOperation make it visible again later.
	 */
	private void hideProgressWithAnim() {
		AnimationSet localAnimationSet = getDismissAnim(DetailsWebViewActivity.this);
		localAnimationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mTopProgress.setVisibility(View.INVISIBLE);
			}
		});

		mTopProgress.startAnimation(localAnimationSet);
	}

	/**
	 * One-second fade from full opacity to none.
	 */
	private AnimationSet getDismissAnim(Context paramContext) {
		AnimationSet localAnimationSet = new AnimationSet(paramContext, null);
		AlphaAnimation localAlphaAnimation = new AlphaAnimation(1.0F, 0.0F);
		localAlphaAnimation.setDuration(1000L);
		localAnimationSet.addAnimation(localAlphaAnimation);
		return localAnimationSet;
	}

	/**
	 * The error path is two 3500 ms steps, to 80 then to 100, so the bad-network text shows about
	 * seven seconds after the error.
	 */
	private void errorOperation() {
		webView.setVisibility(View.INVISIBLE);

		if (View.INVISIBLE == mTopProgress.getVisibility()) {
			mTopProgress.setVisibility(View.VISIBLE);
		}

		mTopProgress.setCurProgress(80, 3500,
				new HProgressBarLoading.OnEndListener() {

					@Override
					public void onEnd() {
						mTopProgress.setCurProgress(100, 3500,
								new HProgressBarLoading.OnEndListener() {

									@Override
									public void onEnd() {
										finishOperation(false);
									}
								});
					}
				});
	}
}
