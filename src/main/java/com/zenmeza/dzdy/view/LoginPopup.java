/*
 * Shows a full-screen phone-and-password login form as a popup over a host activity, with links to
 * registration and password recovery and three third-party login routes. Text watchers show or
 * hide a clear icon for each field, and one click listener class routes every tap by an index
 * fixed when init attaches it. login validates input on the UI thread, sends the request on a
 * background thread, then posts the reply back through handler. A successful reply writes the user
 * id to the "loginmsg" preferences and to Preference, then hands it to ThirdLogin together with
 * flag.
 */
package com.zenmeza.dzdy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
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

public class LoginPopup extends PopupWindow {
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
	 * Set from the constructor argument and passed unchanged to every ThirdLogin created in this
	 * class.
	 */
	private boolean flag = false;
	/**
	 * Created during construction, so it is bound to the constructing thread's looper, and the
	 * posts made from login's background thread run there.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Preferences file "loginmsg" is opened once per popup, and editor is reused for every
	 * successful login.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	public LoginPopup(Activity context, boolean fla) {
		super(context);
		flag = fla;
		this.context = context;
		prefs = context.getSharedPreferences("loginmsg", Context.MODE_PRIVATE);
		editor = prefs.edit();
		// 设置全屏
		context.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.popup_select_login, null);

		init(view, context);
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// Focus is needed so the phone and password fields can take keyboard input inside the
		// popup window.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.popwin_anim_style);
		// Fills the full-size window behind the form with this translucent color.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
	}

	private void init(View rootView, Context ctx) {
		et_phone_num = (EditText) rootView.findViewById(R.id.et_phone_num);
		et_pwd = (EditText) rootView.findViewById(R.id.et_pwd);
		iv_clear_phone = (ImageView) rootView.findViewById(R.id.iv_clear_phone);
		iv_clear_pwd = (ImageView) rootView.findViewById(R.id.iv_clear_pwd);
		iv_cancel = (ImageView) rootView.findViewById(R.id.iv_cancel);
		iv_qq = (ImageView) rootView.findViewById(R.id.iv_qq);
		iv_sina = (ImageView) rootView.findViewById(R.id.iv_sina);
		iv_wechat = (ImageView) rootView.findViewById(R.id.iv_wechat);
		tv_register = (TextView) rootView.findViewById(R.id.tv_register);
		tv_find_pwd = (TextView) rootView.findViewById(R.id.tv_find_pwd);
		btn_login = (Button) rootView.findViewById(R.id.btn_login);

		// Both clear icons start hidden, and MyTextWatcher shows each one only while its field
		// holds at least one character.
		iv_clear_phone.setVisibility(View.GONE);
		iv_clear_pwd.setVisibility(View.GONE);
		
		// Index 0 drives the phone field's clear icon and 1 drives the password's, matching the
		// cases in onTextChanged.
		et_phone_num.addTextChangedListener(new MyTextWatcher(0));
		et_pwd.addTextChangedListener(new MyTextWatcher(1));
		
		// Indices 0 to 8 select the branch in MyClickListener.onClick; for example, 8 on the login
		// button calls login.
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
		// Both values are trimmed, so a phone entry of "  " becomes empty and fails the first
		// check below.
		final String phoneNum = et_phone_num.getText().toString().trim();
		final String pwd = et_pwd.getText().toString().trim();

		// The checks run in order and only the first failure is toasted: empty phone, then empty
		// password, then phone format by DeviceUtil.isMobileNO. The request is sent only when all
		// three pass.
		if (TextUtils.isEmpty(phoneNum)) {
			ToastTools.showToast(context, "手机号码不能为空!");
		} else if (TextUtils.isEmpty(pwd)) {
			ToastTools.showToast(context, "密码不能为空!");
		} else if (!DeviceUtil.isMobileNO(phoneNum)) {
			ToastTools.showToast(context, "手机号码不合法!");
		} else {
			// The network call runs off the UI thread, and each tap that passes validation starts
			// its own thread and its own request.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final String response = HttpData.requestLogin(phoneNum, pwd);

					// The reply is handled on handler's thread, where dismissing the popup and
					// showing toasts are done.
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Only a statuses_code of exactly "10001" takes the success branch.
							// Any other value shows the reply's msg field as a toast and leaves
							// the popup open.
							if (JSONUtil.resolveJson(response, "statuses_code")
									.equals("10001")) {
								LoginPopup.this.dismiss();
								String userid = JSONUtil.resolveJson(response, "userid");
								// commit writes synchronously. The same id then goes to Preference
								// and to ThirdLogin.getUserInfo.
								editor.putString("id", userid);
								editor.commit();
								Preference.setUserid(userid);
								ThirdLogin tl = new ThirdLogin(context, flag);
								tl.getUserInfo(userid);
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
		 * 0 means the phone field and 1 the password field; any other value leaves both icons
		 * untouched.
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
					// For example, typing "1" shows the icon, and deleting back to length 0 hides
					// it again.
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
				// Setting empty text fires onTextChanged with length 0, which hides the matching
				// clear icon.
				et_phone_num.setText("");
				break;
			case 1:
				et_pwd.setText("");
				break;
			case 2:
				LoginPopup.this.dismiss();
				break;
			case 3:
				// Cases 3 to 7 dismiss the popup first, then open another activity or a ThirdLogin
				// flow that gets the same flag.
				LoginPopup.this.dismiss();
				Intent intent1 = new Intent(context, RegisterActivity.class);
				context.startActivity(intent1);
				break;
			case 4:
				LoginPopup.this.dismiss();
				Intent intent2 = new Intent(context, FindPwdActivity.class);
				context.startActivity(intent2);
				break;
			case 5:
				LoginPopup.this.dismiss();
				ThirdLogin tl_qq = new ThirdLogin(context, flag);
				tl_qq.startQQ();
				break;
			case 6:
				LoginPopup.this.dismiss();
				ThirdLogin tl_sina = new ThirdLogin(context, flag);
				tl_sina.startSina();
				break;
			case 7:
				LoginPopup.this.dismiss();
				ThirdLogin tl_wechat = new ThirdLogin(context, flag);
				tl_wechat.startWechat();
				break;
			case 8:
				// No dismiss happens here; the popup closes only on the success branch inside
				// login.
				login();
				break;

			}
		}
	}
}
