/*
 * Shows the balance passed in as "yue" and routes taps on the recharge, deposit and
 * transaction-detail rows; the deposit row only shows a toast. It also holds a payment-password
 * flow. setData checks the four fields read from createUserPopWin, requestSetPwd sends them
 * through HttpData.setPayPwd on a background thread, and handler turns the reply into a toast. On
 * success, skip opens FundActivity with the balance and closes this screen.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvonix.R;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.view.CreateUserPopWin;
import com.zenmeza.dzdy.view.dialogUtil.DialogUIUtils;

/**
 * 我的账户
 */
public class MyAccountActivity extends Activity implements View.OnClickListener {

	private RelativeLayout rl_pay, rl_fund, rl_details; // 充值//保证金//交易明细
	private ImageView iv_back;
	private TextView tv_balance;
	private String yue;
	private boolean isSetPwd = false;
	private CreateUserPopWin createUserPopWin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount);
		// May be null when the extra is missing; the balance text below handles that case.
		yue = getIntent().getStringExtra("yue");
		// Called before any showToastCenter call on this screen.
		DialogUIUtils.init(this);
		initView();
	}

	private void initView() {
		rl_pay = (RelativeLayout) findViewById(R.id.rl_pay); // 充值
		rl_fund = (RelativeLayout) findViewById(R.id.rl_fund); // 保证金
		iv_back = (ImageView) findViewById(R.id.iv_back); // 返回
		rl_details = (RelativeLayout) findViewById(R.id.rl_details);
		tv_balance = (TextView) findViewById(R.id.tv_balance); // 余额

		// For example "12.5" is shown as "12.5元", while a null or empty value shows "0.00元".
		tv_balance.setText(TextUtils.isEmpty(yue) ? "0.00元" : yue + "元");
		rl_pay.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		rl_details.setOnClickListener(this); // 交易明细
		rl_fund.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the recharge branch uses this intent.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_back: // 返回
			finish();
			break;
		case R.id.rl_pay: // 充值
			intent.setClass(this, RechargeActivity.class);
			startActivity(intent);
			// Recharge closes this screen, while the detail screen below is opened on top of it.
			finish();
			break;
		case R.id.rl_fund: // 充值保证金
			DialogUIUtils.showToastCenter("该功能暂未开放!");
			break;
		case R.id.rl_details: // 交易明细
			Intent jinIntent = new Intent();
			jinIntent.setClass(this, RedPacketListDetailActivity.class);
			startActivity(jinIntent);
			break;
		default:
			break;
		}
	}

	protected void requestSetPwd(final String pwd, final String phone_num, final String code) { // 设置支付密码请求
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = HttpData.setPayPwd(Preference.getUserid(), pwd, phone_num, code);
				// A status of "10001" sends an empty success message; any other status sends 10000
				// with the server's "msg" text as obj.
				if (JSONUtil.resolveJson(response, "statuses_code").equals("10001")) {
					handler.sendEmptyMessage(10001);
				} else {
					Message msg = new Message();
					msg.what = 10000;
					msg.obj = JSONUtil.resolveJson(response, "msg");
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Created at field initialization on the main thread, so the toasts run on the UI thread.
	 */
	Handler handler = new Handler(new Handler.Callback() { // 设置支付密码结果

				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
					case 10000:
						DialogUIUtils.showToastCenter((String) msg.obj);
						break;
					case 10001:
						DialogUIUtils.showToastCenter("设置支付密码成功!");
						// skip forwards the balance to FundActivity and finishes this screen.
						skip();
						break;
					default:
						break;
					}
					// Returning false lets the Handler's own handleMessage run after this
					// callback.
					return false;
				}
			});

	private void skip() {
		Intent intent = new Intent();
		intent.putExtra("yue", yue);
		intent.setClass(this, FundActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Checks run in order: all four fields must be non-empty, then the password must equal its
	 * confirmation.
	 */
	protected void setData(String pwd, String pwd_confirm, String phone_num, String code) {
		if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(pwd_confirm)
				&& !TextUtils.isEmpty(phone_num) && !TextUtils.isEmpty(code)) {
			if (pwd.equals(pwd_confirm)) {
				requestSetPwd(pwd, phone_num, code);
				// The popup closes as soon as the request thread starts, before the result is
				// known.
				createUserPopWin.dismiss();
			} else {
				DialogUIUtils.showToastCenter("支付密码和确认密码不匹配!");
			}
		} else {
			DialogUIUtils.showToastCenter("输入内容不能为空!");
		}

	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_cancel:
				createUserPopWin.dismiss();
				break;
			case R.id.tv_confirm:
				// Reads the four trimmed inputs from the popup when confirm is tapped.
				String pwd = createUserPopWin.et_set_pwd.getText().toString().trim();
				String pwd_confirm = createUserPopWin.et_confirm_pwd.getText().toString().trim();
				String phone_num = createUserPopWin.et_phone_num.getText().toString().trim();
				String code = createUserPopWin.et_code.getText().toString().trim();
				setData(pwd, pwd_confirm, phone_num, code);
				break;
			default:
				break;
			}
		}
	};
}
