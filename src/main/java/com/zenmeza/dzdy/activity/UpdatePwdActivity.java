/*
 * Lets the user change their password. isAvailable reads and checks the three input fields, and
 * updatePwd runs only if that check passes. updatePwd posts the old and new password and reports
 * the server's status code as a toast. The fields pwd and oldpwd are filled only by isAvailable,
 * so it must run before updatePwd.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

public class UpdatePwdActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_submit;
    private EditText et_pwd;
    private EditText et_pwd_confirm;
    private String pwd;
    private String pwd_confirm;
    private EditText et_oldpwd;
    private String oldpwd;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_update_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwd_confirm = (EditText) findViewById(R.id.et_pwd_confirm);
        et_oldpwd = (EditText) findViewById(R.id.et_oldpwd);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        iv_back = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                if(isAvailable()){
                    updatePwd();
                }
                break;
        }
    }

    private void updatePwd() {
        RequestParams params = new RequestParams();
        params.put("oldPassword", oldpwd);
        params.put("password", pwd);
        // The loading dialog is shown on start and hidden on finish, whatever the outcome.
        MyHttpClient.getInstance().sendPost("http://api.example/user/changePass", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog(false);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String response = new String(bytes);
                // statuses_code 10001 means success and closes the screen, 10102 means the old
                // password was rejected, and any other code is reported as a generic failure.
                if (10001 == GsonUtil.resolveJson(response, "statuses_code")) {
                    ToastTools.showToast(getApplicationContext(), "修改密码成功，请重新登录!");
                    finish();
                }else if(10102 == GsonUtil.resolveJson(response, "statuses_code"))  {
                    ToastTools.showToast(getApplicationContext(),"输入的旧密码不对!");
                }else{
                    ToastTools.showToast(getApplicationContext(), "修改密码失败!");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastTools.showToast(UpdatePwdActivity.this, "修改密码失败！");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog(false);
            }
        });
    }

    private boolean isAvailable() {
        // Checks stop at the first failure in this order: old password, new password,
        // confirmation, then equality of new password and confirmation. Values are trimmed, so
        // input of only spaces counts as empty.
        pwd = et_pwd.getText().toString().trim();
        pwd_confirm = et_pwd_confirm.getText().toString().trim();
        oldpwd = et_oldpwd.getText().toString().trim();
        if(TextUtils.isEmpty(oldpwd)){
            ToastTools.showToast(this,"旧密码不能为空!");
            return false;
        }
        if(TextUtils.isEmpty(pwd)){
            ToastTools.showToast(this, "密码不能为空!");
            return false;
        }
        if(TextUtils.isEmpty(pwd_confirm)){
            ToastTools.showToast(this, "确认密码不能为空!");
            return false;
        }
        if(!pwd.equals(pwd_confirm)){
            ToastTools.showToast(this, "密码和确认密码不一致!");
            return false;
        }
        return true;
    }
}
