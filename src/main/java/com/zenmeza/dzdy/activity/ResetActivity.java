/*
 * Account-cancellation screen: the back button closes it, and the reset row opens a confirm
 * dialog. Confirming sends a GET to the reset endpoint. On status 10001 it clears the stored user
 * fields and removes the third-party login account named in preferences. It then broadcasts the
 * "setting" action and finishes with RESULT_OK; any other status only shows a failure toast.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alvonix.R;
import com.alvonix.bean.BaseBean;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zenmeza.dzdy.view.CommonDialog;

import cz.msebera.android.httpclient.Header;

public class ResetActivity extends BaseActivity {
	
	private LinearLayout ll_reset;
	private ImageView iv_back_top;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_reset;
	}

	@Override
	protected void initView(Bundle savedInstanceToState) {
		ll_reset = (LinearLayout) findView(R.id.ll_reset);
		iv_back_top = (ImageView) findView(R.id.iv_back_top);
	}

	@Override
	protected void initData(Intent intent, Bundle savedInstanceToState) {
		
	}

	@Override
	protected void setListener() {
		iv_back_top.setOnClickListener(this);
		ll_reset.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View view) {
		int id = view.getId();
		if (id == R.id.iv_back_top) {
			finish();
		} else if (id == R.id.ll_reset) {
			// Only the confirm button starts the request; the cancel listener does nothing and the
			// dialog just closes.
			new CommonDialog(this, "确定注销账号?", "确定",
					new CommonDialog.DialogClickListener() {
						@Override
						public void onClick(CommonDialog dialog) {
							request();
						}
					}, "取消", 
					new CommonDialog.DialogClickListener() {
						@Override
						public void onClick(CommonDialog dialog) {
							
						}
					}).show();
		}
	}
	private void request(){
		MyHttpClient.getInstance().sendGet("https://api.videoapp.example/user/reset", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				// The body is parsed into BaseBean and only its statuses_code is checked in
				// setData.
				BaseBean homeBean = GsonUtil.GsonToBean(new String(bytes), BaseBean.class);
				setData(homeBean);
			}
			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				ToastTools.showToast(ResetActivity.this,"网络请求失败！");
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	private void setData(BaseBean bean) {
		if(bean.getStatuses_code() == 10001){
			ToastTools.showToast(this,"注销账号成功！");
			// User fields are set to empty strings rather than removed, which is how this screen
			// marks the user as logged out.
			Preference.setUserid("");
			Preference.setAccessToken("");
			Preference.setUserType("");
			Preference.setUserName("");
			Preference.setUserPic("");

			// Despite the variable name, this can be any of the three platforms returned by
			// getPlatform; removeAccount(true) clears its stored authorization.
			Platform qqPlatform = ShareSDK.getPlatform(getPlatform());
			qqPlatform.removeAccount(true);

			Intent intent = new Intent();
			// Receivers listening for the "setting" action learn the account was cancelled.
			intent.setAction("setting");
			this.sendBroadcast(intent);

			// The same Intent is reused as the result for the calling screen, now aimed at
			// SettingActivity.
			intent.setClass(getApplicationContext(), SettingActivity.class);
			setResult(RESULT_OK, intent);

			finish();
		}else{
			ToastTools.showToast(this,"注销账号失败！");
		}
	}

	private String getPlatform(){
		String oName = Preference.getOname();
		String platform;
		// "wechat" maps to Wechat and "qq" to QQ, and any other stored name falls through to
		// SinaWeibo.
		if(oName.equals("wechat")){
			platform = Wechat.NAME;
		}else if (oName.equals("qq")){
			platform = QQ.NAME;
		}else {
			platform = SinaWeibo.NAME;
		}
		return platform;
	}
}
