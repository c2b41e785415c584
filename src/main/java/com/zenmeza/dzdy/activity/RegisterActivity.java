/*
 * Handles phone-number registration. Tapping the code button (tv_time) first posts to
 * registerVerify. Only when that returns 10100 does it start a 60-second countdown and request an
 * SMS code from sms/send. The register button checks that phone, password and code are non-empty,
 * then posts them with type ADD_USER. The fields phoneNum, pwd and code carry values from
 * validation into the requests, and phoneNum is re-read from the input on each of the two buttons.
 * The class fills in BaseActivity's hooks for layout, views, data, listeners and clicks, and two
 * text watchers show or hide the clear icons.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenmeza.dzdy.tool.DeviceUtil;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

public class RegisterActivity extends BaseActivity {

	private TextView tv_time;
	private ImageView iv_back;
	private ImageView iv_clear_phone;
	private ImageView iv_clear_pwd;
	private EditText et_phone_num;
	private EditText et_pwd;
	private EditText et_code_num;
	private Button btn_register;
	/**
	 * Filled from the inputs by isAvailable and the code-button click; requestRegister and
	 * requestSmsCode read these fields, not the views.
	 */
	private String pwd;
	private String smscode;

	private String phoneNum;

	private String code;
	private TextView tv_yhxy;
	private TextView tv_yszc;

	@Override
	protected int getLayoutResId() {

		return R.layout.activity_register;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		tv_time = (TextView) findViewById(R.id.tv_time);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_clear_phone = (ImageView) findViewById(R.id.iv_clear_phone);
		iv_clear_pwd = (ImageView) findViewById(R.id.iv_clear_pwd);
		et_phone_num = (EditText) findViewById(R.id.et_phone_num);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_code_num = (EditText) findViewById(R.id.et_code_num);
		btn_register = (Button) findViewById(R.id.btn_register);
		tv_yhxy = (TextView) findViewById(R.id.tv_yhxy);
		tv_yszc = (TextView) findViewById(R.id.tv_yszc);
		// The clear icons start hidden; the watchers attached below show them once the matching
		// field has text.
		iv_clear_phone.setVisibility(View.GONE);
		iv_clear_pwd.setVisibility(View.GONE);
		// Index 0 targets the phone clear icon and 1 the password clear icon, matching the switch
		// in MyTextWatcher.
		et_phone_num.addTextChangedListener(new MyTextWatcher(0));
		et_pwd.addTextChangedListener(new MyTextWatcher(1));
	}

	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {
		// 60000 ms total with a 1000 ms tick; requestV calls time.start(), so this must be built
		// before a verify response arrives.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象

	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching the views after the activity is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void setListener() {
		iv_clear_phone.setOnClickListener(this);
		iv_clear_pwd.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		tv_yhxy.setOnClickListener(this);
		tv_yszc.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.iv_clear_phone:
			et_phone_num.setText("");
			break;
		case R.id.iv_clear_pwd:
			et_pwd.setText("");
			break;
		case R.id.btn_register:
			// isAvailable both validates and stores the trimmed inputs that requestRegister sends.
			if (isAvailable()) {
				requestRegister();
			}
			break;
		case R.id.tv_time:
			// The number is checked for presence and format before any network call is made.
			phoneNum = et_phone_num.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNum)) {
				ToastTools.showToast(RegisterActivity.this, "手机号码不能为空!");
				return;
			}
			if (!DeviceUtil.isMobileNO(phoneNum)) {
				ToastTools.showToast(RegisterActivity.this, "手机号码不合法!");
				return;
			}
			requestV();
			break;
		case R.id.tv_yhxy:
			 // SettingWebView receives a url and a title extra; the terms page loads from a
			 // bundled asset and the privacy page from the server.
			 intent = new Intent(this, SettingWebView.class);
			 intent.putExtra("url", "file:///android_asset/agreement.html");
			 intent.putExtra("title", "使用条款");
			 startActivity(intent);
			break;
		case R.id.tv_yszc:
			 intent = new Intent(this, SettingWebView.class);
			 intent.putExtra("url", "http://api.service.example/privacy");
			 intent.putExtra("title", "隐私政策");
			 startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 检查手机号、密码和验证码 不能为空
	 */
	private boolean isAvailable() {
		// Values are trimmed, so whitespace-only input counts as empty and is rejected.
		phoneNum = et_phone_num.getText().toString().trim();
		pwd = et_pwd.getText().toString().trim();
		code = et_code_num.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNum)) {
			ToastTools.showToast(getApplicationContext(), "手机号码不能为空!");
			return false;
		}
		if (TextUtils.isEmpty(pwd)) {
			ToastTools.showToast(getApplicationContext(), "密码不能为空!");
			return false;
		}

		if (TextUtils.isEmpty(code)) {
			ToastTools.showToast(getApplicationContext(), "验证码不能为空!");
			return false;
		}
		return true;
	}

	private void requestRegister() {
		RequestParams params = new RequestParams();
		params.put("username", phoneNum);
		params.put("password", pwd);
		params.put("type", "ADD_USER");
		params.put("code", code);
		// onStart and onFinish show and hide the loading dialog whether the request succeeds or
		// fails.
		MyHttpClient.getInstance().sendPost("http://api.service.example/user/register", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog(true);
					};

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Only statuses_code is read: 10202 shows an SMS-verification failure,
						// 10001 shows success and finishes back to the previous screen, and any
						// other value shows a generic failure.
						int statuses_code =  GsonUtil.resolveJson(new String(
								responseBody), "statuses_code");
						if(statuses_code == 10202){
							ToastTools.showToast(RegisterActivity.this, "短信验证失败！");
						}else if (statuses_code == 10001) {
							ToastTools.showToast(getApplicationContext(),
									"注册成功,请登录!");
							finish();
						}else{
							ToastTools.showToast(RegisterActivity.this, "注册失败！");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						ToastTools.showToast(RegisterActivity.this, "注册验证失败");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						hideLoadingDialog(true);
					};
				});
	}

	/**
	 * 校验手机号是否已注册，未注册则请求验证码
	 */
	private void requestV() {
		RequestParams params = new RequestParams();
		params.put("username", phoneNum);
		MyHttpClient.getInstance().sendPost("http://api.service.example/user/registerVerify", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog(true);
					};

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						int statuses_code = GsonUtil.resolveJson(new String(
								responseBody), "statuses_code");
						// 10101 greys the button and stops there, with no countdown and no SMS.
						// 10100 starts the countdown before sending the SMS request.
						if (statuses_code == 10101) {
							tv_time.setBackgroundResource(R.drawable.shape_gray);
							ToastTools.showToast(RegisterActivity.this,
									"用户已经注册过，请直接登录！");
						} else if (statuses_code == 10100) {
							tv_time.setBackgroundResource(R.drawable.shape_gray);
							time.start();
							requestSmsCode();
						} else {
							ToastTools.showToast(RegisterActivity.this, "获取验证码失败！");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						ToastTools.showToast(RegisterActivity.this, "注册验证失败");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						hideLoadingDialog(true);
					};
				});
	}

	private TimeCount time;

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the button's background, label and clickability so a new code can be
			// requested.
			tv_time.setBackgroundResource(R.drawable.shape_gray_red);
			tv_time.setText("获取验证码");
			tv_time.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// The button is kept unclickable on every tick; the label uses integer seconds, e.g.
			// 42500 ms left shows "42秒后重试".
			tv_time.setClickable(false);
			tv_time.setText(millisUntilFinished / 1000 + "秒后重试");

		}
	}

	/**
	 * This request shows no loading dialog, and a failure here only shows a toast: the countdown
	 * already started keeps running.
	 */
	private void requestSmsCode() {
		RequestParams params = new RequestParams();
		params.put("phone", phoneNum);
		params.put("type", "ADD_USER");
		MyHttpClient.getInstance().sendPost("http://api.service.example/sms/send", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String response = new String(responseBody);
						// A status of 10001 means the toast reports success; any other value
						// reports failure.
						if (10001 == GsonUtil.resolveJson(response,
								"statuses_code")) {
							ToastTools
									.showToast(getApplicationContext(), "请求验证成功!");
						} else {
							ToastTools.showToast(getApplicationContext(),
									"请求验证码失败!");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						ToastTools.showToast(RegisterActivity.this, "请求验证码失败！");
					}
				});
	}

	class MyTextWatcher implements TextWatcher {
		/**
		 * Selects which clear icon this watcher toggles; any value other than 0 or 1 does nothing.
		 */
		private int position;

		public MyTextWatcher(int position) {
			this.position = position;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			switch (position) {
			case 0:
				// The icon is visible exactly while the field is non-empty, so clearing it by the
				// icon also hides the icon.
				if (s.length() > 0) {
					iv_clear_phone.setVisibility(View.VISIBLE);
				} else {
					iv_clear_phone.setVisibility(View.GONE);
				}
				break;
			case 1:
				if (s.length() > 0) {
					iv_clear_pwd.setVisibility(View.VISIBLE);
				} else {
					iv_clear_pwd.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

}
