/*
 * Shows a paged list of attitude posts. initListview fetches the current page with
 * HttpData.getVoteList on a worker thread and posts the parsed rows back through mHandler; page 1
 * replaces the data and later pages are appended through the adapter. Loading more from the list
 * footer advances page, pulling the swipe layout from the top resets it to 1, and tapping the
 * network banner retries the current page. A row click opens a screen chosen by category and
 * reports the view through HttpData.analyData. EventBus strings starting "vote" or "issay" add one
 * to a counter on the row named by the index at the end of the string.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.zenmeza.dzdy.adapter.ActivityAdapter;
import com.zenmeza.dzdy.bean.AttitudeBeanData;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.ToastTools;
import com.ypy.eventbus.EventBus;

import java.util.List;

/**
 * 态度列表
 */
public class VoteListActivity extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener, SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener {

	
	/**
	 * Only footer load-more is used; pull refresh is turned off and the header removed, so top
	 * refresh comes from swipe_refresh.
	 */
	private ExpertXListView mListView;// listView
	ActivityAdapter adapter;
	/**
	 * Rows parsed from the page-1 response; item clicks and EventBus updates index into it.
	 */
	List<AttitudeBeanData> list;
	/**
	 * 1-based number of the page to request next.
	 */
	int page = 1;

	SharedPreferences prefs;
	private SwipyRefreshLayout swipe_refresh;
	private Handler mHandler;
	private TextView tv_title;
	private ImageView iv_back, iv_edit;
	private long mExitTime;
	/**
	 * Login id read in onResume; an empty value means no user is logged in.
	 */
	private String id;
	private LinearLayout ll_network;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//注册Eventbus
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		
		setContentView(R.layout.activity_attitude);
		swipe_refresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red,
				R.color.refresh_blue, R.color.refresh_yellow,
				R.color.refresh_green);
		mListView = (ExpertXListView) findViewById(R.id.listView);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.removeHeaderView(mListView.getHeaderView());

		ll_network = (LinearLayout) findViewById(R.id.ll_network);
		iv_edit = (ImageView) findViewById(R.id.iv_edit);
		iv_edit.setVisibility(View.GONE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title.setText("态度");
		mListView.setPullLoadEnable(true);
		mHandler = new Handler();
		initListview();
		mListView.setOnItemClickListener(this);
		iv_edit.setOnClickListener(this);
		ll_network.setOnClickListener(this);
		iv_back.setOnClickListener(this);

	}

	private void initListview() {
		// The page is copied to a final local so the worker thread and the posted runnable use the
		// page that was requested.
		final int reqPage = page;

		new Thread(new Runnable() {

			@Override
			public void run() {
				final String data = HttpData.getVoteList(reqPage + "");
				// A reply counts as valid only if it is non-empty, not "404" and contains
				// "statuses_code"; any other reply shows the network banner.
				if (!TextUtils.isEmpty(data) && !data.equals("404")
						&& data.contains("statuses_code")) {
					final String result = JSONUtil.resolveJson(data,
							"data");

					// A delay of 0 makes this behave like post, run on the next main-thread pass.
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {

							ll_network.setVisibility(View.GONE);

							// The first load creates the adapter; later page-1 loads (top refresh,
							// retry) swap new rows into the same adapter.
							if (reqPage == 1) {
								if (adapter == null) {
									list = JSONUtil
											.TransformAttitude(result);
									adapter = new ActivityAdapter(
											getApplicationContext(), (List) list);
									mListView.setAdapter(adapter);
								} else {
									list = JSONUtil
											.TransformAttitude(result);
									adapter.setResult((List) list);
									adapter.notifyDataSetChanged();
								}
							} else {

								String result2 = JSONUtil.resolveJson(data,
										"statuses_code");
								// On later pages, status "10001" with non-empty data appends rows;
								// any other status ends loading with a "no more" footer, while
								// page stays advanced.
								if (result2.equals("10001")) {
									String result3 = JSONUtil
											.resolveJson(data, "data");
									if (!TextUtils.isEmpty(result3)) {
										List<AttitudeBeanData> snippetList2 = JSONUtil
												.TransformAttitude(result3);
										adapter.add((List) snippetList2);
										adapter.notifyDataSetChanged();
									}
								} else {

									mListView.stopLoadMore();
									mListView.hintFooterStr("没有更多了");
								}
							}
							// Both success paths and the failure path end here, so the refresh
							// spinner and the footer loader always stop.
							onLoad();
						}
					}, 0);
				} else {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							ll_network.setVisibility(View.VISIBLE);
							onLoad();
						}
					});
				}
			}
		}).start();
	}

	private void onLoad() {
		swipe_refresh.setVisibility(View.VISIBLE);
		swipe_refresh.setRefreshing(false);
		mListView.stopLoadMore();
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Category "150" opens VoteActivity. Category "42" opens ISayActivity when ztid is "0" or
		// empty, otherwise the topic's page (SubjectActivity). Any other category only shows a
		// toast and does not navigate.
		if (list.get(position).getCategory_id().equals("150")) {
			intent.setClass(getApplicationContext(), VoteActivity.class);
		}else if (list.get(position).getCategory_id().equals("42")) {
			if (list.get(position).getZtid().equals("0") || list.get(position).getZtid().equals("")) {
				intent.setClass(getApplicationContext(), ISayActivity.class);
			}else {
				intent.setClass(getApplicationContext(), SubjectActivity.class);
				intent.putExtra("zjid", list.get(position).getZtid());
			}
		}else {
			ToastTools.showToast(this, "服务器出现错误!");
			return;
		}
		intent.putExtra("infoid", Long.valueOf(list.get(position).getInfoid()));
		intent.putExtra("position", position);
		// The view is reported on its own thread, without waiting, before the new screen starts.
		analyData(list.get(position).getInfoid());
		startActivity(intent);
	}

	private void analyData(final String infoid) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpData.analyData(infoid);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_edit:
			// id is refreshed on each onResume, so a login made on another screen counts when the
			// user returns.
			if (TextUtils.isEmpty(id)) {
				ToastTools.showToast(this, "登录之后才能发布!");
			} else {
				Intent intent = new Intent();
				intent.setClass(this, WritePosttActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_network:
			// Retries with the current page value, not page 1.
			initListview();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		prefs = getSharedPreferences("loginmsg", MODE_PRIVATE);
		id = prefs.getString("id", "");
	}

	@Override
	protected void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

   //接收Eventbus
	public void onEventMainThread(String str) {
		try {
			if (str.contains("vote")) {
				// Index starts after the first five characters: "vote_3" gives 3, whose attitude
				// count goes up by one.
				int tabPosition = Integer.parseInt(str.substring(5,
						str.length()));
				int count = Integer
						.parseInt(list.get(tabPosition).getAttitudecount()) + 1;
				list.get(tabPosition).setAttitudecount(count + "");
			}

			if (str.contains("issay")) {
				// Same rule with a six-character prefix: "issay_2" adds one to row 2's comment
				// count.
				int tabPosition = Integer.parseInt(str.substring(6,
						str.length()));
				int count = Integer
						.parseInt(list.get(tabPosition).getComments_count()) + 1;
				list.get(tabPosition).setComments_count(count + "");
			}

			// Any exception above (a bad index, a non-numeric count, no adapter yet) jumps to the
			// empty catch, so this refresh is skipped.
			adapter.setResult((List) list);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {

		}
	}

	/**
	 * Pull refresh is disabled on the list, so this callback does nothing.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// page is advanced before the request, so a failed load still leaves it advanced.
		page++;
		initListview();
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Only a pull from the top reloads, resetting to page 1 after the slide-in animation is
		// set.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			Animation ani = (Animation) AnimationUtils.loadAnimation(this,
					R.anim.up_from_bottom);
			mListView.setAnimation(ani);
			page = 1;
			initListview();
		}
	}
}
