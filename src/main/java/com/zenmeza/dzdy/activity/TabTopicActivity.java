/*
 * Plain activity that sets the topic layout as its content and does nothing else.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.os.Bundle;

import com.alvonix.R;

public class TabTopicActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_topic);

    }
}
