/*
 * Lets a user reset a payment password with a phone number and an SMS code. onCreate first fetches
 * a credential into smscode in the background; tapping the timer text checks the number, starts a
 * 60-second countdown and asks the server to send an SMS using that credential. Submit checks the
 * form and sends phone, new password and code. Each request runs on a new thread and posts its
 * result back through a Handler made on the main thread, where the toasts and finish() run.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.R;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.DeviceUtil;
import com.zenmeza.dzdy.tool.ToastTools;

public class FindPayPwdActivity extends Activity implements View.OnClickListener {

	private ImageView iv_back;
	private EditText et_phone_num, et_code, et_pwd, et_pwd_confirm;
	private TextView tv_time, tv_submit;
	/**
	 * Filled by getsmscode from the "code" field of its response and sent with each SMS request.
	 */
	private String smscode;// 发短信用的凭证,服务器回的
	/**
	 * Created in a field initializer when the activity is built, so its posts run on the main
	 * thread.
	 */
	private Handler handler = new Handler();
	private String code;// 短信验证码号码
	private String phoneNum, pwd, pwd_confirm;
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd);
		// Starts before the views exist; the result only writes smscode or shows a toast, neither
		// of which needs them.
		getsmscode();
		time = new TimeCount(60000, 1000);//60秒
		initView();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching tv_time after the activity is gone.
		time.cancel();
		super.onDestroy();
	}

	private void initView() {
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		et_phone_num = (EditText) findViewById(R.id.et_phone_num);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd_confirm = (EditText) findViewById(R.id.et_pwd_confirm);
		et_code = (EditText) findViewById(R.id.et_code);
		tv_time.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {
			finish();
		} else if (id == R.id.tv_time) {
			// get phone num
			phoneNum = et_phone_num.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNum)) {
				ToastTools.showToast(this, "手机号码不能为空!");
				return;
			}
			if (!DeviceUtil.isMobileNO(phoneNum)) {
				ToastTools.showToast(this, "手机号码不合法!");
				return;
			}
			// The countdown starts before the request returns, so tv_time is locked even if the
			// SMS request fails.
			time.start();
			requestSmsCode();
		} else if (id == R.id.tv_submit) {
			if (isAvailable())
				requestFindPwd();
		}

	}

	private void requestFindPwd() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread; only the exact string "10001" in statuses_code counts
				// as success and closes the screen.
				final String response = HttpData.findPayPwd(phoneNum, pwd, code);
				handler.post(new Runnable() {

					@Override
					public void run() {
						if ("10001".equals(JSONUtil.resolveJson(response,
								"statuses_code"))) {
							ToastTools.showToast(getApplicationContext(),
									"修改支付密码成功!");
							FindPayPwdActivity.this.finish();
						} else {
							ToastTools.showToast(getApplicationContext(),
									"找回密码失败!");
						}
					}
				});
			}
		}).start();
	}
	private void requestSmsCode() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String response = HttpData.requestSmsSend(phoneNum, smscode);
				handler.post(new Runnable() {

					@Override
					public void run() {
						// Only "10000" in statuses_code shows the failure toast; any other reply
						// stays silent.
						if ("10000".equals(JSONUtil.resolveJson(response,
								"statuses_code"))) {
							ToastTools.showToast(getApplicationContext(),
									"请求验证码失败!");
						}
					}
				});
			}
		}).start();
	}

	private void getsmscode() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String response = HttpData.getsmscode();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if ("10000".equals(JSONUtil.resolveJson(response,
								"statuses_code"))) {
							ToastTools.showToast(getApplicationContext(),
									"请求验证码失败!");
						} else {
							smscode = JSONUtil.resolveJson(response, "code");
						}
					}
				});

			}
		}).start();

	}
	
	/**
	 * Fields are read and trimmed into the shared members, which requestFindPwd then sends. Checks
	 * run in order and the first failure toasts and returns false: empty phone, password,
	 * confirmation, code, then a mismatch.
	 */
	private boolean isAvailable() {

		// get phone num
		phoneNum = et_phone_num.getText().toString().trim();
		// get pwd
		pwd = et_pwd.getText().toString().trim();
		// get confirm_pwd
		pwd_confirm = et_pwd_confirm.getText().toString().trim();
		// get code
		code = et_code.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNum)) {
			ToastTools.showToast(this, "手机号码不能为空!");
			return false;
		}
		if (TextUtils.isEmpty(pwd)) {
			ToastTools.showToast(this, "密码不能为空!");
			return false;
		}
		if (TextUtils.isEmpty(pwd_confirm)) {
			ToastTools.showToast(this, "确认密码不能为空!");
			return false;
		}
		if (TextUtils.isEmpty(code)) {
			ToastTools.showToast(this, "短信验证码不能为空!");
			return false;
		}
        if (!pwd.equals(pwd_confirm)) {  
            ToastTools.showToast(this, "密码和确认密码不一致!");  
            return false;  
        }  
		return true;
	}
	/*
	 * 用于定时器
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			tv_time.setBackgroundResource(R.drawable.shape_gray_red);
			tv_time.setText("获取验证码");
			tv_time.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tv_time.setClickable(false);
			// Whole seconds left: 59999 ms shows "59秒后重试". Each tick also keeps tv_time
			// unclickable until onFinish.
			tv_time.setText(millisUntilFinished / 1000 + "秒后重试");
		}
	}
}
