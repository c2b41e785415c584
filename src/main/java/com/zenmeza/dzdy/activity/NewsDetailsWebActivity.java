/*
 * Shows one article, chosen by the `infoid` long extra, in a WebView, and offers share, bookmark
 * toggle and comments. initData requests the article detail. setData accepts it only when the
 * status code is 10001, stores it in `mObj`, fills the comment count and bookmark icon, loads the
 * article URL, and attaches a page client and a JavaScript bridge. When the page finishes loading,
 * a script is injected that makes each image call the bridge, which opens an image preview at the
 * tapped picture. A loading dialog appears when the request starts and is hidden on request
 * failure, on a bad status, on page finish or on a load error. EventBus string messages keep the
 * comment count current until onDestroy unregisters.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.bean.DataBeanObj;
import com.alvonix.http.MyHttpClient;
import com.alvonix.pictureselector.GlideEngine;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenmeza.dzdy.bean.ShareEntity;
import com.zenmeza.dzdy.tool.OauthShareLogin;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.ypy.eventbus.EventBus;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据Intent传递的文章id请求文章详情，在WebView中展现页面
 */
public class NewsDetailsWebActivity extends BaseActivity {

	Context mContext;
	private WebView webView;
	private ImageView iv_back, iv_share, iv_collect, iv_comments, iv_back_top;
	private TextView et_comments, tv_comments_num;
	/**
	 * Stays null until a detail with status 10001 arrives; the share and comment handlers check it
	 * before reading it.
	 */
	DataBeanObj mObj;
	/**
	 * Mirrors the server's bookmark flag and flips after each successful toggle. It decides which
	 * endpoint collectArticles calls and which icon is shown.
	 */
	boolean isCollect = false;
	private String title;
	private long infoid;

	@Override
	protected void initView(Bundle savedInstanceState) {
		// Registers only once, even if initView runs again on an already registered instance.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		mContext = this;
		webView = findViewById(R.id.news_details_webview);
		// JavaScript must be on for the injected image script and the `imagelistner` bridge to
		// work.
		webView.getSettings().setJavaScriptEnabled(true);
		iv_back = findViewById(R.id.iv_back);
		iv_back_top = findViewById(R.id.iv_back_top);
		iv_share = findViewById(R.id.iv_share);
		iv_collect = findViewById(R.id.iv_collect);
		iv_comments = findViewById(R.id.iv_comments);
		et_comments = findViewById(R.id.et_comments);
		tv_comments_num = findViewById(R.id.tv_comments_num);
		// The back arrow is hidden; closing is handled through iv_back_top in onViewClick.
		iv_back.setVisibility(View.GONE);
	}

	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {
		// A missing extra gives id 0, which is still sent to the detail endpoint.
		infoid = new Long(intent.getLongExtra("infoid", 0));
		MyHttpClient.getInstance().sendGet("http://api.carnews.example/article/detail?id=" + infoid, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				showLoadingDialog(true);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// This local variable shadows the field; the field is set only inside setData,
				// after the status check.
				DataBeanObj mObj = GsonUtil.GsonToBean(new String(responseBody), DataBeanObj.class);
				setData(mObj);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastTools.showToast(NewsDetailsWebActivity.this, "文章详情请求失败！");
				hideLoadingDialog(true);
			}

		});
	}

	private void setData(DataBeanObj mObj) {
		// 10001 is the only accepted success code; collectArticles checks the same value in its
		// response.
		if (mObj.getStatuses_code() != 10001) {
			ToastTools.showToast(this, "文章详情请求失败！");
			hideLoadingDialog(true);
			return;
		}
		this.mObj = mObj;
		title = mObj.getData().getTitle();
		tv_comments_num.setText("" + this.mObj.getData().getCommentCount());
		isCollect = mObj.getData().isCollection();
		if (isCollect) {
			iv_collect.setImageResource(R.drawable.img_details_collect_pressed);
		} else {
			iv_collect.setImageResource(R.drawable.img_details_collect_normal);
		}
		webView.loadUrl(mObj.getData().getWebUrl());
		webView.setWebViewClient(new MyWebViewClient());
		// The name `imagelistner` must match `window.imagelistner` in the script that
		// addImageClickListner injects.
		webView.addJavascriptInterface(new JavascriptInterface(mContext), "imagelistner");
	}

	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		iv_collect.setOnClickListener(this);
		et_comments.setOnClickListener(this);
		iv_comments.setOnClickListener(this);
		iv_back_top.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_top:
			finish();
			break;
		case R.id.iv_share:
			// Sharing needs the loaded detail for its title, summary, cover and share URL.
			if (mObj == null) {
				ToastTools.showToast(this, "分享失败！");
				return;
			}
			showShare();
			break;
		case R.id.iv_collect:
			// An empty stored user id means not logged in, so the login screen opens instead of
			// sending a request.
			if (StringUtils.isEmpty(Preference.getUserid())) {
				startActivity(new Intent(this, LoginActivity.class));
				this.overridePendingTransition(R.anim.translate_in_right, R.anim.translate_out_left);
			} else {
				collectArticles();
			}
			break;
		case R.id.iv_comments:
		case R.id.et_comments:
			if (mObj == null) {
				return;
			}
			// The text-box path requires login and also passes isshow=true. The icon path opens
			// the same comments screen without a login check.
			if (v.getId() == R.id.et_comments) {
				if (StringUtils.isEmpty(Preference.getUserid())) {
					startActivity(new Intent(this, LoginActivity.class));
					this.overridePendingTransition(R.anim.translate_in_right, R.anim.translate_out_left);
					return;
				}
				Intent intent3 = new Intent(mContext, PicturesCommentsActivity.class);
				intent3.putExtra("id", infoid);
				intent3.putExtra("title", title);
				intent3.putExtra("type", 1);
				intent3.putExtra("isshow", true);
				// The current count is passed so the comments screen starts from the same number
				// shown here.
				intent3.putExtra("commentsCount", mObj.getData().getCommentCount());
				startActivity(intent3);
			} else {
				Intent intent3 = new Intent(mContext, PicturesCommentsActivity.class);
				intent3.putExtra("id", infoid);
				intent3.putExtra("title", title);
				intent3.putExtra("type", 1);
				intent3.putExtra("commentsCount", mObj.getData().getCommentCount());
				startActivity(intent3);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 分享功能
	 */
	public void showShare() {
		String shareurl = mObj.getData().getShareUrl();
		String image = mObj.getData().getCover();
		OauthShareLogin.share(new ShareEntity(mObj.getData().getTitle(), mObj.getData().getSummary(), image, shareurl));
	}

	private void collectArticles() {
		RequestParams params = new RequestParams();
		params.put("id", infoid);
		String url;
		// The endpoint depends on the current state: cancel if already bookmarked, add otherwise.
		if (isCollect) {
			// 取消收藏文章
			url = "http://api.carnews.example/article/cancelCollection";
		} else {
			// 收藏文章
			url = "http://api.carnews.example/article/collection";
		}
		MyHttpClient.getInstance().sendPost(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only a statuses_code of 10001 flips the icon and isCollect. Any other code
				// leaves the state unchanged and shows a failure toast.
				int flag = GsonUtil.resolveJson(new String(responseBody), "statuses_code");
				if (10001 == flag) {
					if (isCollect) {
						ToastTools.showToast(NewsDetailsWebActivity.this, "取消收藏！");
						iv_collect.setImageResource(R.drawable.img_details_collect_normal);
						isCollect = false;
					} else {
						ToastTools.showToast(NewsDetailsWebActivity.this, "收藏成功！");
						iv_collect.setImageResource(R.drawable.img_details_collect_pressed);
						isCollect = true;
					}

				} else {
					ToastTools.showToast(NewsDetailsWebActivity.this, "网络请求失败！");
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastTools.showToast(NewsDetailsWebActivity.this, "网络请求失败！");
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});
	}

	/**
	 * 注入js函数监听
	 */
	private void addImageClickListner() {
		// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
		webView.loadUrl("javascript:(function(){" + "var objs = document.getElementsByTagName(\"img\");"
				+ "var imgurl=''; " + "for(var i=0;i<objs.length;i++)  " + "{" + "imgurl+=objs[i].src+',';"
				+ "var img=objs[i].src;" + "     objs[i].onclick=function()  " + "    {  " + "        window.imagelistner.openImage(img,imgurl,this.src);  "
				+ "    }  " + "}" + "})()");

	}

	// js通信接口
	public class JavascriptInterface {

		/**
		 * Must be an Activity, because openImage casts it before opening the preview.
		 */
		private Context context;

		/**
		 * Keeps its value between calls. If the tapped URL matches no entry, the previous index,
		 * or 0 at first, is used.
		 */
		private int index = 0;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		/**
		 * The injected script joins every img src with a trailing comma and calls this with that
		 * list and the tapped image's src as `ii`. The preview is built from the list and opened
		 * at the tapped image's position.
		 */
		@android.webkit.JavascriptInterface
		public void openImage(String imgs, String imgurl, String ii) {
			Log.i("message", "ii:" + ii);
			Log.i("message", "imgs:" + imgs);
			Log.i("message", "imgurl:" + imgurl);
			// split drops the trailing empty piece, so "a,b," gives ["a", "b"].
			String[] imageUrls = imgurl.split(",");
			List<LocalMedia> selectList = new ArrayList<>();
			for (int i = 0; i < imageUrls.length; i++) {
				// For example, tapping "b" in ["a", "b"] sets index to 1, so the preview opens on
				// the second image.
				if (ii.equals(imageUrls[i])) {
					index = i;
				}
				LocalMedia media = new LocalMedia(imageUrls[i]);
				selectList.add(media);
			}
			PictureSelector.create((Activity) context).themeStyle(R.style.picture_default_style).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).isNotPreviewDownload(true)
					.loadImageEngine(GlideEngine.createGlideEngine()).openExternalPreview(index, selectList);
		}

	}

	/**
	 * 监听跳转url地址
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Delegates to the default, which lets the WebView load the link itself.
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// 页面下载完毕,
			super.onPageFinished(view, url);
			// 下面code是在html页面的多个地方img添加OnClick事件，这样，点击任意一个img就能获取url了
			addImageClickListner();
			// The script can only find the img elements once the page has loaded. The loading
			// dialog started in initData ends here.
			hideLoadingDialog(true);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// 页面开始
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// 加载错误时
			super.onReceivedError(view, errorCode, description, failingUrl);
			hideLoadingDialog(true);
		}

	}

	/**
	 * EventBus delivers posted Strings here on the main thread. Only messages containing
	 * "icomment" are handled, and the first nine characters are dropped, so "icomment:5" shows 5.
	 * An empty or "null" remainder shows 0.
	 */
	public void onEventMainThread(String obj) {
		if (obj.contains("icomment")) {
			String commentNum = obj.substring(9, obj.length());
			if (TextUtils.isEmpty(commentNum) || commentNum.equals("null")) {
				tv_comments_num.setText("0");
			} else {
				tv_comments_num.setText(commentNum);
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// Releases the WebView before the activity goes away.
			webView.destroy();
		}
		// Pairs with the registration in initView, so this activity stops receiving comment-count
		// messages.
		EventBus.getDefault().unregister(this);
		super.onDestroy();

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_newsdetails;
	}

}
