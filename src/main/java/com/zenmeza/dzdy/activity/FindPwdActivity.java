/*
 * Resets a forgotten password through phone verification. Asking for an SMS code starts a
 * 60-second TimeCount that locks the code button. The user then submits phone, new password,
 * confirmation and code. isAvailable reads and checks these fields and stores them, and
 * requestFindPwd posts the stored values. Both requests go through MyHttpClient with loopj async
 * handlers and report the server's statuses_code through toasts; the timer is cancelled in
 * onDestroy.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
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
 * 找回密码
 */
public class FindPwdActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_time;
    private TimeCount time;
    private TextView tv_submit;

    private EditText et_phone_num;
    private EditText et_pwd;
    private EditText et_pwd_confirm;
    private EditText et_code;

    /**
     * Snapshots of the inputs: isAvailable overwrites the four strings on each submit and smsSend
     * overwrites phoneNum, so requestFindPwd must only run after isAvailable has returned true.
     */
    private String phoneNum;
    private String pwd;
    private String pwd_confirm;
    private String code;
    private String smscode;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_find_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 60000 ms in total with a 1000 ms interval gives a one-minute lock-out whose label is
        // updated about once a second.
        time = new TimeCount(60000, 1000);

        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        et_phone_num = (EditText) findViewById(R.id.et_phone_num);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwd_confirm = (EditText) findViewById(R.id.et_pwd_confirm);
        et_code = (EditText) findViewById(R.id.et_code);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks, so onTick and onFinish no longer touch tv_time once the
        // activity is being destroyed.
        time.cancel();
        super.onDestroy();
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        // The activity itself is the listener; clicks on these three views are told apart by id in
        // onViewClick.
        tv_time.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }


    /**
     * Drives the code button: every tick makes it unclickable and shows the seconds left, and
     * onFinish restores its red background, its label and its clickability.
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
            // Integer division truncates, so 42500 ms remaining shows 42秒后重试.
            tv_time.setText(millisUntilFinished / 1000 + "秒后重试");
        }
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_time:
                smsSend();
                break;
            case R.id.tv_submit:
                // Submit only posts when every field is filled and the two passwords match;
                // isAvailable also refreshes the fields the request reads.
                if (isAvailable()) {
                    requestFindPwd();
                }
                break;
        }
    }

    // 重置密码
    private void requestFindPwd() {
        // The loading dialog is hidden in onFinish, which the loopj handler calls after either
        // onSuccess or onFailure, so it is dismissed on every outcome.
        showLoadingDialog(false);
        RequestParams params = new RequestParams();
        // The phone number goes out as username. It is re-read at submit time, so it is whatever
        // the field holds then, not necessarily the number the code was sent to.
        params.put("username", phoneNum);
        params.put("type", "FIND_PWD");
        params.put("code",code);
        params.put("password", pwd);

        MyHttpClient.getInstance().sendPost("http://api.appserver.example/user/retrievePassword",
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        // The body is decoded with the platform default charset before
                        // statuses_code is read from it.
                        String json = new String(bytes);
                        // A code of 10001 shows the success toast and closes the screen so the
                        // user logs in again. 10202 gets the SMS-verification toast, and any other
                        // code gets a generic failure toast.
                        if (10001 == GsonUtil
                                .resolveJson(json, "statuses_code")) {
                            ToastTools.showToast(getApplicationContext(),
                                    "修改密码成功，请重新登录!");
                            finish();
                        } else if(10202 == GsonUtil
                                .resolveJson(json, "statuses_code")){
                            ToastTools.showToast(getApplicationContext(),
                                    "短信验证失败!");
                        }else {
                            ToastTools.showToast(getApplicationContext(),
                                    "修改密码失败!");
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers,
                                          byte[] bytes, Throwable throwable) {
                        ToastTools.showToast(FindPwdActivity.this, "修改密码失败！");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoadingDialog(false);
                    }
                });
    }

    // 获取验证码
    private void smsSend() {
        phoneNum = et_phone_num.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastTools.showToast(this, "手机号码不能为空!");
            return;
        }
        if (!DeviceUtil.isMobileNO(phoneNum)) {
            ToastTools.showToast(this, "手机号码不合法!");
            return;
        }
        // The countdown starts before the request is sent and runs whatever the result, so a
        // failed request still locks the button for a minute.
        time.start();
        requestSmsCode();
    }

    // 请求验证码
    private void requestSmsCode() {
        RequestParams params = new RequestParams();
        params.put("phone", phoneNum);
        params.put("type", "FIND_PWD");
        MyHttpClient.getInstance().sendPost("http://api.appserver.example/sms/send", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        String json = new String(bytes);
                        // Only a statuses_code of 10000 produces a toast here; any other code on a
                        // successful response shows nothing.
                        if (10000 == GsonUtil
                                .resolveJson(json, "statuses_code")) {
                            ToastTools.showToast(getApplicationContext(),
                                    "请求验证码失败!");
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers,
                                          byte[] bytes, Throwable throwable) {
                        ToastTools.showToast(FindPwdActivity.this, "请求验证码失败！");
                    }
                });
    }

    // 检查输入内容
    private boolean isAvailable() {
        // All four inputs are trimmed, so a password of only spaces counts as empty and leading or
        // trailing spaces are never part of the password sent.
        phoneNum = et_phone_num.getText().toString().trim();

        pwd = et_pwd.getText().toString().trim();
        pwd_confirm = et_pwd_confirm.getText().toString().trim();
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
        // The comparison runs on trimmed text, so "abc " and "abc" match.
        if (!pwd.equals(pwd_confirm)) {
            ToastTools.showToast(this, "密码和确认密码不一致!");
            return false;
        }
        return true;
    }
}
