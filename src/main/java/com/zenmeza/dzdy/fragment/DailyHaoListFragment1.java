/*
 * Lists media users from the search/media endpoint, pages through the results and opens a user's
 * profile on tap. onViewCreated requests page 0, onLoadMore advances page, and a top swipe resets
 * it to 0. setData then replaces or appends rows before onLoad stops the indicators. Each request
 * records the page it asked for, so a response that arrives after page has moved on is dropped and
 * can neither overwrite newer rows nor roll page back.
 */
package com.zenmeza.dzdy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.alvonix.R;
import com.alvonix.bean.User;
import com.alvonix.bean.UserListBean;
import com.alvonix.http.MyHttpClient;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.adapter.DailyAdapter;
import com.zenmeza.dzdy.tool.SkipActivity;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class DailyHaoListFragment1 extends Fragment implements
		AdapterView.OnItemClickListener, SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener {
	private ExpertXListView mListView;
	private List<User> list;
	private int page = 0;
	DailyAdapter adapter;
	private ImageView iv_edit;
	private SwipyRefreshLayout swipe_refresh;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		return View.inflate(getActivity(), R.layout.fragment_dailuy_hao, null);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		swipe_refresh = (SwipyRefreshLayout) view
				.findViewById(R.id.swipe_refresh);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red,
				R.color.refresh_blue, R.color.refresh_yellow,
				R.color.refresh_green);
		mListView = (ExpertXListView) view.findViewById(R.id.listView);

		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.removeHeaderView(mListView.getHeaderView());
		mListView.setPullLoadEnable(true);
		// The request completes asynchronously, so its callbacks run only after this method
		// returns, and the click listener registered next is already set by then.
		initListview();
		mListView.setOnItemClickListener(this);

	}

	private void initListview() {
		// Records the page this request asks for. For example, a load-more for page 1 is in flight
		// when a top swipe sets page to 0, so the page-1 reply sees 1 ≠ 0 and is ignored.
		final int requestPage = page;
		MyHttpClient.getInstance().sendGet("http://api.newsapp.example/search/media?page=" + page, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// A dropped reply also skips onLoad. The newer request's own callbacks end the
				// indicators.
				if (requestPage != page) {
					return;
				}
				String json = new String(responseBody);
				UserListBean bean = GsonUtil.GsonToBean(json, UserListBean.class);
				setData(bean);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				ToastTools.showToast(getActivity(), "网络请求失败！");
				// Rolls back only if no newer request changed page in the meantime. A failed page
				// 2 with page still 2 leaves page at 1, but if a refresh already set page to 0 it
				// stays 0.
				if (requestPage == page && page > 0) {
					page--;
				}
				onLoad();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});
	}

	/**
	 * Only status 10001 changes the rows. An empty first page leaves existing rows and just ends
	 * the indicators.
	 */
	private void setData(UserListBean bean) {
		if (bean.getStatuses_code() == 10001 && page == 0
				&& bean.getData().size() == 0) {
			onLoad();
			return;
		} else if (bean.getStatuses_code() == 10001) {
			if (page == 0) {
				list = bean.getData();
				if (adapter == null) {
					// The third DailyAdapter argument here is 0, while DailyHaoListFragment passes
					// 1.
					adapter = new DailyAdapter(getActivity(), list,0);
					mListView.setAdapter(adapter);
				} else {
					adapter.setResult(list);
					adapter.notifyDataSetChanged();
				}
			} else {
				// An empty later page shows the no-more footer hint instead of appending.
				if (bean.getData().size() == 0) {
					mListView.stopLoadMore();
					mListView.hintFooterStr("没有更多了");
				} else {
					adapter.add(bean.getData());
					adapter.notifyDataSetChanged();

				}
			}
		}
		onLoad();
	}

	private void onLoad() {
		swipe_refresh.setVisibility(View.VISIBLE);
		swipe_refresh.setRefreshing(false);
		mListView.stopLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SkipActivity.skipUserinfo(getActivity(), list.get(position).getId());
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request so that initListview records the new value as
		// requestPage.
		page++;
		initListview();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			Animation loadAnimation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.up_from_bottom);
			mListView.setAnimation(loadAnimation);
			// Resetting page to 0 makes any reply still in flight for an older page mismatch
			// requestPage and be dropped.
			page = 0;
			initListview();
		}
	}
}
