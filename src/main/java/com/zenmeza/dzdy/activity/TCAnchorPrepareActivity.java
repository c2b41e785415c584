/*
 * Prepares a full-screen live broadcast screen for the live id passed in the "infoid" extra. When
 * a network is available, it logs the stored user into the live service through TCUserMgr; a
 * missing user id shows a toast instead. It then requests the live details for the id. A response
 * with status 10001 is kept by setData, which stores the detail object and its play and push URLs
 * in fields.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.alvonix.R;
import com.alvonix.bean.LiveBean;
import com.alvonix.http.MyHttpClient;
import com.alvonix.qcloud.xiaozhibo.common.net.TCHTTPMgr;
import com.alvonix.qcloud.xiaozhibo.common.utils.TCUtils;
import com.alvonix.qcloud.xiaozhibo.login.TCUserMgr;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 开播前的准备界面
 */
public class TCAnchorPrepareActivity extends Activity {

	/**
	 * Play URL from the last accepted detail response; empty until one arrives.
	 */
	String mUrl="";
	LiveBean.Data mBean;
	/**
	 * Live id read from the intent, 0 when the extra is absent, and sent as the id query
	 * parameter.
	 */
	long infoid;
	String mPushurl;
	private static final String SP_NAME = "xiaozhibo_info";
	private static final String KEY_FIRST_RUN = "is_first_run";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initXiaozhiBo();
	}

	private void initXiaozhiBo() {
		// If the activity is launched as the launcher's main entry into a task that already holds
		// other activities, it finishes instead of stacking another copy on top.
		if (!isTaskRoot()){
			if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)){
				if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
					finish();
					return ;
				}
			}
		}

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_pp);
		infoid = getIntent().getLongExtra("infoid", 0);
		
		initLogin();
		requestData();
	}

	private void initLogin() {
		// With no network, login is skipped silently.
		if (TCUtils.isNetworkAvailable(this)) {
			if (StringUtils.isEmpty(Preference.getUserid())) {
				ToastTools.showToast(getApplicationContext(), "未登录");
			} else {
				login(Preference.getUserid());
			}
		}
		requestData();
	}

	private void login(String id) {
		TCUserMgr.getInstance().login(id, new TCHTTPMgr.Callback() {
			@Override
			public void onSuccess(JSONObject data) {
				ToastTools.showToast(getApplicationContext(), "登录成功");
			}

			@Override
			public void onFailure(int code, final String msg) {
				ToastTools.showToast(getApplicationContext(), "登录失败：" + msg);
			}
		});
	}

	public void btn_watch_video(View view) {
	}
	public void btn_watch_live(View view) {
		if (mBean == null) {
		}
	}

	public void btn(View view) {
	}
	
	/**
	 * 请求直播数据
	 */
	private void requestData() {
		String url = "http://api.autoguide.example/live/detail?id=" + infoid;
		MyHttpClient.getInstance().sendGet(url, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				ToastTools.showToast(getApplicationContext(), "直播详情请求失败！");
			}

		    @Override
			public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		    	LiveBean bean = GsonUtil.GsonToBean(new String(data), LiveBean.class);
				// Any other code shows a failure toast and leaves the stored fields unchanged.
				if (bean.getStatuses_code() == 10001) {
					setData(bean);
				}else {
					ToastTools.showToast(getApplicationContext(), "直播详情请求失败！");
				}
			}
		    @Override
		    public void onFinish() {
		    	super.onFinish();
		    }
		});
	}

	/**
	 * 设置直播数据
	 * 
	 * @param bean
	 */
	private void setData(LiveBean bean) {
		// Assumes the response carries a non-null data object before its URLs are read.
		mBean = bean.getData();

		mUrl = mBean.getPlayUrl();
		mPushurl = mBean.getPushUrl();
	}
}
