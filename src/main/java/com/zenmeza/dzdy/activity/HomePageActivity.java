/*
 * Builds the home tab: a vertical header list of slide items above a swipeable channel pager with
 * a tab strip, both filled from one GET request. initData subscribes deleteObserver and calls
 * requestData, and the parsed reply goes to setData. setData fills the header adapter and builds
 * one fragment per channel label. It reads those labels from the shared-preferences list
 * "channel_list", or, when that list is empty, takes them from the reply, adds a subject entry and
 * saves them. Channel edits arrive in two steps: the observer stores a new list in mLabelBeans,
 * then the channel screen's result triggers getColumnList, which rebuilds the pages from it, saves
 * it and clears it.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvonix.R;
import com.alvonix.bean.DataBean;
import com.alvonix.bean.NewsBean;
import com.alvonix.http.MyHttpClient;
import com.alvonix.tablayout.tablayout.SlidingTabLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.adapter.ItemSlideAdapter;
import com.zenmeza.dzdy.bean.HomeSlideBean;
import com.zenmeza.dzdy.bean.LabelBean;
import com.zenmeza.dzdy.fragment.PageFragment;
import com.zenmeza.dzdy.fragment.SubjectListFragment;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.SharedPreferencesUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.Observer;
import com.zenmeza.dzdy.util.TestObServernotice;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class HomePageActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected int getLayoutResId() {
		return R.layout.tab_homepage;
	}

	ItemSlideAdapter itemSlideAdapter;
	
	private RelativeLayout rl_search;
	List<NewsBean> list = new ArrayList<NewsBean>();
	String text;
	/**
	 * Only read in requestData's onStart, where 0 makes the loading dialog appear.
	 */
	int page = 0;
	RecyclerView recyHead;
	ViewPager viewPager;
	ImageView iv_channel;
	/**
	 * Time of the last back press that showed the exit hint; it starts at 0, so the first press
	 * always shows the hint.
	 */
	private long mExitTime;
	
	private List<DataBean> picsList = new ArrayList<DataBean>(); 
	SlidingTabLayout tabLayout;
	/**
	 * Pending channel list delivered by deleteObserver; getColumnList consumes it and resets it to
	 * null.
	 */
	private List<LabelBean> mLabelBeans;
	private ArrayList<Fragment> pageList;
	private ArrayList<String> titleList;
	private List<LabelBean> labelBeans;
	/**
	 * Index of the page to select after a rebuild, kept current by page swipes and by the
	 * "position" extra returned from the channel screen.
	 */
	private int po = 0;
	
	BaseViewPageAdapter pageAdapter;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		rl_search = (RelativeLayout) findViewById(R.id.rl_search);
		recyHead = (RecyclerView) findViewById(R.id.recy);
		tabLayout = (SlidingTabLayout) findViewById(R.id.tablayout);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		iv_channel = (ImageView) findViewById(R.id.iv_channel);
		
	}

	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {
		//订阅监听者  
		TestObServernotice.getInstance().addObserver(deleteObserver);
		// Both lists exist before requestData runs because setData and getColumnList only append
		// to them.
		titleList = new ArrayList<String>();
		pageList = new ArrayList<Fragment>();
		recyHead.setLayoutManager(new LinearLayoutManager(this));
		requestData();
	}

	@Override
	protected void setListener() {
		rl_search.setOnClickListener(this);
		iv_channel.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.rl_search://跳转搜索界面
			Intent in = new Intent(this,KeywordSearchActivity.class);
			startActivity(in);
			break;
		case R.id.iv_channel://跳转频道功能
			Intent inChannel = new Intent(this,PindaoActivity.class);
			// Request code 2011 is the value onActivityResult checks before it calls
			// getColumnList.
			startActivityForResult(inChannel, 2011);
			// The transition is set on the parent activity returned by getParent(), not on this
			// one.
			getParent().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			break;
		
		default:
			break;
		}
	}
	
	private void requestData() {
		MyHttpClient.getInstance().sendGet("http://api.carnews.example/home/slide",new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String json = new String(responseBody);
				HomeSlideBean hsb = GsonUtil.GsonToBean(json, HomeSlideBean.class);
				setData(hsb);
			}
			@Override
			public void onStart() {
				super.onStart();
				// The dialog is shown only while page is 0; onFinish hides it whether the request
				// succeeds or fails.
				if(page == 0){
					showLoadingDialog(true);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastTools.showToast(HomePageActivity.this, "网络请求失败！");
				// A failure can arrive without a body, and then only the toast is shown.
				if(responseBody == null){
					return;
				}
				String json = new String(responseBody);
				int flag = GsonUtil.resolveJson(json, "status");
				// When the body's "status" is 10301, the stored user id, token, type, name and
				// picture are blanked and the same request is sent again.
				if(flag == 10301){
					Preference.setUserid("");
					Preference.setAccessToken("");
					Preference.setUserType("");
					Preference.setUserName("");
					Preference.setUserPic("");
					requestData();//清除登录信息后重新请求
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				hideLoadingDialog(true);
			}
		});
	}
	
	private void setData(HomeSlideBean hsb){
		// Nothing on screen changes unless the reply's status code is 10001.
		if(hsb.getStatuses_code() == 10001){
			picsList = hsb.getData();
			// The first reply creates the adapter. Later replies reuse it and only replace its
			// data when the new list is non-empty, so an empty list leaves the old slides showing.
			if(itemSlideAdapter == null){
				itemSlideAdapter = new ItemSlideAdapter(HomePageActivity.this, picsList);
				recyHead.setAdapter(itemSlideAdapter);
			}else{
				if(picsList.size()>0){
					itemSlideAdapter.setResult(picsList);
					itemSlideAdapter.notifyDataSetChanged();
				}
			}
						
			
			// An empty saved list means no channels have been stored yet. The reply's labels then
			// get an id-1001 subject entry appended and are saved, so later launches read the
			// saved list instead.
			if(SharedPreferencesUtils.getInstance().getDataList("channel_list").size() == 0){
				labelBeans = hsb.getLabel();
				LabelBean lableBean = new LabelBean(1001, "专题");
				labelBeans.add(lableBean);
				SharedPreferencesUtils.getInstance().setDataList("channel_list", labelBeans);
			}else{
				labelBeans = SharedPreferencesUtils.getInstance().getDataList("channel_list");
			}
			
			if(labelBeans != null){
				for (int i = 0; i < labelBeans.size(); i++) {
					titleList.add(labelBeans.get(i).getName());
					// Id 1001 maps to a SubjectListFragment; any other id maps to a PageFragment
					// whose "label" argument carries that id.
					if(labelBeans.get(i).getId() == 1001){
						pageList.add(new SubjectListFragment());
					}else{
						Fragment fragment = new PageFragment();
						Bundle bundle = new Bundle();
						bundle.putInt("label", labelBeans.get(i).getId());
						fragment.setArguments(bundle);
						pageList.add(fragment);
					}
				}
						
				pageAdapter = new BaseViewPageAdapter(getSupportFragmentManager(), pageList, titleList);
				viewPager.setAdapter(pageAdapter);
				tabLayout.setViewPager(viewPager);
				// A limit equal to the page count keeps every created page fragment alive instead
				// of letting distant pages be torn down.
				viewPager.setOffscreenPageLimit(pageList.size());
				viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					
					@Override
					public void onPageSelected(int position) {
						po = position;
					}
					
					@Override
					public void onPageScrolled(int state, float arg1, int arg2) {
		
					}
					
					@Override
					public void onPageScrollStateChanged(int arg0) {
		
					}
				});
				viewPager.setCurrentItem(0);
			}
			
		}
	}
	
	/**
	 * Serves fragments and titles by index from the two lists passed in, and the count comes from
	 * the fragment list alone, so both lists need the same length.
	 */
	public class BaseViewPageAdapter extends CustomFragmentStatePagerAdapter {
		ArrayList<Fragment> list;
		ArrayList<String> titles;

		BaseViewPageAdapter(FragmentManager childManager, ArrayList<Fragment> list, ArrayList<String> titles) {
			super(childManager);
			this.list = list;
			this.titles = titles;
		}

		public void setList(ArrayList<Fragment> list) {
			this.list = list;
		}

		public void setTitles(ArrayList<String> titles) {
			this.titles = titles;
		}

		@Override
		public Fragment getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		/** Each page set has its own ids, so the old fragments are not re-attached by position. */
		@Override
		public long getItemId(int position) {
			return System.identityHashCode(list.get(position));
		}
	}
	
	/**
	 * Stub base class whose getItem and getCount are overridden by BaseViewPageAdapter. It reports
	 * no saved state, and a NullPointerException thrown while restoring state is caught so it does
	 * not propagate.
	 */
	public class CustomFragmentStatePagerAdapter extends FragmentPagerAdapter {
		public CustomFragmentStatePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			try {
				super.restoreState(arg0, arg1);
			} catch (NullPointerException e) {
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back needs two presses within 2000 ms. For presses at t=10000 and t=11500, the first
		// shows the hint and stamps mExitTime, and the second sees 1500, which is not above 2000,
		// so it kills the whole process.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			return true;
		}else if(keyCode == KeyEvent.KEYCODE_MENU){
			
			// The menu key is consumed and does nothing.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only an OK result from the channel screen is handled: its "position" extra, defaulting
		// to 0, becomes the page to select, and then getColumnList applies any pending list.
		if (requestCode == 2011 && resultCode == RESULT_OK) {
			if(data != null){
				po = data.getIntExtra("position", 0);  
			}
			getColumnList();
		}
	}
	
	private void getColumnList(){
		// A non-empty pending list empties and refills both lists as setData does, attaches a
		// fresh adapter, selects po and saves the list. With no pending list only the selection
		// changes, and an empty non-null list does nothing.
		if(mLabelBeans != null && mLabelBeans.size()>0){
			if(titleList.size()>0){
				titleList.clear();
			}
			if(pageList != null && pageList.size()>0){
				pageList.clear();
			}
			
			for (int i = 0; i < mLabelBeans.size(); i++) {
				titleList.add(mLabelBeans.get(i).getName());
				if(mLabelBeans.get(i).getId() == 1001){
					pageList.add(new SubjectListFragment());
				}else{
					Fragment fragment = new PageFragment();
					Bundle bundle = new Bundle();
					bundle.putInt("label", mLabelBeans.get(i).getId());
					fragment.setArguments(bundle);
					pageList.add(fragment);
				}
				
			}
			pageAdapter = new BaseViewPageAdapter(getSupportFragmentManager(), pageList, titleList);
			viewPager.setAdapter(pageAdapter);
			tabLayout.setViewPager(viewPager);
			viewPager.setOffscreenPageLimit(pageList.size());
			pageAdapter.notifyDataSetChanged();
			viewPager.setCurrentItem(po);
			SharedPreferencesUtils.getInstance().setDataList("channel_list", mLabelBeans);
			// Dropping the pending list stops the next channel-screen return from rebuilding again
			// with the same data.
			mLabelBeans = null;
			
		} else if(mLabelBeans == null) {
			viewPager.setCurrentItem(po);
		}
	}
	
	/** 
	 * 删除的观察者
	 */  
	private Observer deleteObserver = new Observer() {  
		
		@Override  
		public void update(int what, int arg1, String string, Bitmap bitmap,List<LabelBean> list) {  
		    // Event 111 carries the edited channel list. It is only stored here and applied later
		    // by getColumnList.
		    if(what == 111){  
		    	mLabelBeans = list;
		    }  
		     
		}  
	  
	};  
	
	
	@Override
	protected void onDestroy() {
		// Removes the observer added in initData so the notifier stops calling into this destroyed
		// activity.
		TestObServernotice.getInstance().removeObserver(deleteObserver);
		super.onDestroy();
	}
}
