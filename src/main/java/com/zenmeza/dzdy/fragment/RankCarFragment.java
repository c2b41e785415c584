/*
 * Shows a paged ranking list of cars. onCreate reads infoid, year, month and type from the
 * arguments, and initData fires the first request. Each request builds its URL from type, page and
 * those filters, fetches it asynchronously and hands the parsed HotSalesBean to setData. Page 0
 * replaces the list and takes year and month from the response, while later pages append to the
 * adapter. A swipe from the top resets page to 0, a pull-up for more increments it, and onLoad
 * ends both progress indicators after every outcome.
 */
package com.zenmeza.dzdy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.alvonix.R;
import com.alvonix.bean.CarBean;
import com.alvonix.bean.HotSalesBean;
import com.alvonix.http.MyHttpClient;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.activity.CarDetailWebView;
import com.zenmeza.dzdy.adapter.RankCarAdapter;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 排行榜
 */
public class RankCarFragment extends BaseFragment implements AdapterView.OnItemClickListener, SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener{
	private ExpertXListView mListView;
	/**
	 * Zero-based page index sent with every request: 0 means replace the list, anything higher
	 * means append. A failed request decrements it again.
	 */
	int page = 0;
	RankCarAdapter adapter;
	private String infoid = "";
	private String year = "";
	private String month = "";
	private HotSalesBean bean;
	private List<CarBean> list;//数据源
	protected AsyncHttpClient httpClient;
	private String url = "";
	/**
	 * 1 selects the sales ranking URL and 2 the praise ranking; any other value leaves url
	 * unchanged.
	 */
	private int type = 1;
    private SwipyRefreshLayout swipe_refresh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Without arguments, infoid, year and month become empty strings and type becomes 1. With
		// arguments, a missing string key gives null and a missing int key gives 0.
		infoid = (bundle != null ? bundle.getString("infoid") : "");
		year = (bundle != null ? bundle.getString("year"): "");
		month = (bundle != null ? bundle.getString("month"): "");
		type = (bundle != null ? bundle.getInt("type"): 1);
	}
	

	private void initListview() {
		
		// Example: type 1, page 2 and an empty infoid give the sales URL with only page=2. A
		// non-empty infoid adds type, year and month to the query.
		if (type == 1) {
			
			if (TextUtils.isEmpty(infoid)) {
				url = "http://api.autoapp.example/car/saleRank?page=" + page;
			} else {			
				// A null year or month from a missing argument is replaced by a fixed default
				// before it goes into the query.
				if (year == null) {
					year = "2017";
				}
				
				if (month == null) {
					month = "4";
				}
				
				url = "http://api.autoapp.example/car/saleRank?page=" + page + "&type=" + infoid + "&year=" + year + "&month="+ month;
			}
			
		} else if (type == 2) {
			
			url = "http://api.autoapp.example/car/praiseRank?page=" + page + "&type=" + infoid;
		}
		
    	httpClient = MyHttpClient.getHttpClient();
		// Completes asynchronously. On success the body is parsed and passed to setData, which
		// ends the loading indicators itself.
		httpClient.get(url, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String json = new String(responseBody);
				bean = GsonUtil.GsonToBean(json, HotSalesBean.class);
				setData(bean);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
				ToastTools.showToast(getActivity(), "网络请求失败"+error.toString());
				// Undoes the increment made by onLoadMore, so the next pull retries the same page;
				// page 0 stays 0.
				if (page > 0) {
					page--;
				}
				onLoad();
			}
		});
	}

	/**
	 * Only a status code of 10001 counts as data. On page 0 the adapter is created on first use
	 * and given the new list afterwards. On later pages the rows are appended, and any other code
	 * stops paging with an end-of-list footer text.
	 */
	protected void setData(HotSalesBean bean) {
		
		if (page == 0) {
			
			if (bean.getStatuses_code() == 10001) {
				
				// The year and month returned by the server replace the current filters, so later
				// pages of the same ranking query the same period.
				if (bean.getData().getYear() != null) {
					year = bean.getData().getYear() + "";
				}

				if (bean.getData().getMonth() != null) {
					month = bean.getData().getMonth() + "";
				}

				list = bean.getData().getSaleList();
				if (adapter == null) {
					adapter = new RankCarAdapter(getActivity(), list, type + "");
					mListView.setAdapter(adapter);
				} else {
					adapter.setResult(list);
					adapter.notifyDataSetChanged();
				}

			} else {
				ToastTools.showToast(getActivity(), "数据为空");
			}
			
		} else {
			
			if (bean.getStatuses_code() == 10001) {
				adapter.add(bean.getData().getSaleList());
				adapter.notifyDataSetChanged();
			} else {
				mListView.stopLoadMore();
				mListView.hintFooterStr("没有更多了");
			}
		}
		
		onLoad();
	}

	@Override
	public View initView() {

 		View view = View.inflate(getActivity(), R.layout.refresh_rank_car, null);
        swipe_refresh = (SwipyRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        
		swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);
		
		mListView = (ExpertXListView) view.findViewById(R.id.listView);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);// 上拉加载更多
		mListView.setPullRefreshEnable(false);
		// Pull-to-refresh on the list itself is turned off and its header removed, leaving refresh
		// to the surrounding SwipyRefreshLayout.
		mListView.removeHeaderView(mListView.getHeaderView());
		return view;

	}

	@Override
	public void initData() {
		initListview();
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(getActivity(), CarDetailWebView.class);
		// Passes the chosen car's web URL, name and cover, plus a price string built as min, dash,
		// max, to the detail screen.
		intent.putExtra("url", list.get(position).getWebUrl());
		intent.putExtra("title",list.get(position).getName());
		intent.putExtra("picture", list.get(position).getCover());
		intent.putExtra("price", list.get(position).getPriceMin() + "-"+ list.get(position).getPriceMax());
		startActivity(intent);
	}

	@Override
	public void onLoadMore() {
		page++;
		initListview();
	}


	@Override
	public void onRefresh() {
		
	}


	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {

		// Only a pull from the top reloads: it animates the list and restarts from page 0.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.up_from_bottom);
			mListView.setAnimation(animation);

			page = 0;
			initListview();
		}
	}
	
	private void onLoad() {
		// Called after both success and failure, so the swipe spinner and the load-more footer
		// stop, whichever one started the request.
		swipe_refresh.setVisibility(View.VISIBLE);
		swipe_refresh.setRefreshing(false);
		mListView.stopLoadMore();
	}	

}
