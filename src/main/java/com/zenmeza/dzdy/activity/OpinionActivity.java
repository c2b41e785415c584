/*
 * Sends the user's feedback text to the server and closes the screen once it is accepted. submit
 * refuses blank input before any request is made, posts the trimmed text as the content parameter,
 * and reads statuses_code from the answer. Both the back arrow and the submit button have this
 * activity as their listener, and onViewClick tells them apart by id.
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
import com.zenmeza.dzdy.util.Constants;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

/**
 * Feedback (意见反馈): the text goes to /feedback.
 */
public class OpinionActivity extends BaseActivity {

    private EditText et_opinion;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_opinion;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        et_opinion = findView(R.id.et_opinion);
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

    private void submit() {
        // The text is trimmed, so text made only of spaces counts as empty and is refused below.
        String content = et_opinion.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastTools.showToast(this, "请输入反馈内容!");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("content", content);
        MyHttpClient.getInstance().sendPost(Constants.FEEDBACK, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Only 10001 counts as accepted; any other code leaves the text in place for
                // another try.
                if (GsonUtil.resolveJson(new String(responseBody), "statuses_code") == 10001) {
                    ToastTools.showToast(OpinionActivity.this, "感谢您的反馈！");
                    finish();
                } else {
                    ToastTools.showToast(OpinionActivity.this, "提交失败！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network or HTTP errors keep the screen open with the text still typed.
                ToastTools.showToast(OpinionActivity.this, "网络请求失败！");
            }
        });
    }
}
