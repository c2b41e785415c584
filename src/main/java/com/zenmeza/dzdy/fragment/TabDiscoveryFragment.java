/*
 * Discovery tab that shows a paged list of snippets for the user id given to its constructor,
 * inside a header view pager. onCreateView builds the whole page itself and starts the first load.
 * When the "flag" argument is "0" it also adds a header with four shortcuts that open other
 * activities. initListview fetches one page on a new thread through HttpData.snippetList2 and
 * posts the outcome to the main thread through mHandler. page starts at 1: page 1 replaces the
 * adapter's rows, later pages are appended, and onLoad ends the refresh indicators after each
 * reply.
 */
package com.zenmeza.dzdy.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.zenmeza.dzdy.activity.MessageActivity;
import com.zenmeza.dzdy.activity.SelectCarActivity;
import com.zenmeza.dzdy.activity.VoiceQuestionsAndAnswersActivity;
import com.zenmeza.dzdy.activity.VoteListActivity;
import com.zenmeza.dzdy.bean.Snippet;
import com.zenmeza.dzdy.fragment.adapter.SnippetAdapter;
import com.zenmeza.dzdy.model.HttpData;

import java.util.LinkedList;
import java.util.List;

public class TabDiscoveryFragment extends HeaderViewPagerFragment implements View.OnClickListener,SwipyRefreshLayout.OnRefreshListener,
	ExpertXListView.IXListViewListener{
	private String id;
	private String flag;
	private ImageView 	iv_edit;
	private ExpertXListView			mListView;
	private SwipyRefreshLayout swipe_refresh;
	SharedPreferences 	prefs;
	SnippetAdapter		adapter;
	List<Snippet>	list = new LinkedList<Snippet>();
	/**
	 * The first page is 1 here; onLoadMore raises it, a top swipe resets it, and a failed later
	 * page steps it back.
	 */
	int 					page = 1;
	private Handler 		mHandler;
	private TextView tv_wenda,tv_xuanche,tv_rank,tv_vote;
	private LinearLayout  ll_network;
	private String userid;
	
	public TabDiscoveryFragment() {}
	
	/**
	 * userid is passed unchanged to every snippetList2 request.
	 */
	@SuppressLint("ValidFragment")
	public TabDiscoveryFragment(String userid){
		this.userid = userid;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// flag is compared with "0" in onCreateView, so when a bundle is set it must carry "flag";
		// with no bundle flag is "", which skips the header.
		flag = bundle != null ? bundle.getString("flag") : "";
	}
	
	/** The page is built in onCreateView below; BaseF's steps have nothing left to do. */
	@Override
	protected int getLayoutId() {
		return R.layout.refresh_tab_attitude;
	}

	@Override
	protected void initView(View fragmentView, Bundle savedInstanceState) {
	}

	@Override
	protected void initData() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_tab_attitude, null);
		swipe_refresh = (SwipyRefreshLayout) view.findViewById(R.id.swipe_refresh);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue,  
				R.color.refresh_yellow, R.color.refresh_green);  
		mListView = (ExpertXListView) view.findViewById(R.id.listView);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		// Drops the list's own header view; the only header added afterwards is the shortcut row
		// below.
		mListView.removeHeaderView(mListView.getHeaderView());
		ll_network = (LinearLayout) view.findViewById(R.id.ll_network);
		iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
		iv_edit.setVisibility(View.GONE);
		mListView.setPullLoadEnable(true);
		// Only flag "0" gets the shortcut header row; each of its four texts is handled in
		// onClick.
		if(flag.equals("0")){
			View 	headerView = View.inflate(getActivity(), R.layout.header_item_taidu, null);
			tv_wenda = (TextView) headerView.findViewById(R.id.tv_wenda);
			tv_xuanche = (TextView) headerView.findViewById(R.id.tv_xuanche);
			tv_rank = (TextView) headerView.findViewById(R.id.tv_rank);
			tv_vote = (TextView) headerView.findViewById(R.id.tv_vote);
			mListView.addHeaderView(headerView);
			tv_wenda.setOnClickListener(this);
			tv_xuanche.setOnClickListener(this);
			tv_rank.setOnClickListener(this);
			tv_vote.setOnClickListener(this);
		}
		
		// Created on the main thread before initListview runs, because the worker thread posts
		// every result through this handler, which makes the view updates run on the main thread.
		mHandler = new Handler();
		initListview();
		iv_edit.setOnClickListener(this);
		ll_network.setOnClickListener(this);
		
		return view;
	}
	
	private void initListview() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String json = HttpData.snippetList2(page+"",userid);
				// An empty or "404" reply shows the network-error bar and stops the refresh
				// indicators. A later page is stepped back so it is requested again; the list is
				// left as it is.
				if(TextUtils.isEmpty(json)||json.equals("404")){
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							ll_network.setVisibility(View.VISIBLE);
							if(page > 1){
								page--;
							}
							onLoad();
						}
					});
					return;
				}
				// Extracted on the worker thread; the 0 ms post then runs the list update on the
				// main thread.
				final String data = JSONUtil.resolveJson(json, "data");
				mHandler.postDelayed(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						ll_network.setVisibility(View.GONE);
						// Page 1 parses data into list and either creates the adapter or swaps its
						// rows in, so list holds the latest first page.
						if(page == 1){
							if(adapter == null){
								list = JSONUtil.TransformSnippet(data);
								adapter = new SnippetAdapter(getActivity(), list, 1);
								mListView.setAdapter(adapter);
							}else{
								list = JSONUtil.TransformSnippet(data);
								adapter.setResult(list);
								adapter.notifyDataSetChanged();
							}
						}else{
							// A later page appends only when result is "1" and data is non-empty;
							// any other result shows the end-of-list footer text, and page keeps
							// its raised value.
							if(JSONUtil.resolveJson(json, "result").equals("1")){
								String data2 = JSONUtil.resolveJson(json, "data");
								if(!TextUtils.isEmpty(data2)){
									List<Snippet> snippets = JSONUtil.TransformSnippet(data2);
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
		}).start();
		
	}
	/**
	 * Ends the swipe spinner and the footer's loading state; both the error path and the success
	 * path finish with this.
	 */
	private void onLoad() {
		swipe_refresh.setVisibility(View.VISIBLE);  
		swipe_refresh.setRefreshing(false);  
		mListView.stopLoadMore();
	}
	@Override
	public View getScrollableView() {
		return mListView;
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
			
			// Resetting to 1 makes the reply replace the rows instead of appending them.
			page = 1;
			initListview();
		}
		
	}
   @Override
	public void onClick(View v) {
	   Intent intent = new Intent();
	   // Only the four header texts have cases; clicks on iv_edit and ll_network, which are also
	   // registered, reach default and do nothing.
	   switch (v.getId()) {
	   case R.id.tv_wenda:
		   intent.setClass(getActivity(), VoiceQuestionsAndAnswersActivity.class);
		   this.startActivity(intent);
		   break;
	   case R.id.tv_xuanche:
		   intent.setClass(getActivity(), SelectCarActivity.class);
		   this.startActivity(intent);
		   break;
	   case R.id.tv_rank:
		   intent.setClass(getActivity(), MessageActivity.class);
		   this.startActivity(intent);
		   break;

	   case R.id.tv_vote:
		   intent.setClass(getActivity(), VoteListActivity.class);
		   this.startActivity(intent);
		   break;

		default:
			break;
		}
	}	
}
