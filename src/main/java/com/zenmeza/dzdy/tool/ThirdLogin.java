/*
 * Finishes a third-party login for an Activity in one of two ways. One fetches the profile for a
 * known user id on a worker thread and stores its nickname and picture; the other posts OAuth
 * profile fields to the server and stores the returned user id and access token. Both paths save
 * into Preference, broadcast a "login" intent and may close the Activity. startQQ, startSina and
 * startWechat only set the provider name in oname.
 */
package com.zenmeza.dzdy.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.alvonix.bean.LoginBean;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

public class ThirdLogin {

	private Handler handler;
	private Activity context;

	public ThirdLogin(Activity context) {
		this.context = context;
		// new Handler() binds to the Looper of the constructing thread, so the object must be
		// built on a thread that has one; getUserInfo posts back through it before touching
		// preferences and the Activity.
		handler = new Handler();
	}

	/** True for the older login screen, which closes once the user is logged in. */
	private boolean flag;

	public ThirdLogin(Context context, boolean flag) {
		// context must be an Activity, or this cast throws ClassCastException.
		this((Activity) context);
		this.flag = flag;
	}

	/**
	 * After a login from the older login pop-ups: keeps the user's name and picture, then tells
	 * the screens ("login").
	 */
	public void getUserInfo(final String userid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The blocking request runs on the worker thread; only its string result is
				// carried into the posted Runnable.
				final String response = HttpData.getUserInfo(userid);
				handler.post(new Runnable() {
					@Override
					public void run() {
						Preference.setUserName(JSONUtil.resolveJson(response, "nick_name"));
						Preference.setUserPic(JSONUtil.resolveJson(response, "headpic"));
						context.sendBroadcast(new Intent("login"));
						if (flag) {
							context.finish();
						}
					}
				});
			}
		}).start();
	}

	String oname = "qq";

	public void startQQ() {
		oname = "qq";
	}

	public void startSina(){
		oname = "sina";
	}
	
	public void startWechat(){
		oname = "wechat";
	}

	private void oauthLogin(String nickname, String avatar, String sex,
			String oauthId, String oauthName) {
		RequestParams params = new RequestParams();
		params.put("nickname", nickname);
		params.put("avatar", avatar);
		params.put("gender", sex);
		params.put("oauthId", oauthId);
		params.put("oauthName", oauthName);

		String url = "https://api.autoapp.example/user/oauth";
		MyHttpClient.getInstance().sendPost(url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						String result = new String(responseBody);
						// The body is decoded with the platform default charset and mapped to
						// LoginBean, and setData then checks its status.
						LoginBean bean = GsonUtil.GsonToBean(result,
								LoginBean.class);

						setData(bean);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable arg3) {

						ToastTools.showToast(context, "第三方登录失败！");
					}
				});

	}

	private void setData(LoginBean bean) {

		// Only status 10001 stores the id and token and broadcasts. On that path the Activity is
		// finished regardless of flag, unlike in getUserInfo; any other status only shows a toast.
		if (bean.getStatuses_code() == 10001) {
			Preference.setUserid("" + bean.getData().getId());
			Preference.setAccessToken(bean.getData().getAccessToken());
			Intent intent=new Intent();
			intent.setAction("login");
			context.sendBroadcast(intent);
			context.finish();
		} else {
			ToastTools.showToast(context, "第三方登录认证失败！");
		}
	}

}
