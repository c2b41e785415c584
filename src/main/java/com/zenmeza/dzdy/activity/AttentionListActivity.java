/*
 * Shows a paged list of followed items for the logged-in user, whose id comes from the "id" key of
 * the "loginmsg" preferences. Each load calls HttpData.returngzlist on a background thread for one
 * captured page number, then posts the parsed reply to the UI thread through mHandler. Pulling the
 * swipe layout down from the top goes back to page 1 and replaces the list. The list view's
 * load-more callback asks for the next page and appends it. After every reply, onLoad stops both
 * progress indicators.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.alvonix.R;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.zenmeza.dzdy.adapter.AttentionAdapter;
import com.zenmeza.dzdy.bean.ZbkBean;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;

import java.util.List;

public class AttentionListActivity extends Activity implements AdapterView.OnItemClickListener,
        SwipyRefreshLayout.OnRefreshListener, com.alvonix.view.pullrefresh.ExpertXListView.IXListViewListener {

    private SwipyRefreshLayout swipe_refresh; // 刷新头
    private ExpertXListView mListView;
    private Handler mHandler;
    AttentionAdapter adapter;
    private List<ZbkBean> list;

    /**
     * One-based page counter shared by the refresh and load-more paths. initListview reads it once
     * per request, so a change made while a request is running does not affect that request.
     */
    private int page = 1;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attentionlist);

        // An absent "id" key gives an empty string, and that empty string is sent to the server as
        // the user id.
        prefs = getSharedPreferences("loginmsg", Context.MODE_PRIVATE);
        mHandler = new Handler();
        swipe_refresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow,
                R.color.refresh_green);
        mListView = (ExpertXListView) findViewById(R.id.listView);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        // Pull-down refresh is handled by swipe_refresh, not by the list, so the list's own pull
        // refresh is turned off and its header view is removed.
        mListView.setPullRefreshEnable(false);

        mListView.removeHeaderView(mListView.getHeaderView());
        // 初始化listview
        initListview();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Empty because the list's pull refresh is disabled; top refresh arrives through the
     * directional overload below.
     */
    @Override
    public void onRefresh() {

    }

    // 加载更多
    @Override
    public void onLoadMore() {
        // page is advanced before the request and is stepped back if the request fails, but not if
        // it returns nothing.
        page++;
        initListview();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top reloads; a pull in any other direction is ignored here.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.up_from_bottom);
            mListView.setAnimation(animation);
            page = 1;
            initListview();
        }
    }

    // 配置listview
    private void initListview() {
        // Captured so that the network call, the code that chooses replace or append, and the
        // rollback on a 404 all use the page that was current when the load began.
        final int requestPage = page;
        new Thread(new Runnable() {

            @Override
            public void run() {
                final String result = HttpData.returngzlist(prefs.getString("id", ""), requestPage + "");
                // "10001" is the only status code treated as a successful page of results.
                final String resultCode = JSONUtil.resolveJson(result, "statuses_code");
                // A "404" result updates nothing but still calls onLoad, so the refresh and load-more
                // indicators are stopped.
                if (!result.equals("404")) {
                    final String data = JSONUtil.resolveJson(result, "data");
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // The page is taken from the request, not read again here on the UI
                            // thread. Page 1 replaces the list, creating the adapter on the first
                            // load, and later pages append.
                            if (requestPage == 1) {
                                // On page 1, any status code other than 10001 leaves the current
                                // list and adapter untouched.
                                if (resultCode.equals("10001")) {
                                    if (adapter == null) {
                                        list = JSONUtil.TransformFollow(data);

                                        adapter = new AttentionAdapter(AttentionListActivity.this, (List) list, 1);
                                        mListView.setAdapter(adapter);
                                    } else {
                                        list = JSONUtil.TransformFollow(data);
                                        adapter.setResult((List) list);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // Appending assumes the adapter already exists, which holds once
                                // page 1 has loaded with code 10001.
                                if (resultCode.equals("10001")) {
                                    if (!TextUtils.isEmpty(data)) {
                                        List<ZbkBean> snippetList = JSONUtil.TransformFollow(data);
                                        adapter.add((List) snippetList);
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // Any other code on a later page is taken as the end of the
                                    // data: the footer shows the no-more text, and onLoad then
                                    // stops loading again.
                                    mListView.stopLoadMore();
                                    mListView.hintFooterStr("没有更多了");
                                }
                            }
                            onLoad();
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The rollback happens only if no other load has changed page in the
                            // meantime. Example: page 3 fails while page is still 3, so page goes
                            // back to 2. If a top refresh has already reset page to 1, it stays at
                            // 1.
                            if (requestPage > 1 && page == requestPage) {
                                page--;
                            }
                            onLoad();
                        }
                    });
                }

            }
        }).start();

    }

    /**
     * Runs on the UI thread after every reply. It makes the swipe layout visible, ends its spinner
     * and ends the list footer's loading state.
     */
    private void onLoad() {
        swipe_refresh.setVisibility(View.VISIBLE);
        swipe_refresh.setRefreshing(false);
        mListView.stopLoadMore();
    }

}
