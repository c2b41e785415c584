/*
 * Drives the personal profile screen. On each resume it redraws the header and login area from the
 * "loginmsg" preferences, and when the device is online with a stored id it refreshes them from
 * the server. Third-party sign-in starts from the QQ, Sina Weibo or WeChat icon: each writes a
 * platform code to "config", asks the share SDK for the user, and on success posts the server
 * login reply to handler as message 10. Message 10 stores the returned id and guidkey, then calls
 * getUserInfo, whose message 200 writes the profile back to "loginmsg" and switches to the
 * logged-in layout. A non-empty id string is the logged-in test used by most menu rows.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.alvonix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.impl.CallBack;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.DeviceUtil;
import com.zenmeza.dzdy.tool.OptionsCircle;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.view.CircleImageView;
import com.zenmeza.dzdy.view.LoginPopup;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import m.framework.utils.UIHandler;

public class MineActivity2 extends Activity implements OnClickListener,Callback,PlatformActionListener,CallBack{

	/**
	 * Time in milliseconds of the last back press that showed the exit toast; it starts at zero,
	 * so the first press is always more than 2000 ms later and only shows the toast.
	 */
	private long mExitTime;// 第一次点击返回的时间
	/**
	 * onActivityResult refreshes user info only when a result arrives with this request code.
	 */
	public static final int REQUSET = 1;

	private CircleImageView iv_user;
	private ImageView iv_qq, iv_sina, iv_tecent_weibo,rl_setting;
	private TextView tv_user,tv_check,tv_amount;
	private TextView tv_before_login,tv_introduce;
	private Bitmap bitmapPic, m_bitmapPic;
	private Context context;
	Platform mPlat;
	/**
	 * Codes for the UIHandler callback in handleMessage, kept apart from the 0, 10 and 200 codes
	 * used by handler.
	 */
	private static final int MSG_USERID_FOUND = 101;
	private static final int MSG_LOGIN = 102;
	private static final int MSG_AUTH_CANCEL = 103;
	private static final int MSG_AUTH_ERROR = 104;
	private static final int MSG_AUTH_COMPLETE = 105;
	/**
	 * Both are reloaded from prefs on every resume; flag gates the QQ and WeChat icons.
	 */
	private Boolean flag = false;
	private Boolean flagLogin = false;
	private LinearLayout ll_collect,ll_sina, rl_recommend, rl_game, rl_share_app,
			ll_qq,ll_wechat,ll_login,ll_user,ll_snippet,ll_info,ll_fabu,ll_phone,ll_jinbi;
	private RelativeLayout ll_live_person,rl_main;
	private ProgressDialog pdDialog;
	/**
	 * sp ("config") holds the platform code and third-party token, and prefs ("loginmsg") holds
	 * the user profile and id.
	 */
	SharedPreferences sp;
	SharedPreferences prefs;
	String platName;
	private static final String TAG = "MineActivity";
	/**
	 * id is the server user id; an empty string means logged out.
	 */
	private String id,nickName2, headpic, m_headpic,sex,oauth_access_token,oname,m_nick_name,nickname,follow,fans;
	/**
	 * First assigned in initLogin, which onResume runs before any network reply can arrive;
	 * handler writes the profile through it.
	 */
	Editor editor;
	private String introduce,subcount,fxurl,sbid,guidkey;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * phoneName is built in getDevice and sent with every getUserInfo request.
	 */
	String phoneBrand,phoneModel,phoneName,deviceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);
        pdDialog = new ProgressDialog(this);

		options = OptionsCircle.getListOptions();
		//用来保存临时数据
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		prefs = getApplicationContext().getSharedPreferences("loginmsg",Context.MODE_PRIVATE);
		context = getApplicationContext();
		// getDevice and initView must both finish before onResume, because initLogin there touches
		// the views and getUserInfo sends phoneName.
		getDevice();
		initView();
	}

	private void getDevice() {
		// An exception leaves any fields not yet read as null; the checks below then replace them
		// with placeholder texts.
		try{
			deviceId = DeviceUtil.getDeviceId(this);
			phoneBrand = DeviceUtil.getPhoneBrand();
			phoneModel = DeviceUtil.getPhoneModel();
		}catch (Exception e){

		}
		if(TextUtils.isEmpty(deviceId)){
			deviceId = "设备id未获取到";
		}
		if(TextUtils.isEmpty(phoneBrand)){
			phoneBrand = "品牌未获取到";
		}
		if(TextUtils.isEmpty(phoneModel)){
			phoneModel = "手机型号未获取到";
		}
		// For example, brand "Acme" and model "X1" give "Acme-X1".
		phoneName = phoneBrand + "-" + phoneModel;
	}

	@Override
	protected void onResume() {
		super.onResume();
		//初始化登录及个人信息
		initLogin();
        //获取用户信息
        if(DeviceUtil.isNetworkConnected(getApplicationContext()) && !TextUtils.isEmpty(prefs.getString("id", ""))){
            getUserInfo();
        }
	}

	private void initLogin() {
		editor = prefs.edit();
		// The default is the current field value, so a missing key keeps the previous in-memory
		// flag.
		flag = prefs.getBoolean("flag", flag);
		flagLogin = prefs.getBoolean("flagLogin", flagLogin);
		id = prefs.getString("id", "");
		nickname = prefs.getString("nickname", nickname);
		headpic = prefs.getString("headpic", headpic);
        guidkey = prefs.getString("guidkey", "");
		// This later read, with an empty default, is the nickname value that remains.
		nickname = prefs.getString("nickname", "");
        fans = prefs.getString("fans", "");
		introduce = prefs.getString("introduce", "");
        follow = prefs.getString("follow", "");
		// The check label is shown only when the stored mediatype is exactly "1".
		if(prefs.getString("mediatype", "").equals("1")){
			tv_check.setVisibility(View.VISIBLE);
		}else{
			tv_check.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(nickname)){
			tv_user.setText(nickname);
		}
		// The placeholder is for display only and is not written back to prefs.
		if(TextUtils.isEmpty(introduce)){
			introduce = "这个人很懒，什么也没有留下!";
		}
		tv_introduce.setText(introduce);
		// The logged-in branch hides the three third-party buttons and the login panel, and shows
		// the user panel.
		if (!TextUtils.isEmpty(id)) {
			try {
                tv_before_login.setVisibility(View.GONE);
                tv_introduce.setVisibility(View.VISIBLE);
				imageLoader.displayImage(headpic, iv_user, options);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ll_wechat.setVisibility(View.GONE);
			ll_qq.setVisibility(View.GONE);
			ll_sina.setVisibility(View.GONE);
			ll_login.setVisibility(View.GONE);
			ll_user.setVisibility(View.VISIBLE);
			tv_user.setText(nickname);
		}else{
            tv_before_login.setVisibility(View.VISIBLE);
            tv_introduce.setVisibility(View.GONE);
            ll_wechat.setVisibility(View.VISIBLE);
            ll_qq.setVisibility(View.VISIBLE);
            ll_sina.setVisibility(View.VISIBLE);
            ll_user.setVisibility(View.GONE);
            ll_login.setVisibility(View.VISIBLE);
        }
        // A stored amount of "12.5" shows "余额 12.5元"; an empty amount shows "余额 " with no unit.
        tv_amount.setText("余额 "+(TextUtils.isEmpty(prefs.getString("amount", "")) ? "" : prefs.getString("amount", "") + "元"));
	}

	/**
	 * 初始化组件
	 */

	private void initView() {
        // Views must be bound here before initLogin runs; the ll_qq, ll_sina and ll_wechat
        // containers get no listeners, because clicks come from the icons inside them.
        ll_jinbi  = (LinearLayout) findViewById(R.id.ll_jinbi);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        ll_live_person = (RelativeLayout) findViewById(R.id.ll_live_person);
        tv_check = (TextView) findViewById(R.id.tv_check);
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        tv_before_login = (TextView) findViewById(R.id.tv_before_login);
        ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
        ll_login = (LinearLayout) findViewById(R.id.ll_login);
        ll_user = (LinearLayout) findViewById(R.id.ll_user);
        ll_wechat = (LinearLayout) findViewById(R.id.ll_wechat);
        iv_qq = (ImageView) findViewById(R.id.iv_qq);
        iv_tecent_weibo = (ImageView) findViewById(R.id.iv_tecent_weibo);
        iv_sina = (ImageView) findViewById(R.id.iv_sina);
        iv_user = (CircleImageView) findViewById(R.id.iv_user);
		tv_user = (TextView) findViewById(R.id.tv_user);
        ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
        ll_sina = (LinearLayout) findViewById(R.id.ll_sina);
        ll_snippet = (LinearLayout) findViewById(R.id.ll_snippet);
        ll_info = (LinearLayout) findViewById(R.id.ll_info);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		rl_recommend = (LinearLayout) findViewById(R.id.rl_recommend);
		rl_game = (LinearLayout) findViewById(R.id.rl_game);
		rl_share_app = (LinearLayout) findViewById(R.id.rl_share_app);
        ll_fabu = (LinearLayout) findViewById(R.id.ll_fabu);
		rl_setting = (ImageView) findViewById(R.id.rl_setting);

		iv_qq.setOnClickListener(this);
		iv_tecent_weibo.setOnClickListener(this);
		iv_sina.setOnClickListener(this);
        ll_collect.setOnClickListener(this);
        ll_snippet.setOnClickListener(this);
        ll_info.setOnClickListener(this);
		rl_recommend.setOnClickListener(this);
		rl_game.setOnClickListener(this);
		rl_share_app.setOnClickListener(this);
		rl_setting.setOnClickListener(this);
		iv_user.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
        ll_live_person.setOnClickListener(this);
        ll_jinbi.setOnClickListener(this);
        ll_fabu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_setting:
			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_user:
			Intent accountIntent = new Intent(MineActivity2.this,AccountActivity.class);
			accountIntent.putExtra("nickname", nickname);
			startActivity(accountIntent);
			break;
        case R.id.ll_phone:
            LoginPopup menuWindow = new LoginPopup(MineActivity2.this, true);
            menuWindow.showAtLocation((View) findViewById(R.id.rl_main),
                    Gravity.FILL, 0, 0);
			break;
		case R.id.iv_qq:
			// QQ login starts only while the stored flag is false.
			if (!flag) {
				// 利用第三方登录登陆入口，进入到登录界面
				oname = "qq";
				startQQZone();
			}
			break;
		case R.id.iv_sina:
			// Sina login is gated on an empty id instead of flag.
			if (TextUtils.isEmpty(id)) {
				oname = "sinaweibo";
				startSinaWeibo();
			}
			break;
		case R.id.iv_tecent_weibo:
			if (!flag) {
				oname = "wx_app";
				startWechat();
			}
			break;
        case R.id.ll_fabu:
            if (TextUtils.isEmpty(id)) {
                ToastTools.showToast(this, "请先登录!");
            } else {
                // nickName2 and fxurl are set only by a message 200 reply, so they are null if no
                // user-info reply has arrived yet.
                Intent clientIntent = new Intent(MineActivity2.this,PersonDetailActivity.class);
                clientIntent.putExtra("mediaid", id);
                clientIntent.putExtra("logo", headpic);
                clientIntent.putExtra("username", nickName2);
                clientIntent.putExtra("fxurl", fxurl);
                clientIntent.putExtra("title", nickName2);
                clientIntent.putExtra("zhaiyao", introduce);
                clientIntent.putExtra("icon", headpic);
                startActivity(clientIntent);
            }
            break;
		case R.id.ll_jinbi:
			if (TextUtils.isEmpty(id)) {
				ToastTools.showToast(getApplicationContext(), "请先登录!");
			} else {
				Intent jinIntent = new Intent();
				// The balance is passed on as the raw stored string, possibly empty.
				jinIntent.putExtra("yue", prefs.getString("amount", ""));
				jinIntent.setClass(this, MyAccountActivity.class);
				startActivity(jinIntent);
			}
            break;
		case R.id.ll_collect:
			if (TextUtils.isEmpty(id)) {
				ToastTools.showToast(this, "请先登录!");
			} else {
				Intent collectCollect = new Intent(this, CollectActivity.class);
				startActivity(collectCollect);
			}
			break;
        case R.id.ll_snippet:
            if (TextUtils.isEmpty(id)) {
                ToastTools.showToast(this, "请先登录!");
            } else {
                Intent snippetIntent = new Intent(this, AttentionActivity.class);
                startActivity(snippetIntent);
            }
            break;
		case R.id.ll_live_person:
			if (TextUtils.isEmpty(id)) {
				ToastTools.showToast(getApplicationContext(), "请先登录!");
			} else {
				Intent clientContent = new Intent(this, ZBKListActivity.class);
				startActivity(clientContent);
			}
			break;
        case R.id.ll_info:
            if (TextUtils.isEmpty(id)) {
                ToastTools.showToast(this, "请先登录!");
            } else {
                Intent smsIntent = new Intent(this,MySmsActivity2.class);
                startActivity(smsIntent);
            }
            break;
		case R.id.rl_game:
			// Setting id to "0" makes it non-empty, so until the next resume reloads it, the other
			// id checks on this screen treat it as set.
			if (TextUtils.isEmpty(id)) {
				id = "0";
			}
			Intent gameIntent = new Intent(this, SettingWebView.class);
			gameIntent.putExtra("url", "http://m.portal.example/usergame_listapi.html");
			gameIntent.putExtra("title", "游戏");
			startActivity(gameIntent);
			break;
		case R.id.rl_recommend:
			Intent appIntent = new Intent(this, AppRecommendActivity.class);
			startActivity(appIntent);
			break;
		case R.id.rl_share_app:
			showShare();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println(requestCode + ":" + resultCode);
		// The result code is ignored; any result for REQUSET triggers a refresh.
		if (requestCode == REQUSET) {
			getUserInfo();
		}
	}

	public void showShare() {
		// Builds the share dialog with a fixed download link and logo, classic theme, dialog mode
		// and SSO disabled for authorization.
		OnekeyShare oks = new OnekeyShare();
		String url = "http://download.portal.example/appdownload.html";
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl(url);
		oks.setText("最生鲜的汽车体验平台!");
		oks.setImageUrl("http://download.portal.example/images/logo250.png");
		oks.setUrl(url);
		oks.setComment("分享");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.setVenueName(getString(R.string.app_name));
		oks.show(this);
	}

	private void startWechat() {
		Editor spEditor = sp.edit();
		// Code "1" is written before authorizing; authorize2 shows the progress dialog.
		spEditor.putString("platform", "1");
		spEditor.commit();
		authorize2(new Wechat(this));
	}

	private void startSinaWeibo() {
		// The progress dialog stays up until handler receives message 0 or 10.
		pdDialog.show();
		Editor spEditor = sp.edit();
		spEditor.putString("platform", "3");
		spEditor.commit();
		Platform plat = new SinaWeibo(context);
		this.authorizeSina(plat);

	}

	private void authorizeSina(Platform plat) {
		if (plat == null) {
			return;
		}
		// An existing valid session with a user id is removed, so showUser asks for a fresh
		// authorization instead of reusing it.
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				plat.removeAccount();
			}
		}
		plat.setPlatformActionListener(new ThirdPartyLogin());
		// Sina allows SSO here, while the QQ path in authorize turns it off.
		plat.SSOSetting(true);
		plat.showUser(null);
	}

	private void startQQZone() {
		pdDialog.show();
		// 第三方登录标记
		Editor spEditor = sp.edit();
		spEditor.putString("platform", "2");
		spEditor.commit();
		Platform plat = new QZone(context);
		authorize(plat);

	}

	/**
	 * 
	 * 得到平台字段
	 * 
	 * @return
	 */
	private String getPlatform() {
		// Reloads "config" and maps "1" to QZone, "2" to Wechat, and any other value, including
		// empty, to SinaWeibo.
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		String platform = "";
		String platFlag = sp.getString("platform", "");
		if (platFlag.equals("1")) {
			platform = QZone.NAME;
		} else if (platFlag.equals("2")) {
			platform = Wechat.NAME;
		} else {
			platform = SinaWeibo.NAME;
		}
		return platform;
	}

	/**
	 * QQ空间登录授权
	 * 
	 * @param plat
	 */
	private void authorize(Platform plat) {
		// mPlat is assigned before the null check, so it can end up holding null.
		mPlat = plat;
		if (plat == null) {
			return;
		}
		if (plat.isValid()) {
			String userid = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(userid)) {
				plat.removeAccount();
			}
		}
		plat.setPlatformActionListener(new ThirdPartyLogin());
		plat.SSOSetting(false);
		plat.showUser(null);
	}

	/**
	 * Listener for the QQ and Sina flows; only the three PlatformActionListener methods do work,
	 * while handleMessage returns false and onClick is empty.
	 */
	class ThirdPartyLogin implements Callback, OnClickListener,
			PlatformActionListener {
		/**
		 * 授权完成
		 */
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			try {
				// The platform's user id is used as oauth_access_token and saved to "config"
				// before the server login.
				nickname = platform.getDb().get("nickname");
				headpic = platform.getDb().getUserIcon();
				oauth_access_token = platform.getDb().getUserId();
				// 第三方用户标记
				Preference.setOname(oname);
				SharedPreferences.Editor spEditor = sp.edit();
				spEditor.putString("oauth_access_token", oauth_access_token);
				spEditor.commit();
				// 第三方用户标记
				spEditor.putString("oname", oname);
				spEditor.commit();
				// requestData makes the HTTP login call on the thread that delivered this callback
				// and then posts its reply as message 10; any exception here becomes message 0.
				requestData(oauth_access_token, oname, nickname, headpic, "0");

			} catch (Exception e) {
				handler.sendEmptyMessage(0);
			}
		}

		/**
		 * 错误
		 */
		public void onError(Platform platform, int action, Throwable t) {
			t.printStackTrace();
			// Message 0 dismisses the progress dialog and shows the failure toast.
			handler.sendEmptyMessage(0);
		}

		/**
		 * 取消
		 */
		public void onCancel(Platform platform, int action) {
			handler.sendEmptyMessage(0);
		}

		@Override
		public boolean handleMessage(Message msg) {
			return false;
		}
		@Override
		public void onClick(View v) {

		}

	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		// The request runs on a new thread; handler was created on the main thread together with
		// the activity, so case 200 updates the views there.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonStr = HttpData.getUserInfo(id, "1",phoneName);
				Message msg = new Message();
				msg.what = 200;
				msg.obj = jsonStr;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 登录
	 * 
	 * @param oauth_access_token
	 * @param oname
	 * @param nickname
	 * @param headpic
	 * @param sex
	 */
	private void requestData(final String oauth_access_token,
			final String oname, final String nickname, final String headpic,
			final String sex) {
		// Client code "1" is used for QQ and Sina, while the WeChat path sends "2"; the last two
		// arguments, which WeChat fills with unionid and openid, are empty here.
		String result = HttpData.oauthLogin("1", oauth_access_token, oname, nickname, headpic, "0","","");
		Message msg = new Message();
		msg.what = 10;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	/**
	 * 网络请求结果
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Shared failure path for errors, cancels and exceptions from every login listener.
			case 0:
                if(pdDialog != null){
                    pdDialog.dismiss();
                }
				ToastTools.showToast(getApplicationContext(), "第三方登录失败，请重新登录！");
				break;
			case 200:
				// Each field is read separately from the same raw JSON string and then stored in
				// one commit below.
				String jsonStr = (String) msg.obj;
				nickName2 = JSONUtil.resolveJson(jsonStr, "nick_name");
				headpic = JSONUtil.resolveJson(jsonStr, "headpic");
				m_headpic = JSONUtil.resolveJson(jsonStr, "m_headpic");
				m_nick_name = JSONUtil.resolveJson(jsonStr, "m_name");
                subcount =  JSONUtil.resolveJson(jsonStr, "subcount");
                follow = JSONUtil.resolveJson(jsonStr, "follow");
                fxurl = JSONUtil.resolveJson(jsonStr, "fxurl");
                fans = JSONUtil.resolveJson(jsonStr, "fans");
                introduce = JSONUtil.resolveJson(jsonStr, "sign");
                Preference.setPaypwd(JSONUtil.resolveJson(jsonStr, "paypwd"));
                editor.putString("amount", JSONUtil.resolveJson(jsonStr, "amount"));
                editor.putString("subcount", subcount);
                editor.putString("follow", follow);
                editor.putString("fans", fans);
                editor.putString("introduce", introduce);
				editor.putString("headpic", headpic);
				editor.putString("nickname", nickName2);
				// 第三方昵称
				editor.putString("m_nick_name", m_nick_name);
				// 第三方头像
				editor.putString("m_headpic", m_headpic);
                // mediatype is stored and also decides the check label, shown only for "1" and
                // hidden for empty or any other value.
                editor.putString("mediatype", JSONUtil.resolveJson(jsonStr, "mediatype"));
                editor.putString("type", JSONUtil.resolveJson(jsonStr, "type"));
				editor.commit();
                tv_before_login.setVisibility(View.GONE);
                tv_introduce.setVisibility(View.VISIBLE);
                String mediatype = JSONUtil.resolveJson(jsonStr, "mediatype");
                if(TextUtils.isEmpty(mediatype)){
                    tv_check.setVisibility(View.GONE);
                }else if(mediatype.equals("1")){
                    tv_check.setVisibility(View.VISIBLE);
                }else{
                    tv_check.setVisibility(View.GONE);
                }
                if(TextUtils.isEmpty(introduce)){
                    introduce = "这个人很懒，什么也没有留下!";
                }
                tv_introduce.setText(introduce);
				tv_user.setText(nickName2);
				imageLoader.displayImage(headpic, iv_user, options);
                ll_wechat.setVisibility(View.GONE);
                ll_qq.setVisibility(View.GONE);
                ll_sina.setVisibility(View.GONE);
				ll_login.setVisibility(View.GONE);
				ll_user.setVisibility(View.VISIBLE);
				// The amount is shown unformatted, so an empty amount displays "余额 元", unlike the
				// formatting in initLogin.
				tv_amount.setText("余额 "+JSONUtil.resolveJson(jsonStr, "amount")+"元");
				break;
			case 10:
                pdDialog.dismiss();
				final String result = (String) msg.obj;
				// Only status "10001" counts as success; any other code shows a toast and leaves
				// the stored id unchanged.
				if ("10001".equals(JSONUtil.resolveJson(result, "statuses_code"))) {
					id = JSONUtil.resolveJson(result, "userid");
                    Preference.setUserid(id);
                    guidkey = JSONUtil.resolveJson(result, "guidkey");
					editor.putString("id", id);
                    editor.putString("guidkey", guidkey);
					editor.commit();
					// A non-empty id chains straight into getUserInfo, whose message 200 completes
					// the logged-in layout.
					if (!TextUtils.isEmpty(id)) {
						//获取用户信息
						getUserInfo();
					} else {
						System.out.println("没有登录");
					}
				} else {
					Toast.makeText(context, "未登录成功", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	/**
	 * 再按一次退出
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two presses within 2000 ms close the screen; for example, a press at 10000 shows the
			// toast, and a second at 11500 gives 1500, which calls finish. The 0 is the short
			// toast length.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出", 0).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onPause() {
		super.onPause();
	}

	/**
	 * 判断是否有网络
	 * 
	 * @param context
	 * @return
	 */

	public static boolean isNetworkAvailable(Context context) {
		// Returns true as soon as any network reports CONNECTED; a missing service or an empty
		// list gives false.
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			Log.i("NetWorkState", "Unavailabel");
		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						Log.i("NetWorkState", "Availabel");
						return true;
					}
				}
			}
		}
		return false;
	}

	private void authorize2(Platform plat) {
		
		// With a stored WeChat session, the "found" and "logging in" toasts are shown, but
		// showUser still runs below, so onComplete drives the server login either way.
		if (plat.isValid()) {  
			String userId = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
				login2(plat.getName(), userId, null);
			}
		}
		pdDialog.show();
		// The activity itself receives the result, through onComplete, onError and onCancel below.
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		plat.showUser(null);
	}

	private void login2(String plat, String userId,
			HashMap<String, Object> userInfo) {
		// Only posts the platform name for the "logging in" toast; no server call happens here.
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * UIHandler callback that only shows a toast for each code; it always returns false.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_USERID_FOUND: {
			Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_LOGIN: {
			String text = getString(R.string.logining, msg.obj);
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_AUTH_CANCEL: {
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_AUTH_ERROR: {
			Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_AUTH_COMPLETE: {
			Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		}
		return false;
	}

	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {

		// WeChat path: nickname, icon, user id, openid and unionid are taken from the platform
		// database.
		nickname = platform.getDb().get("nickname");
		headpic = platform.getDb().getUserIcon();
		// 第三方openId
		oauth_access_token = platform.getDb().getUserId();
		// 第三方用户标记
		Preference.setOname(oname);
		// 第三方昵称
		Preference.setWx_nickname(nickname);
		// 第三方昵称
		Preference.setWx_nickname(nickname);
		Preference.setOpenid(platform.getDb().get("openid"));
		Preference.setUnionid(platform.getDb().get("unionid"));
		// 用户信息保存到文件中
		saveCrashInfoToFile(res, oauth_access_token);
		SharedPreferences.Editor spEditor = sp.edit();
		// 第三方openid
		spEditor.putString("oauth_access_token", oauth_access_token);
		spEditor.commit();
		// Client code "2" is sent with the unionid and openid; the reply is handled as message 10,
		// just as in the QQ and Sina flows.
		String result = HttpData.oauthLogin("2", oauth_access_token, oname, nickname, headpic, "0",platform.getDb().get("unionid"), platform.getDb().get("openid"));
		spEditor.putString("oname", oname);
		spEditor.commit();
		Message msg = new Message();
		msg.what = 10;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	public void onError(Platform platform, int action, Throwable t) {
		// The extra error toast is shown only for the user-info action; message 0 is sent for
		// every action.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		t.printStackTrace();
		handler.sendEmptyMessage(0);
	}

	public void onCancel(Platform platform, int action) {
		// As in onError, the cancel toast depends on the action, while message 0 always follows.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
		handler.sendEmptyMessage(0);
	}
	// 程序运行结束，则停止Sharesdk
	protected void onDestroy() {
		// ShareSDK is stopped before the activity is torn down.
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	/**
	 * CallBack hook that redraws the screen from the stored preferences without a network call.
	 */
	@Override
	public void solve() {
		//初始化登录及个人信息
		initLogin();
	}

	private void saveCrashInfoToFile(HashMap<String, Object> res,
			String accessToken) {
		// The file sits under the app's private files directory, and its log folder is created
		// when missing.
		File logFile = new File(getFilesDir(), "log/aattqc.txt");

		if (!logFile.getParentFile().exists())
			logFile.getParentFile().mkdirs();
		FileWriter fw = null;
		try {
			// FileWriter truncates the file, so each login replaces the previous contents.
			fw = new FileWriter(logFile);

			Iterator<Entry<String, Object>> iter = res.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<String, Object> entry = iter.next();
				Object key = entry.getKey();
				Object val = entry.getValue();
				// For example, res {nickname=A} with id "u1" writes "nickname:A\r\nu1"; a null
				// value throws NullPointerException, which the IOException handler does not catch.
				fw.write(key + ":" + val.toString() + "\r\n");
			}
			fw.write(accessToken);
			fw.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The writer is closed in finally whether or not writing failed.
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
