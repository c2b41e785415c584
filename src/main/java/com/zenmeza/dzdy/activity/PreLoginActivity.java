/*
 * Decides how the user logs in, without a layout of its own. At start it asks SecVerify for a
 * carrier token, trades that token with the server for the user id and access token, and stores
 * them. Any failure along the way ends in otherLogin, which opens LoginActivity and closes this
 * screen. That covers a failed verify step, a failed request and a refused answer.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alvonix.bean.LoginBean;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.zenmeza.dzdy.adapter.QucikLoginAdapter;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.CustomizeUtils;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

/**
 * The login gate: tries the carriers' one-tap login with the app's own page (QucikLoginAdapter,
 * CustomizeUtils); when it can't be had, goes on to LoginActivity.
 */
public class PreLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter class and UI settings are set before verify is called, so the login page it
        // shows uses them.
        SecVerify.setAdapterClass(QucikLoginAdapter.class);
        SecVerify.setUiSettings(CustomizeUtils.customizeUi());
        SecVerify.verify(new VerifyCallback() {
            @Override
            public void onComplete(String token) {
                oneKeyLogin(token);
            }

            @Override
            public void onFailure(VerifyException e) {
                otherLogin();
            }
        });
    }

    /**
     * finish follows startActivity so that Back from LoginActivity does not return to this empty
     * gate.
     */
    private void otherLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /** The carrier's token for the phone number becomes a login, as the password login does. */
    private void oneKeyLogin(String token) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        MyHttpClient.getInstance().sendPost("https://api.vehicle-feed.example/user/onekey-login", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // A null bean, or any code other than 10001, falls back to password login.
                        // With 10001 the answer must carry data, because its id and token are read
                        // directly.
                        LoginBean bean = GsonUtil.GsonToBean(new String(responseBody), LoginBean.class);
                        if (bean != null && bean.getStatuses_code() == 10001) {
                            Preference.setUserid(bean.getData().getId() + "");
                            Preference.setAccessToken(bean.getData().getAccessToken());
                            // Announces the new login with the action "login" to any registered
                            // receiver before this screen closes.
                            sendBroadcast(new Intent("login"));
                            finish();
                        } else {
                            otherLogin();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        ToastTools.showToast(PreLoginActivity.this, "登录失败！");
                        otherLogin();
                    }
                });
    }
}
