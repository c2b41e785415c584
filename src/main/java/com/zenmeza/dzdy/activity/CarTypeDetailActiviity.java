/*
 * Shows a web page whose title, URL and share image come from the launching intent, with buttons
 * to step back in the page history, close the screen and share. The loading dialog opens in
 * initData and closes when MyWebViewClient reports that a page has finished. Sharing is offered
 * only when an image was passed, and it builds a ShareDialogFragment from the same three intent
 * values.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alvonix.R;
import com.alvonix.widget.ShareDialogFragment;
import com.zenmeza.dzdy.tool.StringUtils;

public class CarTypeDetailActiviity extends BaseActivity {

    private ImageView iv_back_up, iv_back;

    private TextView tv_title;

    private WebView webView;

    private String title, url, icon;
    private RelativeLayout rl_share;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cartype_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_title = findView(R.id.tv_title);
        iv_back = findView(R.id.iv_back);
        iv_back_up = findView(R.id.iv_back_up);
        webView = findView(R.id.webview);
        rl_share = findView(R.id.rl_share);
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        showLoadingDialog(true);
        // A missing extra comes back as null.
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("webUrl");
        icon = intent.getStringExtra("cover");

        // Without a cover image the share button is hidden, so showShare is only reached when icon
        // is set.
        if (StringUtils.isEmpty(icon)) {
            rl_share.setVisibility(View.GONE);
        }

        tv_title.setText(title);
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(url);
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        iv_back_up.setOnClickListener(this);
        rl_share.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_back_up:
                // Steps back in the WebView history; closing the screen is the separate iv_back
                // button.
                webView.goBack();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_share:
                showShare();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so it is released together with the
        // activity.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    public void showShare() {
        share(getSupportFragmentManager());
    }

    private void share(FragmentManager fragMan) {

        String url = this.url;
        String img = this.icon;
        String title = this.title;
        // The share content reuses the title.
        String content = title;
        ShareDialogFragment fragment = null;

        // An earlier dialog under the same tag is removed first so that only one share dialog is
        // present.
        Fragment frag = fragMan.findFragmentByTag("moment_share_dialog");
        if (frag != null) {
            fragMan.beginTransaction().remove(frag).commit();
        }
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("image", img);
        args.putString("url", url);
        fragment = new ShareDialogFragment();

        fragment.setArguments(args);

        fragment.show(fragMan, "moment_share_dialog");
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        public void onPageFinished(WebView view, String url) {
            // Every finished page, including later navigations, hides the dialog; hiding when none
            // is showing does nothing.
            hideLoadingDialog(true);
            view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // JavaScript is enabled as each page starts loading, and opening windows from script
            // is allowed both on start and on finish.
            view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            super.onReceivedError(view, errorCode, description, failingUrl);

        }

    }

}
