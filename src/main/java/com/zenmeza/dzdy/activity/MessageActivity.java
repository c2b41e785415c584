/*
 * Shows the sales ranking screen: a title bar whose back arrow closes the screen, and one
 * RankCarFragment put into fl_content.
 */
package com.zenmeza.dzdy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alvonix.R;
import com.zenmeza.dzdy.fragment.RankCarFragment;

/**
 * 销量排行: the sales ranking of all cars, a RankCarFragment of type 1 without a category.
 */
public class MessageActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ((TextView) findViewById(R.id.tv_title)).setText("销量排行");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only on a first start: after recreation the fragment manager restores the fragment it
        // already holds, and adding another here would stack two rankings in fl_content.
        if (savedInstanceState == null) {
            Bundle data = new Bundle();
            data.putInt("type", 1);
            RankCarFragment fragment = new RankCarFragment();
            fragment.setArguments(data);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
        }
    }
}
