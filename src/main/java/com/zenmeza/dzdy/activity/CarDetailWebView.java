package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * A car's detail page, opened from the car lists with the extras "url", "title", "picture" and
 * "price". It is the car type page (CarTypeDetailActiviity), which reads the page as "webUrl" and
 * the share picture as "cover".
 */
public class CarDetailWebView extends CarTypeDetailActiviity {

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        intent.putExtra("webUrl", intent.getStringExtra("url"));
        intent.putExtra("cover", intent.getStringExtra("picture"));
        super.initData(intent, savedInstanceState);
    }
}
