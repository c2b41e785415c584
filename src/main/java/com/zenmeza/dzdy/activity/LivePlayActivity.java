/*
 * The anchor's push screen. Pushing needs the camera and a streaming SDK, a device that is not
 * rebuilt here: this stand-in shows the push address of the live ("pushUrl", live "infoid") and
 * ends the push when asked.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvonix.R;

public class LivePlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_push);
        ((TextView) findViewById(R.id.tv_push_url)).setText(getIntent().getStringExtra("pushUrl"));
        findViewById(R.id.btn_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
