/*
 * Shows a paged grid of hot-selling cars, loads the next page when the user scrolls to the end,
 * and reloads from page 0 on a top pull. initListview sends a GET for the current page and passes
 * the parsed result to setData. On page 0, setData replaces the adapter's rows, creating the
 * adapter on first use; on later pages it appends them. The scroll listener and setData share
 * ismore as a busy flag: it becomes 1 when a next page is requested and returns to 0 only when
 * rows arrive. An empty page therefore blocks further scroll loads until a top refresh, and a
 * failed request closes the screen.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.http.MyHttpClient;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.adapter.CheapCarTypeAdapter;
import com.zenmeza.dzdy.bean.SellCar;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zenmeza.dzdy.view.GridViewWithHeaderAndFooter;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 热卖车型
 *
 */
public class SellCarListActivity extends Activity implements SwipyRefreshLayout.OnRefreshListener,
		ExpertXListView.IXListViewListener,View.OnClickListener {

	List<SellCar.Data> list;
	private GridViewWithHeaderAndFooter mGridView;
	private CheapCarTypeAdapter adapter;
	/**
	 * 0 lets the scroll listener request another page; 1 means a request is pending or paging has
	 * ended.
	 */
	int ismore = 0;
	int page = 0;
	TextView tv_title;
	ImageView iv_back;
	/**
	 * Empty type string handed to the adapter unchanged.
	 */
	String type = "";
	private SwipyRefreshLayout swipe_refresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sell_car_list);
		swipe_refresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red,
				R.color.refresh_blue, R.color.refresh_yellow,
				R.color.refresh_green);
		mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.gridview);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title.setText("热卖车型");
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Asks for the next page whenever the scroll state changes while the last item is
				// visible and ismore is 0, and holds ismore at 1 until that page is added.
				if (view.getLastVisiblePosition() == view.getCount() - 1 && ismore==0) { //加载更多
					ismore = 1;
					page++;
					initListview();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// The first page is fetched on creation with page still 0.
		initListview();
	}

	public void initListview() {
		MyHttpClient.getInstance().sendGet("http://api.autoguide.example/car/hotList?page=" + page,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						SellCar data = GsonUtil.GsonToBean(new String(
								responseBody), SellCar.class);
						setData(data);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						ToastTools.showToast(SellCarListActivity.this,"网络请求失败！");
						// Any failure, including a later-page request, finishes the activity.
						finish();
					}
				});
	}

	/**
	 * 设置数据
	 * 
	 * @param bean
	 */
	private void setData(SellCar bean) {
		if (bean.getStatuses_code() == 10001) {
			// Also takes the replace path if no adapter exists yet, so a later page arriving first
			// still creates one.
			if (page == 0 || adapter == null) {
				list = bean.getData();
				ismore = 0;

				if (adapter == null) {
					adapter = new CheapCarTypeAdapter(this,list, type);
					mGridView.setAdapter(adapter);
				} else {
					adapter.setResult(list);
					adapter.notifyDataSetChanged();
				}

			} else {
				// An empty later page shows a toast and leaves ismore at 1, which stops
				// scroll-triggered loads.
				if (bean.getData().size() == 0) {
					ToastTools.showToast(this, "没有更多车型了！");
				} else {
					adapter.add(bean.getData());
					adapter.notifyDataSetChanged();
					ismore = 0;
				}
			}
		}
		onLoad();
	}

	

	/**
	 * 结束刷新状态
	 */
	private void onLoad() {
		swipe_refresh.setVisibility(View.VISIBLE);
		swipe_refresh.setRefreshing(false);
	}

	@Override
	public void onLoadMore() {
		// Advances and fetches the page directly, without checking or setting ismore.
		page++;
		initListview();
	}

	@Override
	public void onRefresh() {
	
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			Animation enterAnim = AnimationUtils.loadAnimation(this,
					R.anim.up_from_bottom);
			mGridView.setAnimation(enterAnim);
			page = 0;
			// Clearing ismore re-enables scroll loading after paging had ended.
			ismore = 0;
			initListview();
		}
	}

	@Override
	public void onClick(View v) {
	}

}
