/*
 * Searches car models by a typed keyword and shows the paged results in a list, with a top swipe
 * to reload and a footer to load more. The keyboard search action stores the trimmed keyword,
 * resets page to 0 and calls search(), which builds a GET request from keyword and page. The
 * parsed response goes to setData, which replaces the adapter's rows for page 0 and appends them
 * for later pages. Top refresh and load-more reuse the stored keyword, and the empty-keyword,
 * failure and success paths all end in onLoad to stop both spinners. Tapping a row opens a detail
 * web page with that row's fields as extras.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.http.MyHttpClient;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.adapter.SearchCarAdapter;
import com.zenmeza.dzdy.bean.SearchCarBean;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 搜索新车
 * 
 */
public class SearchCarListActivity extends BaseActivity implements
		SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener, AdapterView.OnItemClickListener{

	private ExpertXListView mListView;
	protected AsyncHttpClient httpClient;
	private ImageView iv_back;
	private SwipyRefreshLayout swipe_refresh;
	/**
	 * Zero-based page sent with each request; a new search or top refresh resets it to 0, and
	 * load-more increments it first.
	 */
	private int page = 0;
	/**
	 * Rows of the latest page-0 response; row taps index into this list by position.
	 */
	private List<SearchCarBean.Info> list;

	SearchCarAdapter adapter;
	private EditText et_keyword;
	private String url;
	/**
	 * Last submitted search text; refresh and load-more reuse it without rereading the edit field.
	 */
	String keyword;
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_search_carlist;
	}

	@Override
	protected void initData(Intent intent, Bundle bundle) {
	}

	@Override
	protected void initView(Bundle bundle) {
		iv_back = (ImageView) findView(R.id.iv_back);
		swipe_refresh = (SwipyRefreshLayout) findView(R.id.swipe_refresh);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red,
				R.color.refresh_blue, R.color.refresh_yellow,
				R.color.refresh_green);
		mListView = (ExpertXListView)findView(R.id.listView);
		et_keyword = (EditText) findView(R.id.et_keyword);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		// Pull-down refresh is handled by the surrounding SwipyRefreshLayout, so the list's own
		// pull header is disabled here and removed on the next line.
		mListView.setPullRefreshEnable(false);
		mListView.removeHeaderView(mListView.getHeaderView());
		et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId==EditorInfo.IME_ACTION_SEARCH) {
					keyword = et_keyword.getText().toString().trim();
					page = 0;
					search();
				}
				// Returning false leaves the edit text's default handling of the action in place.
				return false;
			}
		});
	}

	private void search() {
		// TextUtils.isEmpty covers both null (nothing searched yet) and a trimmed blank string; no
		// request is sent, but spinners are still stopped.
		if (TextUtils.isEmpty(keyword)) {
			ToastTools.showToast(this, "请输入搜索的车型");
			onLoad();
			return;
		}
		// Uri.encode escapes the keyword, so spaces or Chinese characters stay valid in the query
		// string.
		url = "http://api.autoguide.example/car/search?keyword=" + Uri.encode(keyword) + "&page="
				+ page;
		MyHttpClient.getInstance().sendGet(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String json = new String(responseBody);
				SearchCarBean data = GsonUtil.GsonToBean(json, SearchCarBean.class);
				setData(data);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				ToastTools.showToast(SearchCarListActivity.this, "网络请求失败");
				onLoad();
			}

		});
	}

	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			Animation enterAnim = AnimationUtils.loadAnimation(this,
					R.anim.up_from_bottom);
			mListView.setAnimation(enterAnim);
			page = 0;
			search();
		}
	}

	/**
	 * 结束刷新和加载状态
	 */
	private void onLoad() {
		swipe_refresh.setVisibility(View.VISIBLE);
		swipe_refresh.setRefreshing(false);
		mListView.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		page++;
		search();
	}

	@Override
	public void onRefresh() {

	}

	/**
	 * 设置车型数据
	 * 
	 * @param bean
	 */
	protected void setData(SearchCarBean bean) {

		// On page 0 the adapter is created on the first load and reused afterwards, with its rows
		// replaced rather than appended.
		if (page == 0) {
			if (bean.getStatuses_code().equals("10001")) {
				list = bean.getData();
				if (adapter == null) {
					adapter = new SearchCarAdapter(this,list);
					mListView.setAdapter(adapter);
				}else {
					adapter.setResult(list);
					adapter.notifyDataSetChanged();
				}
			}else {
				ToastTools.showToast(this, "数据为空");
			}
		}else {
			// On later pages, any status code other than "10001" ends paging: the footer stops
			// loading and shows a no-more label.
			if (bean.getStatuses_code().equals("10001")) {
				adapter.add(bean.getData());
				adapter.notifyDataSetChanged();
			}else {
				mListView.stopLoadMore();
				mListView.hintFooterStr("没有更多了");
			}
		}
		onLoad();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Price is sent as "min-max"; for example, a minimum of 10 and a maximum of 15 give
		// "10-15".
		Intent intent2 = new Intent(this,CarDetailWebView.class);
		intent2.putExtra("url", list.get(position).getWebUrl());
		intent2.putExtra("title", list.get(position).getName());
		intent2.putExtra("picture", list.get(position).getCover());
		intent2.putExtra("price", list.get(position).getPriceMin()+"-"+list.get(position).getPriceMax());
		startActivity(intent2);
	
	}

}
