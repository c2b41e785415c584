package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvonix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the tab screens run as child activities of this group (they call
 * getParent()), above a bottom bar of tabs. It opens on the first tab.
 */
public class MainTabActivity extends ActivityGroup {

    private final List<Class<? extends Activity>> tabs = new ArrayList<>();
    private FrameLayout content;
    private LinearLayout tabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        content = findViewById(R.id.fl_tab_content);
        tabBar = findViewById(R.id.ll_tab_bar);
        addTab("首页", HomePageActivity.class);
        addTab("选车", TabSelectCarActivity.class);
        addTab("直播", TabLiveActivity.class);
        addTab("发现", TabDiscoveryActivity.class);
        addTab("我的", TabMyActivity.class);
        selectTab(0);
    }

    private void addTab(String label, Class<? extends Activity> activity) {
        final int index = tabs.size();
        tabs.add(activity);
        View tab = getLayoutInflater().inflate(R.layout.item_main_tab, tabBar, false);
        ((TextView) tab.findViewById(R.id.tv_tab_text)).setText(label);
        tab.setOnClickListener(v -> selectTab(index));
        tabBar.addView(tab);
    }

    /** Keys go to the tab shown, which has its own Back handling. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return getLocalActivityManager().getCurrentActivity().onKeyDown(keyCode, event);
    }

    /** Shows tab index, starting its activity the first time and resuming it later. */
    private void selectTab(int index) {
        Class<? extends Activity> activity = tabs.get(index);
        Intent intent = new Intent(this, activity).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Window window = getLocalActivityManager().startActivity(activity.getName(), intent);
        content.removeAllViews();
        content.addView(window.getDecorView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == index);
        }
    }
}
