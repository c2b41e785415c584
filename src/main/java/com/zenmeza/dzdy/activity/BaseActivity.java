/*
 * Base for screens that build their UI through fixed hooks. onCreate registers the activity with
 * AppApplication, sets a white status bar with dark icons and sets the layout from getLayoutResId.
 * It then calls initView, setListener and initData in that order, so views exist before listeners
 * are attached and intent data is read. Clicks on any view that has this activity as its listener
 * go to onViewClick. The class also shares one lazily created loading dialog and hides the
 * keyboard when the screen stops.
 */
package com.zenmeza.dzdy.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alvonix.R;
import com.alvonix.statusbarcompat.StatusBarCompat;
import com.zenmeza.dzdy.app.AppApplication;
import com.zenmeza.dzdy.util.DialogUtil;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected AppApplication application;
    private Dialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (AppApplication) getApplication();
        CatchExcApplication();

        int layoutResId = getLayoutResId();
        StatusBarCompat.setStatusBarColor(this,
                ContextCompat.getColor(this, R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        setContentView(layoutResId);

        initView(savedInstanceState);
        setListener();
        initData(getIntent(), savedInstanceState);
    }

    /**
     * Unchecked cast to whatever type the caller assigns; a mismatched type fails with
     * ClassCastException at the caller's assignment.
     */
    protected final <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    protected abstract void onViewClick(View v);

    protected abstract int getLayoutResId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData(Intent intent, Bundle savedInstanceState);

    protected abstract void setListener();

    protected void hideSoftInput() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        hideSoftInput();
        super.onStop();
    }

    /**
     * Creates the dialog once, so isCancle only affects that first creation, and a dialog already
     * showing is not shown again.
     */
    protected void showLoadingDialog(boolean isCancle) {
        if (null == mProgressDialog) {
            mProgressDialog = DialogUtil.createProgressDiaolg(
                    this, "加载中...", isCancle);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Also creates the dialog if none exists, so this can run before showLoadingDialog without a
     * null failure.
     */
    protected void hideLoadingDialog(boolean isCancle) {
        if (null == mProgressDialog) {
            mProgressDialog = DialogUtil.createProgressDiaolg(
                    this, "加载中...", isCancle);
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void CatchExcApplication() {
        application.init();
        application.addActivity(this);
    }

    /**
     * Removes the activity from the application's list that CatchExcApplication added it to.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        application.removeActivity(this);
    }
}
