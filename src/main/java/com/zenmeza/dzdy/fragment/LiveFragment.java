/*
 * Shows a paged list of live content for the item identified by the infoid argument, with buttons
 * to post a snippet, start a stream push, or request a generated comment. initView wires up the
 * views and listeners; initData then reads the arguments, attaches the adapter, sets button
 * visibility from login state and user type, and loads page 0. Every load path shares the page
 * field: onLoadMore increments it before fetching, a top swipe resets it to 0, and failures or
 * non-success responses step it back so the same page is retried. Both response paths end in
 * onLoad, which clears the refresh and load-more indicators.
 */
package com.zenmeza.dzdy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alvonix.R;
import com.alvonix.bean.DataBean;
import com.alvonix.bean.DataListBean;
import com.alvonix.http.MyHttpClient;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.activity.LivePlayActivity;
import com.zenmeza.dzdy.activity.PlayerActivity;
import com.zenmeza.dzdy.activity.WriteSnippetActivity;
import com.zenmeza.dzdy.adapter.SubLiveAdapter;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class LiveFragment extends BaseF implements AdapterView.OnItemClickListener,
		SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener {

	private ImageView iv_edit, iv_redpacket, iv_live, iv_comment;
	SubLiveAdapter adapter;
	/**
	 * Zero-based index of the most recently requested page, sent as the page query parameter.
	 */
	private int page = 0;
	/**
	 * Holds the items of page 0. Each page-0 load replaces it with the response list, and
	 * onItemClick reads it; later pages go to the adapter through add instead.
	 */
	List<DataBean> list = new ArrayList<DataBean>();
	private ExpertXListView mListView;
	/**
	 * Id of the live item taken from the arguments, or 0 if the argument is missing. It is sent
	 * with every request and passed to the activities this fragment launches.
	 */
	private long infoid;
	private Long targetId;
	private SwipyRefreshLayout swipe_refresh;
	private String pushUrl;
	private boolean flag = true;

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
		iv_redpacket = (ImageView) view.findViewById(R.id.iv_redpacket);
		iv_live = (ImageView) view.findViewById(R.id.iv_live);
		iv_comment = (ImageView) view.findViewById(R.id.iv_comment);

		swipe_refresh = (SwipyRefreshLayout) view.findViewById(R.id.swipe_refresh);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);

		mListView = (ExpertXListView) view.findViewById(R.id.listView);
		mListView.setXListViewListener(this);
		// Load-more comes from the list footer. Pull-down refresh on the list is turned off and
		// handled by the SwipyRefreshLayout instead, and removing the header keeps click positions
		// aligned with list indexes.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.removeHeaderView(mListView.getHeaderView());
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		infoid = getArguments().getLong("infoid", 0);
		targetId = getArguments().getLong("targetId", 0);
		pushUrl = getArguments().getString("pushUrl", "");

		adapter = new SubLiveAdapter(getActivity(), list);
		mListView.setAdapter(adapter);
		// A user who is not logged in gets all three entry points hidden. Type 4 shows all three,
		// type 2 shows edit and live but not comment, and any other type hides all three.
		if (StringUtils.isEmpty(Preference.getUserid())
				) {// 没登陆，隐藏发布入口
			iv_edit.setVisibility(View.GONE);
			iv_live.setVisibility(View.GONE);
			iv_comment.setVisibility(View.GONE);
		} else if (Preference.getUserType().equals("4")) {// 类型4的用户，显示全部入口
			iv_edit.setVisibility(View.VISIBLE);
			iv_live.setVisibility(View.VISIBLE);
			iv_comment.setVisibility(View.VISIBLE);
		} else {
			if(Preference.getUserType().equals("2")){
				iv_edit.setVisibility(View.VISIBLE);
				iv_live.setVisibility(View.VISIBLE);
			}else{
				iv_edit.setVisibility(View.GONE);
				iv_live.setVisibility(View.GONE);
			}
			iv_comment.setVisibility(View.GONE);
		}

		iv_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Login is checked again at click time rather than relying on the visibility set
				// above.
				if (TextUtils.isEmpty(Preference.getUserid())) {
					ToastTools.showToast(getActivity(), "登录之后才能发布!");
				} else {
					Intent i = new Intent(getActivity(),
							WriteSnippetActivity.class);
					i.putExtra("infoid", infoid);
					startActivity(i);
				}
			}
		});
		iv_live.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the push URL from the arguments, which is an empty string if the argument
				// was absent.
				Intent i = new Intent(getActivity(), LivePlayActivity.class);// 推流
				i.putExtra("pushUrl", pushUrl);
				i.putExtra("infoid", infoid);
				startActivity(i);
			}
		});

		iv_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flag) {
					requestComment();
				} else {
					ToastTools.showToast(getActivity(), "稍等一下!");
				}
			}
		});

		// 红包不接
		iv_redpacket.setVisibility(View.GONE);
		initListview();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_live;
	}

	/**
	 * Sends a GET request carrying infoid. The loading dialog is shown in onStart and hidden in
	 * onFinish, which runs after either success or failure. Only statuses_code 10001 counts as
	 * success; any other code, or a network failure, shows the failure toast.
	 */
	protected void requestComment() {
		MyHttpClient.getInstance().sendGet(
				"http://api.livenews.example/live/generatedComment?id=" + infoid,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						ToastTools.showToast(getActivity(), "评论失败!");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						hideLoadingDialog(false);
					}

					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog(false);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String result = new String(responseBody);
						int status = GsonUtil.resolveJson(result,
								"statuses_code");
						if (status == 10001) {
							ToastTools.showToast(getActivity(), "评论成功!");
						} else {
							ToastTools.showToast(getActivity(), "评论失败!");
						}
					}
				});

	}

	/*
	 * 请求速记列表
	 */
	private void initListview() {
		// The page value is read when the URL is built, so callers must update page before calling
		// this, as onLoadMore and onRefresh do.
		MyHttpClient.getInstance().sendGet("http://api.livenews.example/live/contentList?id="
				+ infoid + "&page=" + page, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				ToastTools.showToast(getActivity(), "数据请求失败！");
				// Undoes the increment from onLoadMore so the next load-more asks for the same
				// page again. Example: loading page 3 fails, page drops to 2, and the next
				// load-more requests 3 again. Page 0 is never decremented.
				if (page > 0) {
					page--;
				}
				onLoad();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				DataListBean dataListBean = GsonUtil.GsonToBean(result,
						DataListBean.class);
				setData(dataListBean);
			}
		});
	}

	/*
	 * 设置数据
	 */
	private void setData(DataListBean dataListBean) {
		// A successful first page with no items shows the empty-state footer and returns early.
		// The size check requires getData() to be non-null in the response.
		if (dataListBean.getStatuses_code() == 10001 && page == 0
				&& dataListBean.getData().size() == 0) {
			mListView.stopLoadMore();
			mListView.hintFooterStr("暂无内容");
			onLoad();
			return;
		}
		// 加载数据
		if (dataListBean.getStatuses_code() == 10001) {
			// 刷新
			if (page == 0) {
				// Page 0 replaces list with the response list, so onItemClick indexes the items
				// now on screen.
				list = dataListBean.getData();
				if (adapter == null) {
					adapter = new SubLiveAdapter(getActivity(), list);
					mListView.setAdapter(adapter);
				} else {
					adapter.setResult(list);
					adapter.notifyDataSetChanged();
				}

			} else {
				// 加载更多
				if (dataListBean.getData().size() == 0) {
					mListView.stopLoadMore();
					mListView.hintFooterStr("没有更多了");
				} else {
					adapter.add(dataListBean.getData());
					adapter.notifyDataSetChanged();
				}
			}
		} else if (page > 0) {
			page--;
		}

		onLoad();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only type 2 (video) items respond to clicks; the item id is passed as infoid together
		// with isLive set to true.
		if (list.get(position).getType() == 2) {// 视频
			Intent i = new Intent();
			i.putExtra("infoid", list.get(position).getId());
			i.setClass(getActivity(), PlayerActivity.class);
			i.putExtra("isLive", true);
			startActivity(i);
		}
	}

	@Override
	public void onLoadMore() {
		page++;
		initListview();
	}

	/**
	 * Required by IXListViewListener. Pull refresh on the list is turned off in initView, so
	 * refreshes arrive through the directional callback below.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Only a top swipe reloads: page resets to 0, so setData replaces the list, while a bottom
		// swipe does nothing here.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			// 添加刷新动画
			Animation animationEnter = AnimationUtils.loadAnimation(
					getActivity(), R.anim.up_from_bottom);
			mListView.setAnimation(animationEnter);
			page = 0;
			initListview();
		}
	}

	private void onLoad() {
		// Makes the swipe layout visible and stops both indicators, so neither keeps spinning
		// after a response.
		swipe_refresh.setVisibility(View.VISIBLE);
		swipe_refresh.setRefreshing(false);
		mListView.stopLoadMore();
	}

}
