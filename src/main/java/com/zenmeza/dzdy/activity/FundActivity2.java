/*
 * Withdraws balance to a bank card after phone verification. The "yue" intent extra sets the shown
 * balance and the cap on the amount. The code button checks the phone number, starts a 60-second
 * TimeCount and requests an SMS code. The submit button runs getInfo, which validates six inputs
 * and posts them to the cash endpoint. Responses come back through loopj async handlers and are
 * reported with toasts; a statuses_code of 10001 closes the screen.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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

/**
 *    银行卡提现
 */
public class FundActivity2 extends BaseActivity  {

	private TextView tv_title;// 标题
	private ImageView iv_back;// 返回
	private TextView tv_amount;// 剩余金额

	private EditText et_bank_num;// 银行卡号
	private EditText et_bank_info;// 开户行

	private EditText et_username;// 姓名
	private EditText et_amount;// 提现金额
	private EditText et_phone_num;// 手机号码
	private EditText et_code;// 验证码

	private Button btn_submit;// 提交
	private TextView tv_time;// 发送验证码

	private String banknum;
	private String bankname;
	private String username;
	private String amount;
	private String phoneNum;
	private String code;

	/**
	 * Balance cap from the yue extra. It is 0 when the extra is missing or empty, so any positive
	 * amount is then refused.
	 */
	float fyue;
	private TimeCount time;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_fund2;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		time = new TimeCount(60000, 1000);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_amount = (TextView) findViewById(R.id.tv_amount);

		tv_time = (TextView) findViewById(R.id.tv_time);
		et_bank_num = (EditText) findViewById(R.id.et_bank_num);

		et_bank_info = (EditText) findViewById(R.id.et_bank_info);
		et_username = (EditText) findViewById(R.id.et_username);
		et_amount = (EditText) findViewById(R.id.et_amount);
		et_phone_num = (EditText) findViewById(R.id.et_phone_num);
		et_code = (EditText) findViewById(R.id.et_code);

		btn_submit = (Button) findViewById(R.id.btn_submit);
		tv_title.setText("提现");

		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_amount
				.setText(TextUtils.isEmpty(getIntent().getStringExtra("yue")) ? "0元"
						: (getIntent().getStringExtra("yue") + "元"));
		// For a yue of 50.5 the label shows 50.5元 and fyue is 50.5.
		fyue = TextUtils.isEmpty(getIntent().getStringExtra("yue")) ? 0
				: Float.parseFloat(getIntent().getStringExtra("yue"));
	}
	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	// 检查输入内容
	private void getInfo() {
		banknum = et_bank_num.getText().toString().trim();// 银行号
		bankname = et_bank_info.getText().toString().trim();// 银行名字
		username = et_username.getText().toString().trim();// 姓名
		amount = et_amount.getText().toString().trim();// 金额
		code = et_code.getText().toString().trim();// 验证码
		phoneNum = et_phone_num.getText().toString().trim();// 手机号码

		// All six fields are trimmed before this check, so input made only of spaces counts as
		// empty.
		if (TextUtils.isEmpty(banknum) || TextUtils.isEmpty(bankname)
				|| TextUtils.isEmpty(username) || TextUtils.isEmpty(amount)
				|| TextUtils.isEmpty(code) || TextUtils.isEmpty(phoneNum)) {
			ToastTools.showToast(getApplicationContext(), "输入内容不能为空!");
			return;
		}
		float famount;
		// A non-numeric amount such as 12a is caught and reported instead of throwing. With fyue
		// at 50.5, an amount of 60 is then refused and 50 passes.
		try {
			famount = Float.parseFloat(amount);
		} catch (NumberFormatException e) {
			ToastTools.showToast(getApplicationContext(), "提现金额不合法!");
			return;
		}
		if (famount > fyue) {// 提现金额不能大于余额
			ToastTools.showToast(getApplicationContext(), "提现金额不能大于余额");
			return;
		}

		RequestParams params = new RequestParams();
		params.put("bankCard", banknum);
		params.put("openingBank", bankname);
		params.put("name", username);
		// The trimmed text is sent as money, not the parsed float, so an input of 050 goes out
		// exactly as typed.
		params.put("money", amount);
		params.put("phone", phoneNum);
		params.put("code", code);
		// requestSmsCode sends the same type value with its SMS request.
		params.put("type", "PHONE_VERIFY");

		MyHttpClient.getInstance().sendPost("https://api.appserver.example/user/cash", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes) {
						String json = new String(bytes);
						// Only 10001 counts as success; every other code and every transport
						// failure shows the same failure toast.
						if (10001 == GsonUtil
								.resolveJson(json, "statuses_code")) {
							ToastTools.showToast(getApplicationContext(),
									"提交成功!");
							finish();
						} else {
							ToastTools.showToast(FundActivity2.this, "提现失败！");
						}
					}

					@Override
					public void onFailure(int i, Header[] headers,
						  byte[] bytes, Throwable throwable) {
						ToastTools.showToast(FundActivity2.this, "提现失败！");
					}
				});
	}
	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_time:
				// The number is read at click time for the code request and read again from the
				// field by getInfo on submit, so the two can differ if the field is edited
				// between.
				phoneNum = et_phone_num.getText().toString().trim();
				if (TextUtils.isEmpty(phoneNum)) {
					ToastTools.showToast(this, "手机号码不能为空!");
					return;
				}
				if (!DeviceUtil.isMobileNO(phoneNum)) {
					ToastTools.showToast(this, "手机号码不合法!");
					return;
				}
				requestSmsCode();
				break;
			case R.id.btn_submit:
				getInfo();
				break;
		}
	}

	// 请求验证码
	private void requestSmsCode() {
		// The gray background and the timer are set before the request and regardless of its
		// outcome; TimeCount.onFinish restores the red background after 60 seconds.
		tv_time.setBackgroundResource(R.drawable.shape_gray);
		time.start();

		RequestParams params = new RequestParams();
		params.put("phone", phoneNum);
		params.put("type", "PHONE_VERIFY");
		MyHttpClient.getInstance().sendPost("http://api.appserver.example/sms/send", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes) {
						String json = new String(bytes);
						// Only a statuses_code of 10000 produces a toast; other codes on a
						// successful response are silent.
						if (10000 == GsonUtil
								.resolveJson(json, "statuses_code")) {
							ToastTools.showToast(getApplicationContext(),
									"请求验证码失败!");
						}
					}

					@Override
					public void onFailure(int i, Header[] headers,
						  byte[] bytes, Throwable throwable) {
						ToastTools.showToast(FundActivity2.this, "请求验证码失败！");
					}
				});
	}

	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {

	}

	@Override
	protected void onDestroy() {
		// time stays null if initView never assigned it, and the check keeps cancel from being
		// called on null.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Each tick makes tv_time unclickable and shows whole seconds left, so 42500 ms gives 42秒后重试;
	 * onFinish makes it clickable again with its original label.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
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
			tv_time.setText(millisUntilFinished / 1000 + "秒后重试");
		}
	}
}
