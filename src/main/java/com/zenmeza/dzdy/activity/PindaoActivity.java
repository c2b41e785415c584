/*
 * Shows the user's saved channels, read from SharedPreferences, in a draggable grid. Tapping a
 * cell returns its position to the caller as a result. Both back paths finish with RESULT_OK and
 * no extra data.
 */
package com.zenmeza.dzdy.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alvonix.R;
import com.zenmeza.dzdy.adapter.DragAdapter;
import com.zenmeza.dzdy.bean.LabelBean;
import com.zenmeza.dzdy.tool.SharedPreferencesUtils;
import com.zenmeza.dzdy.view.DragGridView;

import java.util.ArrayList;
import java.util.List;

public class PindaoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private DragAdapter mUserAdapter;
    /**
     * 用户栏目的GridView
     */
    private DragGridView mUserGv;
    /**
     * 用户栏目对应的频道
     */
    private List<LabelBean> mUserList = new ArrayList<>();
    private ImageView iv_back;

    @Override
    protected int getLayoutResId() {
        return R.layout.pindaolayout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Stretches the window to fill the screen in both directions.
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        // 初始化数据
        mUserGv = (DragGridView) findViewById(R.id.userGridView);
        iv_back = (ImageView) findView(R.id.iv_back);
        // Loads the stored list saved under "channel_list", and the adapter receives this same
        // list.
        mUserList = SharedPreferencesUtils.getInstance().getDataList("channel_list");
        mUserAdapter = new DragAdapter(PindaoActivity.this, mUserList, true);
        mUserGv.setAdapter(mUserAdapter);
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        mUserGv.setOnItemClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Returns OK with no intent, so the caller gets no "position" extra and can tell
                // it apart from a tap.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped cell's grid index goes back to the caller under "position" before the screen
        // closes.
        Intent intent = new Intent();
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finish();
    }
}
