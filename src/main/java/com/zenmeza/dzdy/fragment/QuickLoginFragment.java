/*
 * A login screen where the user enters a phone number and an SMS verification code. Tapping
 * tv_time checks the phone number, starts a 60-second countdown and posts an SMS request. The
 * login button first requires the agreement checkbox, then non-empty fields, and then posts the
 * quick-login request. On success, setData saves the id, token and phone to Preference and calls
 * getUserInfo, which saves the profile and hands off to isContain to route the user and close the
 * host activity. The host activity is expected to implement OnLoginListener, which receives
 * checkbox changes and the switch-login request.
 */
package com.zenmeza.dzdy.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.bean.LoginBean;
import com.alvonix.bean.User;
import com.alvonix.bean.UserBean;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenmeza.dzdy.activity.AccountActivity;
import com.zenmeza.dzdy.activity.SettingWebView;
import com.zenmeza.dzdy.listener.OnLoginListener;
import com.zenmeza.dzdy.tool.DeviceUtil;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

/**
 * 快速登录
 */
public class QuickLoginFragment extends BaseF implements View.OnClickListener {

    private EditText et_phone_num, et_code_num;
    private TextView tv_time, tv_yhxy, tv_yszc, tv_update_login;
    private ImageView iv_clear_phone;
    private Button btn_register;

    /**
     * phoneNum and code hold the trimmed field text captured at click time, so requests send the
     * values present when the button was pressed, not later edits.
     */
    private String phoneNum, pwd, code, smscode;
    /**
     * A single countdown instance, created in initView, started by each SMS request and cancelled
     * in onDestroyView.
     */
    private TimeCount time;
    private CheckBox checkBox;

    /**
     * Set in onAttach only when the host context implements OnLoginListener; otherwise it stays
     * null.
     */
    private OnLoginListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quick_login;
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        iv_clear_phone = (ImageView) view.findViewById(R.id.iv_clear_phone);
        et_phone_num = (EditText) view.findViewById(R.id.et_phone_num);
        et_code_num = (EditText) view.findViewById(R.id.et_code_num);
        btn_register = (Button) view.findViewById(R.id.btn_register);
        tv_yhxy = (TextView) view.findViewById(R.id.tv_yhxy);
        tv_yszc = (TextView) view.findViewById(R.id.tv_yszc);
        tv_update_login = (TextView) view.findViewById(R.id.tv_update_login);
        checkBox = (CheckBox) view.findViewById(R.id.cb);

        // The clear icon starts hidden and is then shown or hidden by MyTextWatcher as the phone
        // field gains or loses text.
        iv_clear_phone.setVisibility(View.GONE);

        // Position 0 selects the phone-field branch inside MyTextWatcher.
        et_phone_num.addTextChangedListener(new MyTextWatcher(0));

        iv_clear_phone.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_yhxy.setOnClickListener(this);
        tv_yszc.setOnClickListener(this);
        tv_update_login.setOnClickListener(this);
        // 60000 ms in total with 1000 ms ticks, so the label counts down once per second.
        time = new TimeCount(60000, 1000);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Every checkbox change is forwarded to the host so it can track the agreement
                // state.
                listener.isChecked(b);
            }
        });

    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_phone:
                et_phone_num.setText("");
                break;
            case R.id.btn_register:// 登录按钮
                // The consent check runs before field validation, so with the box unchecked the
                // user sees only the agreement toast, whatever the fields contain.
                if (!checkBox.isChecked()) {
                    ToastTools.showToast(getActivity(), "请先勾选同意用户协议和隐私政策");
                    return;
                }

                // isAvailable also refreshes phoneNum and code, which login then reads.
                if (isAvailable())
                    login();
                break;
            case R.id.tv_time:
                // 获取验证码
                phoneNum = et_phone_num.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastTools.showToast(getActivity(), "手机号码不能为空!");
                    return;
                }
                if (!DeviceUtil.isMobileNO(phoneNum)) {
                    ToastTools.showToast(getActivity(), "手机号码不合法!");
                    return;
                }
                // requestSmsCode starts the countdown before any response arrives.
                requestSmsCode();
                break;
            case R.id.tv_yhxy:
                // tv_yhxy opens the bundled local agreement page in SettingWebView; tv_yszc below
                // opens the privacy page over the network.
                Intent intent1 = new Intent(getActivity(), SettingWebView.class);
                intent1.putExtra("url", "file:///android_asset/agreement.html");
                intent1.putExtra("title", "使用条款");
                startActivity(intent1);
                break;
            case R.id.tv_yszc:
                Intent intent2 = new Intent(getActivity(), SettingWebView.class);
                intent2.putExtra("url", "http://api.newsfeed.example/privacy");
                intent2.putExtra("title", "隐私政策");
                startActivity(intent2);
                break;
            // The fragment does no work of its own here; it asks the host to switch screens by
            // calling onSuccess(1).
            case R.id.tv_update_login: {
                if (listener != null) {
                    listener.onSuccess(1);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 验证码获取倒计时
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Runs after the last tick and undoes requestSmsCode's gray state, restoring the red
         * background, the label and clickability so a new code can be requested.
         */
        @Override
        public void onFinish() {
            tv_time.setBackgroundResource(R.drawable.shape_gray_red);
            tv_time.setText("获取验证码");
            tv_time.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is reset on every tick, and integer division drops the fraction, so
            // 45300 ms left shows as 45 seconds.
            tv_time.setClickable(false);
            tv_time.setText(millisUntilFinished / 1000 + "秒后重试");
        }
    }

    /**
     * 判断输入是否合法
     */
    private boolean isAvailable() {
        // Both values are stored in fields for login and setData, and only emptiness is tested
        // here.
        phoneNum = et_phone_num.getText().toString().trim();
        code = et_code_num.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNum)) {
            ToastTools.showToast(getActivity(), "手机号码不能为空!");
            return false;
        }

        if (TextUtils.isEmpty(code)) {
            ToastTools.showToast(getActivity(), "验证码不能为空!");
            return false;
        }

        return true;
    }

    /**
     * 登录
     */
    private void login() {
        // Sends the phone, the code and the same PHONE_VERIFY type that requestSmsCode uses.
        RequestParams params = new RequestParams();
        params.put("phone", phoneNum);
        params.put("code", code);
        params.put("type", "PHONE_VERIFY");
        MyHttpClient.getInstance().sendPost("https://api.newsfeed.example/user/quick-login", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset and parsed into a
                // LoginBean; setData then decides the outcome from its status code.
                String result = new String(responseBody);

                LoginBean bean = GsonUtil.GsonToBean(result, LoginBean.class);
                setData(bean);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Runs for transport errors and non-success HTTP statuses.
                ToastTools.showToast(getActivity(), "登录失败！");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    /**
     * 请求验证码
     */
    private void requestSmsCode() {
        // The button is grayed out and locked right away, so it stays locked for the full minute
        // even if the request fails.
        tv_time.setBackgroundResource(R.drawable.shape_gray);
        time.start();
        RequestParams params = new RequestParams();
        params.put("phone", phoneNum);
        params.put("type", "PHONE_VERIFY");
        MyHttpClient.getInstance().sendPost("https://api.newsfeed.example/sms/send", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                // Only a statuses_code of 10000 shows an error toast; any other code is silent.
                int statuses = GsonUtil.resolveJson(result, "statuses_code");
                if (10000 == statuses) {
                    ToastTools.showToast(getActivity(), "请求验证码失败!");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastTools.showToast(getActivity(), "请求验证码失败！");
            }
        });

    }

    /**
     * position selects which field the watcher serves; only 0, the phone field, is handled.
     */
    class MyTextWatcher implements TextWatcher {
        private int position;

        public MyTextWatcher(int position) {
            this.position = position;
        }

        @Override
        public void onTextChanged(CharSequence arg0, int start, int before, int count) {
            switch (position) {
                case 0:
                    // Shows the clear icon for non-empty text and hides it again when the text
                    // becomes empty, for example after the clear icon sets it to "".
                    if (arg0.length() > 0) {
                        iv_clear_phone.setVisibility(View.VISIBLE);
                    } else {
                        iv_clear_phone.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }
    }


    /**
     * 存储登录信息
     */
    private void setData(LoginBean bean) {
        // 10001 means success: the numeric id is stored as a string, along with the token and
        // phone, and the profile is then fetched; 10202 means a wrong code; any other code gives a
        // generic failure toast.
        if (bean.getStatuses_code() == 10001) {
            Preference.setUserid(bean.getData().getId() + "");
            Preference.setAccessToken(bean.getData().getAccessToken());
            Preference.setPhoneNum(phoneNum);
            // Runs only after the token and id have been saved.
            getUserInfo();
        } else if (bean.getStatuses_code() == 10202) {
            ToastTools.showToast(getActivity(), "验证码错误！");
        } else {
            ToastTools.showToast(getActivity(), "登录失败！");
        }
    }


    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        MyHttpClient.getInstance().sendGet("https://api.newsfeed.example/user/info?userId=", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                UserBean bean = GsonUtil.GsonToBean(result, UserBean.class);
                // On 10001 it stores identity as a string, plus nickname and avatar, then routes
                // through isContain; other codes do nothing.
                if (10001 == bean.getStatuses_code()) {
                    Preference.setUserType(bean.getData().getIdentity() + "");
                    Preference.setUserName(bean.getData().getNickname());
                    Preference.setUserPic(bean.getData().getAvatar());
                    isContain(bean.getData());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Status 10301 in the error body clears the stored id, token, type, name and
                // picture, but keeps the phone number; other failures only show a toast.
                if (responseBody != null && GsonUtil.resolveJson(new String(responseBody), "status") == 10301) {
                    ToastTools.showToast(getActivity(), "用户信息过期，请重新登录！");
                    Preference.setUserid("");
                    Preference.setAccessToken("");
                    Preference.setUserType("");
                    Preference.setUserName("");
                    Preference.setUserPic("");
                } else {
                    ToastTools.showToast(getActivity(), "获取用户信息失败！");
                }
            }

        });
    }

    /**
     * An empty nickname opens AccountActivity to complete the profile; otherwise a "login"
     * broadcast is sent. In both cases a "close" broadcast follows and the host activity finishes.
     */
    private void isContain(User user) {
        String userName = user.getNickname();
        Intent intent = new Intent();
        if (StringUtils.isEmpty(userName)) {
            intent.setClass(getActivity(), AccountActivity.class);
            getActivity().startActivity(intent);
        } else {
            intent.setAction("login");
            getActivity().sendBroadcast(intent);
        }
        // setClass set an explicit component on this reused intent, so clearing it makes the
        // "close" broadcast an implicit, action-only one.
        intent.setComponent(null);
        intent.setAction("close");
        getActivity().sendBroadcast(intent);
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops later onTick and onFinish calls from touching tv_time after its view is
        // gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroyView();
    }

    /**
     * 获取宿主Activity中的登录回调
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement OnLoginListener, the cast throws; the exception is
        // printed and listener stays null.
        try {
            listener = ((OnLoginListener) context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
