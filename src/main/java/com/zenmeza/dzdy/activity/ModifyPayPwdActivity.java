/*
 * Lets the user change the pay password. The three fields are read on submit and checked locally,
 * and only when every check passes are they sent as one POST. The server's statuses_code then
 * decides whether the screen closes or stays open for another try. setListener registers this
 * activity as the listener of both buttons, and onViewClick tells them apart by id.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alvonix.R;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

/**
 * Changes the pay password: the old one, the new one twice.
 */
public class ModifyPayPwdActivity extends BaseActivity {

    private EditText et_oldpwd, et_pwd, et_pwd_confirm;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_pay_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        et_oldpwd = findView(R.id.et_oldpwd);
        et_pwd = findView(R.id.et_pwd);
        et_pwd_confirm = findView(R.id.et_pwd_confirm);
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_submit) {
            submit();
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: an empty old password, then
     * an empty new one, then a confirmation that differs. All three are trimmed first, so " abc "
     * and "abc" count as the same password, and the trimmed text is what gets sent.
     */
    private void submit() {
        String oldPwd = et_oldpwd.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            ToastTools.showToast(this, "旧密码不能为空!");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastTools.showToast(this, "密码不能为空!");
            return;
        }
        if (!pwd.equals(et_pwd_confirm.getText().toString().trim())) {
            ToastTools.showToast(this, "密码和确认密码不一致!");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("oldPassword", oldPwd);
        params.put("password", pwd);
        MyHttpClient.getInstance().sendPost("https://api.vehicle-feed.example/user/modifyPayPwd", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // 10001 means the password changed, and the screen closes. 10102 means the
                        // old password was wrong; the screen stays open so it can be retyped. Any
                        // other code is shown as a general failure.
                        int code = GsonUtil.resolveJson(new String(responseBody), "statuses_code");
                        if (code == 10001) {
                            ToastTools.showToast(ModifyPayPwdActivity.this, "修改支付密码成功!");
                            finish();
                        } else if (code == 10102) {
                            ToastTools.showToast(ModifyPayPwdActivity.this, "输入的旧密码不对!");
                        } else {
                            ToastTools.showToast(ModifyPayPwdActivity.this, "修改支付密码失败!");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Reached on network or HTTP errors; the screen stays open with the fields
                        // as typed.
                        ToastTools.showToast(ModifyPayPwdActivity.this, "修改支付密码失败!");
                    }
                });
    }
}
