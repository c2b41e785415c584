/*
 * Shows the single image whose URL arrives in the picurl intent extra, loaded through ImageLoader
 * with Options.getListOptions, and closes when the ll layout is tapped.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvonix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.tool.Options;

public class PicActivity extends Activity {
    ImageView iv_pic;
    LinearLayout ll;
    String picurl;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic);
        iv_pic=findViewById(R.id.iv_pic);
        ll=findViewById(R.id.ll);

        // picurl is read once in onCreate; when the extra is absent it is null and is passed on to
        // displayImage as is.
        picurl=getIntent().getStringExtra("picurl");
        options= Options.getListOptions();
        imageLoader.displayImage(picurl,iv_pic,options);

        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
