/*
 * Hosts the discovery tab: on creation it puts a WaterfallFragment into the content container and
 * sends taps on the edit and search icons to this activity's onClick. The edit icon opens the post
 * editor when a user id is stored and the pre-login screen when none is, while the search icon
 * opens post search. The back key uses a two-press exit, with mExitTime as the only state the key
 * handler keeps.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvonix.R;
import com.zenmeza.dzdy.fragment.WaterfallFragment;
import com.zenmeza.dzdy.tool.Preference;

public class TabDiscoveryActivity extends FragmentActivity implements View.OnClickListener
{
	private ImageView iv_edit;
	private ImageView iv_search;
    private Fragment fragment; 
    private FragmentManager fragmentManager;
	/**
	 * Time of the last back press that showed the exit hint; it starts at 0, so the first press is
	 * always more than 2000 ms after it.
	 */
	private long mExitTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_discovery);
		
        iv_edit = (ImageView) findViewById(R.id.iv_edit);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_edit.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        
        fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragment = new WaterfallFragment();
		// replace clears whatever already sits in content_layout before the waterfall fragment is
		// attached.
		fragmentTransaction.replace(R.id.content_layout, fragment);
		fragmentTransaction.commit();

	}

	// 按两次返回键退出应用
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// 返回键退出
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Example: a press at t and another at t+1500 ms kill the process; a second press at
			// t+2500 ms only shows the hint again and restarts the 2000 ms window.
			if ((System.currentTimeMillis() - mExitTime) > 2000)
			{
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else
			{
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			// Menu presses are consumed so they never reach the default handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.iv_edit) {
	        	if (!isLogin()) {
					Intent login_intent = new Intent(TabDiscoveryActivity.this, PreLoginActivity.class);
					startActivity(login_intent);
					// 切换动画
					getParent().overridePendingTransition(R.anim.translate_in_right, R.anim.translate_out_left);
	        	} else {
	        		Intent intent = new Intent(TabDiscoveryActivity.this, WritePosttActivity.class);
					startActivity(intent);
				}
		} else if (id == R.id.iv_search) {
	        	Intent data2 = new Intent();
				data2.setClass(TabDiscoveryActivity.this,
						SearchPostListActivity.class);
				startActivity(data2);
		}
	}
	
	/**
	 * Logged in means a non-empty stored user id; the local is named accessToken but holds that
	 * id.
	 */
	private boolean isLogin() {
		String accessToken = Preference.getUserid();
		if (TextUtils.isEmpty(accessToken)) {
			return false;
		} else {
			return true;
		}
	}

}
