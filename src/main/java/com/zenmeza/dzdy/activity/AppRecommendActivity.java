package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * The recommended apps, a web page of the portal beside its games page, shown in SettingWebView.
 */
public class AppRecommendActivity extends SettingWebView {

    @Override
    protected void initData(Intent data, Bundle savedInstanceState) {
        data.putExtra("url", "http://m.portal.example/apprecommend.html");
        data.putExtra("title", "应用推荐");
        super.initData(data, savedInstanceState);
    }
}
