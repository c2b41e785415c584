package com.zenmeza.dzdy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alvonix.R;
import com.zenmeza.dzdy.fragment.NormalLoginFragment;
import com.zenmeza.dzdy.fragment.QuickLoginFragment;
import com.zenmeza.dzdy.listener.OnLoginListener;

/**
 * Login with phone and password (NormalLoginFragment) or phone and SMS code
 * (QuickLoginFragment), the forms switching into each other. Closes on their "close" broadcast.
 */
public class LoginActivity extends BaseActivity implements OnLoginListener {

    public static final String ACTION_CLOSE = "close";

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            show(new NormalLoginFragment());
        }
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        registerReceiver(closeReceiver, new IntentFilter(ACTION_CLOSE));
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    private void show(Fragment form) {
        // The forms load in setUserVisibleHint (BaseF), as the pages of a pager do.
        form.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_login_container, form).commit();
    }

    /** 1: the password form, 2: the SMS code form. */
    @Override
    public void onSuccess(int type) {
        show(type == 2 ? new QuickLoginFragment() : new NormalLoginFragment());
    }

    /** Each form checks its agreement box itself before it logs in. */
    @Override
    public void isChecked(boolean checked) {
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }
}
