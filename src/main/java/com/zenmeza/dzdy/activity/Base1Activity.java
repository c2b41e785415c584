/*
 * Gives fragment activities a shared startup and loading UI. onCreate registers the activity, sets
 * the a_base layout, adds the stored token as an auth header on the shared HTTP client and
 * initialises DialogUIUtils. It then calls initView, setListener and initData in that order, so
 * those hooks can rely on the layout, mLoadingBar and httpClient being ready. A lazily created
 * progress dialog and an in-layout loading bar are offered alongside.
 */
package com.zenmeza.dzdy.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.alvonix.R;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpClient;
import com.zenmeza.dzdy.util.ActivityManager;
import com.zenmeza.dzdy.util.DialogUtil;
import com.zenmeza.dzdy.util.ShareUtils;
import com.zenmeza.dzdy.view.ProgressBarLayout;
import com.zenmeza.dzdy.view.dialogUtil.DialogUIUtils;

public abstract class Base1Activity extends FragmentActivity implements View.OnClickListener {

    protected AsyncHttpClient httpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        setContentView(R.layout.a_base);
        mLoadingBar = (ProgressBarLayout) findViewById(R.id.load_bar_layout);
        httpClient = MyHttpClient.getHttpClient();
        // The token is read from ShareUtils at the moment this activity is created and added to
        // the client returned by MyHttpClient.getHttpClient.
        httpClient.addHeader("X-Access-Auth-Token",
                ShareUtils.getInstance(this).getString("token"));
        // 初始化通用Dialog
        DialogUIUtils.init(this);
        initView();
        setListener();
        initData();
    }

    private void initWindow() {
        // 沉浸式状态栏
        // 沉浸式状态栏需要版本 4.4 及以上
        if (Build.VERSION.SDK_INT >= 19) {
            // 透明的通知栏 和 底部导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

    }

    private Dialog mProgressDialog;

    /**
     * show等待框
     */
    protected void showLoadingDialog(boolean isCancelable) {
        // The dialog is created once on first use, so its cancelable flag comes from that first
        // call. Later isCancelable values are ignored.
        if (mProgressDialog == null) {
            mProgressDialog = DialogUtil.createProgressDiaolg(this, "加载中...",
                    isCancelable);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * hide等待框
     */
    protected void hideLoadingDialog(boolean isCancelable) {
        // The dialog is created here only so the isShowing check has an object. Hiding before any
        // show just leaves a new, unshown dialog.
        if (mProgressDialog == null) {
            mProgressDialog = DialogUtil.createProgressDiaolg(this, "加载中...",
                    isCancelable);
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private ProgressBarLayout mLoadingBar;

    protected void showLoadingBar() {
        showLoadingBar(false);
    }

    public void hideLoadingBar() {
        mLoadingBar.hide();
    }

    public void showLoadingBar(boolean isTransParent) {
        // Colour 0 is fully transparent, so true lets the content beneath show through, while
        // false paints the main_bg colour.
        mLoadingBar.setBackgroundColor(isTransParent ? 0 : getResources().getColor(
                R.color.main_bg));
        mLoadingBar.show();
    }

    public boolean isLoadingBarShow() {
        return mLoadingBar.getVisibility() == View.VISIBLE;
    }

    protected abstract void initView();

    protected abstract void setListener();

    protected abstract void initData();

}
