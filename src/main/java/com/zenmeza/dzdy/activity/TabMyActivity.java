/*
 * Shows the user's profile tab. When a user id is stored it fetches the profile over HTTP, keeps
 * the parsed UserBean in bean, fills in the avatar, name and introduction, and caches type, name,
 * avatar and phone in Preference. The entry rows open posts, collections, follows, messages,
 * settings or sharing; most of them go through isLogin, which itself launches pre-login when no id
 * is stored. A receiver registered in initData and removed in onDestroy refetches on login or edit
 * broadcasts and resets to the logged-out look on the setting broadcast. onResume retries the
 * fetch while bean is still null.
 */
package com.zenmeza.dzdy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.bean.UserBean;
import com.alvonix.http.MyHttpClient;
import com.alvonix.widget.ShareDialogFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mob.MobSDK;
import com.zenmeza.dzdy.tool.DeviceUtil;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

/**
 * 我的
 */
public class TabMyActivity extends BaseActivity {
	private RoundedImageView iv_user;
	private TextView tv_username, tv_introduce;
	private LinearLayout ll_fabu;
	private LinearLayout ll_collect, ll_attention, ll_info, ll_share_app, ll_setting;

	/**
	 * Broadcast action strings this screen registers for; senders must use exactly these values.
	 */
	public final static String FLAG_EDIT = "edit";
	public static final String FLAG_LOGIN = "login";
	public final static String FLAG_SETTING = "setting";

	/**
	 * Null until a reply with code 10001 arrives; the rows that need profile data do nothing while
	 * it is null.
	 */
	private UserBean bean;

	@Override
	protected int getLayoutResId() {
		return R.layout.tab_mine;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		iv_user = (RoundedImageView) findViewById(R.id.iv_user);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_introduce = (TextView) findViewById(R.id.tv_introduce);
		ll_fabu = (LinearLayout) findViewById(R.id.ll_fabu);
		ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
		ll_attention = (LinearLayout) findViewById(R.id.ll_attention);
		ll_info = (LinearLayout) findViewById(R.id.ll_info);
		ll_share_app = (LinearLayout) findViewById(R.id.ll_share_app);
		ll_setting = (LinearLayout) findViewById(R.id.ll_setting);
		MobSDK.submitPolicyGrantResult(true, null);
	}

	@Override
	protected void setListener() {
		iv_user.setOnClickListener(this);
		ll_fabu.setOnClickListener(this);
		ll_collect.setOnClickListener(this);
		ll_attention.setOnClickListener(this);
		ll_info.setOnClickListener(this);
		ll_share_app.setOnClickListener(this);
		ll_setting.setOnClickListener(this);
		tv_username.setOnClickListener(this);
	}

	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {
		initData();
		// Registered here and removed in onDestroy; the two calls must stay paired, since
		// unregisterReceiver throws for a receiver that is not registered.
		registerBoradcastReceiver();
	}

	@Override
	protected void onViewClick(View v) {
		Intent intent;
		int id = v.getId();
		if (id == R.id.ll_fabu) {
				if (isLogin()) {
					// Logged in but profile not loaded yet: the tap is ignored instead of opening
					// a screen without data.
					if (bean==null)
						return;

					intent = new Intent(TabMyActivity.this, PersonDetailActivity.class);
					intent.putExtra("mediaid", 0L);
					startActivity(intent);
				}
		} else if (id == R.id.ll_collect) {
				if (isLogin())
					startActivity(new Intent(TabMyActivity.this, CollectActivity.class));
		} else if (id == R.id.ll_attention) {
				if (isLogin())
					startActivity(new Intent(TabMyActivity.this, AttentionActivity.class));
		} else if (id == R.id.ll_info) {
				if (isLogin())
					startActivity(new Intent(TabMyActivity.this, MySmsActivity2.class));
		} else if (id == R.id.ll_share_app) {
				// Sharing and settings do not require login.
				showShare();
		} else if (id == R.id.ll_setting) {
				intent = new Intent(TabMyActivity.this, SettingActivity.class);
				startActivity(intent);
		} else if (id == R.id.tv_username || id == R.id.iv_user) {
				if (isLogin()) {
					if (bean==null)
						return;

					intent = new Intent(this, AccountActivity.class);
					// The account screen gets the profile fields from the last successful fetch as
					// extras.
					intent.putExtra("nickname",bean.getData().getNickname());
					intent.putExtra("headpic",bean.getData().getAvatar());
					intent.putExtra("introduce",bean.getData().getIntroduction());
					intent.putExtra("province",bean.getData().getProvince());
					intent.putExtra("city",bean.getData().getCity());
					startActivity(intent);
				}
		}
	}

	private void initData() {
		// With no stored id no request is sent, and the header keeps what the layout shows.
		if (!StringUtils.isEmpty(Preference.getUserid()))
			getUserInfo();
	}

	private void initLogin() {
		// Called only from the 10001 branch of onSuccess, so bean and its data come from that
		// response.
		Glide.with(this).load(bean.getData().getAvatar()).into(iv_user);
		tv_username.setText(bean.getData().getNickname());
		// An empty introduction shows the sign_empty placeholder.
		tv_introduce.setText(StringUtils.isEmpty(bean.getData().getIntroduction()) ? getResources().getString(R.string.sign_empty) : bean.getData().getIntroduction());
	}

	/** 直接分享接口 */
	public void showShare() {
		share(getSupportFragmentManager());
	}

	private void share(FragmentManager fm) {
		final String FRAGMENT_TAG = "moment_share_dialog";
		// Any dialog still attached under the same tag is removed first, so a new one does not
		// stack on top of it.
		Fragment prev = fm.findFragmentByTag(FRAGMENT_TAG);
		if (prev != null) {
			fm.beginTransaction().remove(prev).commit();
		}
		// Create and show the dialog.
		Bundle b = new Bundle();
		b.putString("title", "示例应用");
		b.putString("content", "最生鲜的汽车体验平台!");
		b.putString("image", "http://img.motorapp.example/2019-09-12/d3d33ed4-0b06-4031-8753-62660cef6493.jpg");
		b.putString("url", "http://www.motorapp.example/");
		// The dialog reads title, content, image and url from its arguments bundle.
		ShareDialogFragment f = new ShareDialogFragment();
		f.setArguments(b);
		f.show(fm, FRAGMENT_TAG);
	}

	/**
	 * More than a check: when no user id is stored it also opens pre-login with the slide
	 * transition, so callers act only on true.
	 */
	private boolean isLogin() {
		if (StringUtils.isEmpty(Preference.getUserid())) {
			Intent intent = new Intent(TabMyActivity.this, PreLoginActivity.class);
			startActivity(intent);
			// 切换动画
			getParent().overridePendingTransition(R.anim.translate_in_right, R.anim.translate_out_left);
			return false;
		} else {
			return true;
		}
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			// Null intents and empty actions are ignored.
			if (intent == null) return;
			String action = intent.getAction();
			if (TextUtils.isEmpty(action)) return;
			switch (action) {
				// Login and profile edits both need fresh server data, so they share one fetch.
				case FLAG_LOGIN:
				case FLAG_EDIT:
					getUserInfo();
					break;
				case FLAG_SETTING:
					// The setting broadcast resets the header to logged-out text and the default
					// avatar; bean itself is not cleared here.
					tv_username.setText(getResources().getString(R.string.login_wdl));
					tv_introduce.setText(getResources().getString(R.string.sign_empty_wdl));
					iv_user.setImageResource(R.drawable.img_head_pic);
					break;
			}
		}
	};

	public void registerBoradcastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(FLAG_SETTING);
		intentFilter.addAction(FLAG_EDIT);
		intentFilter.addAction(FLAG_LOGIN);
		registerReceiver(mBroadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	public void getUserInfo() {
		// GET request; callbacks run as onStart, then onSuccess or onFailure, then onFinish, which
		// keeps the loading dialog up for the whole request.
		MyHttpClient.getInstance().sendGet("http://api.motorapp.example/user/info?userId=", new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The body is decoded with the platform default charset before Gson parses it.
				String string = new String(responseBody);
				UserBean result = GsonUtil.GsonToBean(string, UserBean.class);
				// bean is stored only for 10001, which also updates the screen and the
				// cached profile.
				if (10001 == result.getStatuses_code()) {
					bean = result;
					initLogin();
					Preference.setUserType("" + bean.getData().getIdentity());
					Preference.setUserName(bean.getData().getNickname());
					Preference.setUserPic(bean.getData().getAvatar());
					Preference.setPhoneNum(bean.getData().getPhone());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// 网络失败时没有响应体
				if (responseBody != null && 10301 == GsonUtil.resolveJson(new String(responseBody), "status")) {
					// Status 10301 is treated as an expired session: every cached user preference
					// is blanked, which also makes isLogin return false afterwards.
					ToastTools.showToast(TabMyActivity.this, "用户信息过期，请重新登录！");
					Preference.setUserid("");
					Preference.setAccessToken("");
					Preference.setUserType("");
					Preference.setUserName("");
					Preference.setUserPic("");
					Preference.setPhoneNum("");
				} else {
					ToastTools.showToast(TabMyActivity.this, "获取用户信息失败！");
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideLoadingDialog(true);
			}

			@Override
			public void onStart() {
				super.onStart();
				showLoadingDialog(true);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Despite its name, this local holds the user id.
		String accessToken = Preference.getUserid();
		if (!StringUtils.isEmpty(accessToken)) {
			// Refetches when the user is known but no profile has loaded yet, for example after a
			// failed first request, and only while a network connection is available.
			if (bean == null && DeviceUtil.isNetworkConnected(this)) {
				getUserInfo();
			}
		}
	}
}
