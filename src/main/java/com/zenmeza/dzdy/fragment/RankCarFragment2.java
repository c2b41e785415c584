/*
 * Shows a paged car ranking list fetched over HTTP, optionally narrowed by the infoid, year and
 * month arguments. Becoming visible or a top swipe resets page to 0, and load-more raises it by
 * one; each of these calls initListview, which builds the request from the current fields and
 * sends it asynchronously. The reply is parsed into a RankCarBean and handed to setData, which
 * replaces the adapter's rows on page 0 and appends them on later pages. onLoad then stops both
 * refresh indicators, and a failed request steps page back so the next load-more asks for the same
 * page again.
 */
package com.zenmeza.dzdy.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.alvonix.R;
import com.alvonix.http.MyHttpClient;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.activity.CarDetailWebView;
import com.zenmeza.dzdy.adapter.RankCarAdapter;
import com.zenmeza.dzdy.bean.RankCarBean;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

public class RankCarFragment2 extends Fragment implements AdapterView.OnItemClickListener,SwipyRefreshLayout.OnRefreshListener,
ExpertXListView.IXListViewListener {
	RankCarAdapter adapter;
	private ExpertXListView mListView;
	protected AsyncHttpClient httpClient;
	int page = 0;
	private String infoid="";
	private String year="";
	private String month="";
	private RankCarBean bean;
	private String url = "";
	private SwipyRefreshLayout swipe_refresh;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// A missing bundle gives "", while a missing key gives null; initListview tests infoid
		// with TextUtils.isEmpty, so either one leads to the unfiltered request.
		infoid = bundle != null ? bundle.getString("infoid") : "";
		year = bundle != null ? bundle.getString("year") : "";
		month = bundle != null ? bundle.getString("month") : "";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = View.inflate(getActivity(), R.layout.refresh_rank_car, null);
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
		// The list's own pull-to-refresh is off, so top refreshes come only from the swipe
		// layout's onRefresh(direction); load-more at the bottom stays with the list.
		mListView.setPullRefreshEnable(false);
		mListView.removeHeaderView(mListView.getHeaderView());
		mListView.setOnItemClickListener(this);
	}

	/**
	 * Every time the tab becomes visible it starts again from page 0, which replaces the list.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			page = 0;
			initListview();
		}

	}

	/**
	 * Uses page as it stands when the request is sent; with no infoid only the page number is
	 * passed, otherwise infoid, year and month go with it.
	 */
	private void initListview() {
		if(TextUtils.isEmpty(infoid)){
			url = "http://www.carapp.example/salesIndex/getcartyperank?pagenum="+page;
		}else{
			url = "http://www.carapp.example/salesIndex/getcartyperank?infoid="+infoid+"&year="+year+"&month="+month+"&pagenum="+page;
		}
		httpClient = MyHttpClient.getHttpClient();
		httpClient.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String data = new String(arg2);
				bean = GsonUtil.GsonToBean(data, RankCarBean.class);
				setData(bean);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				ToastTools.showToast(getActivity(), "网络请求失败");
				// Undoes the increment made by onLoadMore, e.g. a failed page 3 leaves page at 2
				// so the next load-more retries 3; page 0 is never taken below zero.
				if (page > 0) {
					page--;
				}
				onLoad();
			}
		});
		
	}

	/**
	 * Page 0 replaces the rows: the adapter is created on first use and later given the new
	 * result. Later pages append, and are skipped silently unless the status code is 10001.
	 */
	protected void setData(RankCarBean rankCarBean) {
		if (page == 0) {
			if (rankCarBean.getStatuses_code().equals("10001")) {
				if (rankCarBean.getYear() != null) {
					// The year and month in the reply overwrite the fields, so later pages of a
					// filtered list are requested for the period the server returned on page 0.
					year = rankCarBean.getYear();
				} else {
					ToastTools.showToast(getActivity(), "weikoooo");
				}
				if (rankCarBean.getMonth() != null) {
					month = rankCarBean.getMonth();
				}
				if (adapter == null) {
					adapter = new RankCarAdapter(getActivity(), rankCarBean.getInfo());
					mListView.setAdapter(adapter);
				} else {
					adapter.setResult(rankCarBean.getInfo());
					adapter.notifyDataSetChanged();
				}
			} else {
				ToastTools.showToast(getActivity(), "数据为空");
			}
		} else {
			if (rankCarBean.getStatuses_code().equals("10001")) {
				adapter.add(rankCarBean.getInfo());
				adapter.notifyDataSetChanged();
			}
		}
		// Stops the spinners whatever the status code was, so a reply with no rows still ends the
		// refresh.
		onLoad();
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), CarDetailWebView.class);
		intent.putExtra("url",
				"http://www.carapp.example/chooseCar/cardetail/"
						+ adapter.getItem(position).getInfoid());
		intent.putExtra("title", adapter.getItem(position).getName());
		this.startActivity(intent);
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
		// Only a top swipe reloads; setting page to 0 makes setData replace the rows rather than
		// append them.
		if(direction == SwipyRefreshLayoutDirection.TOP){
			Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.up_from_bottom);
			mListView.setAnimation(anim);
			page = 0;
			initListview();
		}
		
		
		
		
	}
	private void onLoad() {
		// Reached from both the success path, through setData, and the failure path; it ends the
		// swipe spinner and the list footer's loading state.
		swipe_refresh.setVisibility(View.VISIBLE);  
		swipe_refresh.setRefreshing(false);
		mListView.stopLoadMore();
	}
}
