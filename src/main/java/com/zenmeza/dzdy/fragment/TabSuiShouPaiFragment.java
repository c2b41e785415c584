/*
 * Shows a paged list of posts fetched through HttpData.getSuishouPai, with an edit button that
 * opens the post editor only for a logged-in user and an error bar that retries when tapped.
 * onViewCreated wires the views and starts the first load; load-more and a top swipe change page
 * and call initListview again. Each request runs on a new thread with the page captured at call
 * time, and its outcome is posted to the main thread through mHandler. Page 1 replaces the rows
 * and later pages append; tapping a row opens the video details for that item.
 */
package com.zenmeza.dzdy.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvonix.R;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.zenmeza.dzdy.activity.VideoDetailsActivity;
import com.zenmeza.dzdy.activity.WritePosttActivity;
import com.zenmeza.dzdy.adapter.SuiShouPaiAdapter;
import com.zenmeza.dzdy.app.AppApplication;
import com.zenmeza.dzdy.bean.SuiShouPaiBean;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.ToastTools;

import java.util.List;

public class TabSuiShouPaiFragment extends Fragment implements AdapterView.OnItemClickListener,View.OnClickListener,SwipyRefreshLayout.OnRefreshListener,
	ExpertXListView.IXListViewListener{
	private String id;
	private ImageView 	iv_edit;
	private ExpertXListView			mListView;
	private SwipyRefreshLayout swipe_refresh;
	SharedPreferences 	prefs;
	SuiShouPaiAdapter		adapter;
	List<SuiShouPaiBean>	list;
	int 					page = 1;
	private Handler 		mHandler;
	private LinearLayout  ll_network;
	/**
	 * Set once the views exist in onViewCreated; setUserVisibleHint can run before that, and it
	 * checks this flag so it never touches a null iv_edit.
	 */
	boolean isloading = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.refresh_tab_attitude, null);
		// Kept for onClick, which reads the stored "id" to decide whether posting is allowed.
		prefs = getActivity().getSharedPreferences("loginmsg", 0);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		swipe_refresh = (SwipyRefreshLayout) view.findViewById(R.id.swipe_refresh);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue,  
				R.color.refresh_yellow, R.color.refresh_green);  
		mListView = (ExpertXListView) view.findViewById(R.id.listView);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.removeHeaderView(mListView.getHeaderView());
		ll_network = (LinearLayout) view.findViewById(R.id.ll_network);
		iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
		iv_edit.setVisibility(View.GONE);
		isloading = true;
		mListView.setPullLoadEnable(true);
		mHandler = new Handler();
		initListview();
		mListView.setOnItemClickListener(this);
		iv_edit.setOnClickListener(this);
		ll_network.setOnClickListener(this);
	}
	
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser && isloading){
			// Both branches hide the edit button, so it stays hidden whatever isType returns.
			if (AppApplication.getApp().isType()) {
				iv_edit.setVisibility(View.GONE);
			} else {
				iv_edit.setVisibility(View.GONE);
			}
		}
	}
	
	private void initListview() {
		// Captured before the thread starts so the callbacks act on the page that was requested:
		// if load-more raises page to 2 and a top swipe then sets it to 1, the page-2 reply still
		// appends and the page-1 reply replaces the rows.
		final int reqPage = page;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String json = HttpData.getSuishouPai(reqPage+"");
				// On an empty or "404" reply page is not stepped back; tapping ll_network calls
				// initListview again with the same page.
				if(TextUtils.isEmpty(json)||json.equals("404")){
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							ll_network.setVisibility(View.VISIBLE);
							onLoad();
						}
					});
				}else{
					// "10000" means there is nothing more to load
					if (JSONUtil.resolveJson(json, "statuses_code").equals("10000")) {
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								onLoad();
								mListView.hintFooterStr("没有更多了");
							}
						});
					}else{
						final String data = JSONUtil.resolveJson(json, "data");
						mHandler.postDelayed(new Runnable() {
							@SuppressWarnings("unchecked")
							@Override
							public void run() {
								ll_network.setVisibility(View.GONE);
								// A first page parses data into list and either creates the
								// adapter or swaps its rows; list is what startActivity indexes
								// into.
								if(reqPage == 1){
									if(adapter == null){
										list = JSONUtil.TransformSuiShouPai(data);
										adapter = new SuiShouPaiAdapter(getActivity(), list);
										mListView.setAdapter(adapter);
									}else{
										list = JSONUtil.TransformSuiShouPai(data);
										adapter.setResult(list);
										adapter.notifyDataSetChanged();
									}
								}else{
									// Later pages append only on status code 10001 with non-empty
									// data; any other code shows the end-of-list footer.
									if(JSONUtil.resolveJson(json, "statuses_code").equals("10001")){
										String data2 = JSONUtil.resolveJson(json, "data");
										if(!TextUtils.isEmpty(data2)){
											List<SuiShouPaiBean> snippets = JSONUtil.TransformSuiShouPai(data2);
											adapter.add(snippets);
											adapter.notifyDataSetChanged();
										}
									}else{
										mListView.stopLoadMore();
										mListView.hintFooterStr("没有更多了");
									}
								}
							
								onLoad();
							}
						}, 0);
					}
				}
			}
		}).start();
	}
	/**
	 * Ends the swipe spinner and the footer's loading state; every reply path, including the error
	 * bar and the 10000 case, calls it.
	 */
	private void onLoad() {
		swipe_refresh.setVisibility(View.VISIBLE);  
		swipe_refresh.setRefreshing(false);  
		mListView.stopLoadMore();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		startActivity(position);
	}
	/**
	 * Looks the tapped position up in list and passes that item's infoid to VideoDetailsActivity.
	 */
	private void startActivity(int position) {
		Intent intent = new Intent();		
		intent.putExtra("infoid", list.get(position).getInfoid());
		intent.setClass(getActivity(), VideoDetailsActivity.class);
		this.startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_edit:
			// An empty stored id shows the login-required toast; otherwise the post editor opens.
			id = prefs.getString("id", "");
			if(TextUtils.isEmpty(id)){
				ToastTools.showToast(getActivity(), "登录之后才能发布!");
			}else{
				Intent intent = new Intent();
				intent.setClass(getActivity(), WritePosttActivity.class);
				this.startActivity(intent);
			}
			break;
			
		case R.id.ll_network:
			initListview();
			break;
			
		default:
			break;
		}
	}
	@Override
	public void onRefresh() {
	}
	@Override
	public void onLoadMore() {
		page++;
		initListview();
	}
	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		if(direction == SwipyRefreshLayoutDirection.TOP){
			Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.up_from_bottom);
			mListView.setAnimation(anim);
			
			// Resetting to 1 makes the captured reqPage 1, so the reply replaces the rows.
			page = 1;
			initListview();
		}
		
	}	
}
