/*
 * Shows, in a bare full-screen ImageView, the image at the first URL of the string list extra
 * "infos", loaded with Glide. The extra must be present and hold at least one entry.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class TestPic extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        List<String> infos = getIntent().getStringArrayListExtra("infos");
        Glide.with(this).load(infos.get(0)).into(imageView);
        setContentView(imageView);
    }
}
