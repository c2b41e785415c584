/*
 * Sends one asynchronous GET request when the activity is created, using the client from
 * MyHttpClient.getHttpClient, and reports the outcome only as a short toast; it sets no layout.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.os.Bundle;

import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenmeza.dzdy.tool.ToastTools;

import cz.msebera.android.httpclient.Header;

public class AsyncHttp extends Activity {

    protected AsyncHttpClient httpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        httpClient = MyHttpClient.getHttpClient();
        RequestParams params = new RequestParams();
        // The handler's callbacks are given the status code, headers and body, but use none of
        // them: which callback runs decides the toast text.
        httpClient.get("https://www.hao123.com/", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ToastTools.showToast(getApplicationContext(), "成功");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastTools.showToast(getApplicationContext(), "失败");
            }

        });
    }

}
