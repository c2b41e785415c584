/*
 * Withdraws balance to a WeChat account. The balance arrives as the "yue" intent extra and caps
 * the amount. On submit, getInfo validates the inputs and takes unionid and openid from Preference
 * when the stored oname is "wechat", and otherwise from this activity's own fields set through
 * setUnionid and setOpenid. requestGetcash then calls HttpData.withdrawal on a new thread and
 * hands the result to the main-thread handler as message 10001 or 10000, where toasts are shown
 * and the screen finishes on success.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.R;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.view.dialogUtil.DialogUIUtils;

/**
 * 资金页面
 */
public class FundActivity extends Activity implements View.OnClickListener {

	private TextView tv_title;// 标题
	private ImageView iv_back;// 返回
	private TextView tv_amount;// 剩余金额
	private TextView tv_bind_wx;// 绑定微信

	private EditText et_wx_num;// 微信号
	private EditText et_pay_pwd;// 交易密码
	private TextView tv_username;// 姓名
	private EditText et_amount;// 提现金额
	private Button btn_submit;// 提交

	/**
	 * Filled only through setUnionid and setOpenid; getInfo falls back to these when the stored
	 * oname is not wechat.
	 */
	private String unionid;
	private String openid;
	private String mUnionid;
	private String mOpenid;
	private String wx_num;
	private String amount;
	private String pay_pwd;
	private String oname;
	/**
	 * Balance parsed from the yue extra, 0 when that extra is missing or empty.
	 */
	float fyue;

	private ProgressDialog pdDialog;

	/**
	 * Created during field initialization on the main thread, so messages posted from the
	 * withdrawal thread are handled on the UI thread, where toasts and finish can run.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Cases 0 and 1 dismiss the dialog that the bind button creates; case 1 also shows
				// the name carried in msg.obj.
				pdDialog.dismiss();
				break;
			case 1:
				pdDialog.dismiss();
				// This local shadows the oname field, so only the label changes.
				String oname = (String) msg.obj;
				tv_username.setText(oname);
				break;
			case 10000:
				String json = (String) msg.obj;
				// A plain substring test: when the failure body contains msg, the server's msg
				// value is shown, otherwise a generic failure toast.
				if (json.contains("msg")) {
					String msg_str = JSONUtil.resolveJson(json, "msg");
					DialogUIUtils.showToastCenter(msg_str);
				} else {
					DialogUIUtils.showToastCenter("提现失败!");
				}
				break;
			case 10001:
				DialogUIUtils.showToastCenter("提现成功!");
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund);
		DialogUIUtils.init(this);

		oname = Preference.getOname();
		initView();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_amount = (TextView) findViewById(R.id.tv_amount);

		tv_bind_wx = (TextView) findViewById(R.id.tv_bind_wx);
		et_wx_num = (EditText) findViewById(R.id.et_wx_num);

		et_pay_pwd = (EditText) findViewById(R.id.et_pay_pwd);

		tv_username = (TextView) findViewById(R.id.tv_username);
		et_amount = (EditText) findViewById(R.id.et_amount);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		tv_title.setText("提现");

		iv_back = (ImageView) findViewById(R.id.iv_back);

		iv_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		tv_bind_wx.setOnClickListener(this);

		// For a yue of 12.5 the label reads 12.5元 and fyue becomes 12.5; a missing extra gives 0元
		// and 0.
		tv_amount.setText(TextUtils.isEmpty(getIntent().getStringExtra("yue")) ? "0元"
				: (getIntent().getStringExtra("yue") + "元"));
		fyue = TextUtils.isEmpty(getIntent().getStringExtra("yue")) ? 0
				: Float.parseFloat(getIntent().getStringExtra("yue"));

		// Users whose stored oname is wechat already have their WeChat ids in Preference, so the
		// bind button is hidden.
		if ("wechat".equals(Preference.getOname())) {
			tv_bind_wx.setVisibility(View.GONE);
		} else {
			tv_bind_wx.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_submit:
			getInfo();
			break;
		case R.id.tv_bind_wx:
			pdDialog = new ProgressDialog(this);
			pdDialog.show();
			break;
		}
	}

	// 检查输入内容
	private void getInfo() {
		wx_num = et_wx_num.getText().toString().trim();// 微信号
		amount = et_amount.getText().toString().trim();// 金额
		pay_pwd = et_pay_pwd.getText().toString().trim();// 交易密码

		if (TextUtils.isEmpty(wx_num) || TextUtils.isEmpty(amount)
				|| TextUtils.isEmpty(pay_pwd)) {
			DialogUIUtils.showToastCenter("输入内容不能为空!");
			return;
		}
		// With fyue at 12.5, an amount of 20 is refused here while 12.5 passes.
		if (Float.parseFloat(amount) > fyue) {// 提现金额不能大于余额
			DialogUIUtils.showToastCenter("提现金额不能大于余额!");
			return;
		}
		if ("wechat".equals(Preference.getOname())) {
			mUnionid = Preference.getUnionid();
			mOpenid = Preference.getOpenid();
		} else {
			mUnionid = getUnionid();
			mOpenid = getOpenid();
		}
		if (TextUtils.isEmpty(mUnionid) || TextUtils.isEmpty(mOpenid)) {
			DialogUIUtils.showToastCenter("请先绑定微信!");
			return;
		}
		requestGetcash();
	}

	// 提现请求
	private void requestGetcash() {
		// The withdrawal call runs off the main thread, and its result reaches the UI only through
		// handler messages.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = HttpData.withdrawal(Preference.getUserid(), wx_num,
						mUnionid, mOpenid, amount, "wechat", pay_pwd);
				if ("10001".equals(JSONUtil.resolveJson(json, "statuses_code"))) {
					handler.sendEmptyMessage(10001);
				} else {
					Message msg = new Message();
					msg.what = 10000;
					msg.obj = json;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * @return the openid
	 */
	public String getOpenid() {
		return openid;
	}

	/**
	 * @param openid
	 *            the openid to set
	 */
	public void setOpenid(String openid) {
		this.openid = openid;
	}

	/**
	 * @return the unionid
	 */
	public String getUnionid() {
		return unionid;
	}

	/**
	 * @param unionid
	 *            the unionid to set
	 */
	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}
}
