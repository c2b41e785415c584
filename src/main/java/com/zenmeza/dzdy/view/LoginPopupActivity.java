/*
 * Runs the same login form as LoginPopup, but as its own activity, with views looked up from its
 * content and flag fixed at true. init attaches index-numbered watchers and click listeners. login
 * validates the input, sends the request on a worker thread and posts the reply through handler. A
 * success reply stores the user id in the "loginmsg" preferences and in Preference, sets result
 * code 0 and finishes; unlike LoginPopup, it makes no ThirdLogin.getUserInfo call. The other taps
 * finish the activity and open registration, password recovery or a ThirdLogin flow.
 */
package com.zenmeza.dzdy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.R;
import com.zenmeza.dzdy.activity.FindPwdActivity;
import com.zenmeza.dzdy.activity.RegisterActivity;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.DeviceUtil;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.ThirdLogin;
import com.zenmeza.dzdy.tool.ToastTools;

public class LoginPopupActivity extends Activity{

	public Context context;

	private View view;

	private EditText et_phone_num;
	private EditText et_pwd;

	private ImageView iv_clear_phone;
	private ImageView iv_clear_pwd;
	private ImageView iv_cancel;

	private TextView tv_register;
	private TextView tv_find_pwd;
	private Button btn_login;

	private ImageView iv_qq;
	private ImageView iv_sina;
	private ImageView iv_wechat;

	/**
	 * Never reassigned here, so every ThirdLogin created in onClick receives true.
	 */
	private boolean flag = true;
	/**
	 * Initialized while the activity is constructed on the main thread, so the reply posted from
	 * login runs on that thread.
	 */
	private Handler handler = new Handler();

	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	
	@Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		// Toasts and intents in the listeners use context, so it is set before init attaches them.
		context = this;
		prefs = getSharedPreferences("loginmsg", Context.MODE_PRIVATE);
		editor = prefs.edit();
		// Uses the same layout as LoginPopup, and init relies on every view id it looks up being
		// in it.
		setContentView(R.layout.popup_select_login);
		
		init();
    }
	
	private void init() {
		et_phone_num = (EditText) findViewById(R.id.et_phone_num);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		iv_clear_phone = (ImageView) findViewById(R.id.iv_clear_phone);
		iv_clear_pwd = (ImageView) findViewById(R.id.iv_clear_pwd);
		iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
		iv_qq = (ImageView) findViewById(R.id.iv_qq);
		iv_sina = (ImageView) findViewById(R.id.iv_sina);
		iv_wechat = (ImageView) findViewById(R.id.iv_wechat);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_find_pwd = (TextView) findViewById(R.id.tv_find_pwd);
		btn_login = (Button) findViewById(R.id.btn_login);

		// Both clear icons start hidden, and each one shows only while its field is non-empty.
		iv_clear_phone.setVisibility(View.GONE);
		iv_clear_pwd.setVisibility(View.GONE);
		
		et_phone_num.addTextChangedListener(new MyTextWatcher(0));
		et_pwd.addTextChangedListener(new MyTextWatcher(1));
		
		// The index picks the branch in MyClickListener.onClick; 8 on the login button calls
		// login.
		iv_clear_phone.setOnClickListener(new MyClickListener(0));
		iv_clear_pwd.setOnClickListener(new MyClickListener(1));
		iv_cancel.setOnClickListener(new MyClickListener(2));
		tv_register.setOnClickListener(new MyClickListener(3));
		tv_find_pwd.setOnClickListener(new MyClickListener(4));
		iv_qq.setOnClickListener(new MyClickListener(5));
		iv_sina.setOnClickListener(new MyClickListener(6));
		iv_wechat.setOnClickListener(new MyClickListener(7));
		btn_login.setOnClickListener(new MyClickListener(8));
	}
	/***
	 * 登录
	 */
	public void login() {
		final String phoneNum = et_phone_num.getText().toString().trim();
		final String pwd = et_pwd.getText().toString().trim();

		// The first failing check wins: empty phone, then empty password, then phone format by
		// DeviceUtil.isMobileNO. Trimming makes whitespace-only input count as empty.
		if (TextUtils.isEmpty(phoneNum)) {
			ToastTools.showToast(context, "手机号码不能为空!");
		} else if (TextUtils.isEmpty(pwd)) {
			ToastTools.showToast(context, "密码不能为空!");
		} else if (!DeviceUtil.isMobileNO(phoneNum)) {
			ToastTools.showToast(context, "手机号码不合法!");
		} else {
			// Each accepted tap starts its own worker thread, so the blocking request never runs
			// on the UI thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final String response = HttpData.requestLogin(phoneNum, pwd);

					handler.post(new Runnable() {
						@Override
						public void run() {
							// Only "10001" counts as success. Any other code shows the reply's msg
							// field as a toast and keeps the form open for another try.
							if (JSONUtil.resolveJson(response, "statuses_code")
									.equals("10001")) {
								String userid = JSONUtil.resolveJson(response, "userid");
								editor.putString("id", userid);
								editor.commit();
								Preference.setUserid(userid);
								
								Intent intent = new Intent();
								// The caller receives result code 0 and an intent with no extras.
								// finish runs only after the id has been saved.
								setResult(0, intent);
								LoginPopupActivity.this.finish();
							} else {
								ToastTools.showToast(context, JSONUtil.resolveJson(response, "msg"));
							}
						}
					});
				}
			}).start();
		}

	}

	/** 编辑框字符变化监听 */
	class MyTextWatcher implements TextWatcher {
		/**
		 * 0 means the phone field and 1 the password field.
		 */
		private int position;

		public MyTextWatcher(int pos) {
			// 构造函数
			position = pos;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
		                              int after) {
			// 改变前的回调
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
		                          int count) {
			// 改变时的回调
			switch (position) {
				case 0:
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
			}

		}

		@Override
		public void afterTextChanged(Editable s) {
			// 改变之后的回调

		}
	}

	class MyClickListener implements View.OnClickListener {
		private int position;

		public MyClickListener(int pos) {
			// 构造函数
			position = pos;
		}

		@Override
		public void onClick(View v) {
			switch (position) {
				case 0:
					// Setting empty text triggers onTextChanged, which hides the clear icon.
					et_phone_num.setText("");
					break;
				case 1:
					et_pwd.setText("");
					break;
				case 2:
					LoginPopupActivity.this.finish();
					break;
				case 3:
					// finish only schedules the close, so the startActivity call below still runs;
					// the same holds in cases 4 to 7.
					LoginPopupActivity.this.finish();
					Intent intent1 = new Intent(context, RegisterActivity.class);
					context.startActivity(intent1);
					break;
				case 4:
					LoginPopupActivity.this.finish();
					Intent intent2 = new Intent(context, FindPwdActivity.class);
					context.startActivity(intent2);
					break;
				case 5:
					LoginPopupActivity.this.finish();
					// ThirdLogin gets this finishing activity as its context, along with flag.
					ThirdLogin tl_qq = new ThirdLogin(context, flag);
					tl_qq.startQQ();
					break;
				case 6:
					LoginPopupActivity.this.finish();
					ThirdLogin tl_sina = new ThirdLogin(context, flag);
					tl_sina.startSina();
					break;
				case 7:
					LoginPopupActivity.this.finish();
					ThirdLogin tl_wechat = new ThirdLogin(context, flag);
					tl_wechat.startWechat();
					break;
				case 8:
					login();
					break;

			}
		}
	}
}
