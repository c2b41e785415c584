/*
 * Shows a paged list fetched over HTTP, with a top swipe to reload and footer load-more for later
 * pages. The page field drives each request: onLoadMore increments it, a top swipe resets it to 0,
 * and a failed request steps it back so that page is retried. initListview sends the GET, and
 * setData either replaces the list for page 0 or appends later pages through the adapter. Tapping
 * a row opens one of two activities chosen by the item's type.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.bean.DataBean;
import com.alvonix.bean.DataListBean;
import com.alvonix.http.MyHttpClient;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.adapter.ActivityAdapter;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class AttitudeActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
        SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener {

    private ImageView iv_back;
    private ExpertXListView mListView;
    private TextView tv_title;
    private ImageView iv_edit;
    private LinearLayout ll_network;


    ActivityAdapter adapter;

    /**
     * Zero-based page index sent as the page query parameter. A value of 0 means a fresh load that
     * replaces the list.
     */
    int page = 0;
    /**
     * Holds the rows used by onItemClick to look up the tapped entry by position. It is replaced
     * on each non-empty page-0 load.
     */
    List<DataBean> list;

    private SwipyRefreshLayout swipe_refresh;

    @Override
    protected void initView(Bundle savedInstanceState) {
        swipe_refresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue,
                R.color.refresh_yellow, R.color.refresh_green);
        mListView = (ExpertXListView) findViewById(R.id.listView);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        // The list's own pull-to-refresh and its header are removed, so a top refresh comes only
        // from swipe_refresh. Footer load-more stays on the list.
        mListView.setPullRefreshEnable(false);
        mListView.removeHeaderView(mListView.getHeaderView());
        ll_network = (LinearLayout) findViewById(R.id.ll_network);
        iv_edit = (ImageView) findViewById(R.id.iv_edit);
        iv_edit.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title.setText("态度");
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        initListview();
    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(this);
        iv_edit.setOnClickListener(this);
        ll_network.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_network:
                // Tapping the network area retries the request for the current page value.
                initListview();
                break;
        }
    }

    private void initListview() {
        // The blocking dialog shows only for page 0, so load-more relies on the footer instead.
        // onFinish hides the dialog in either case.
        if (page == 0)
            showLoadingDialog(true);
        MyHttpClient.getInstance().sendGet("http://api.autonews.example/attitude/list?page=" + page,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        DataListBean bean = GsonUtil.GsonToBean(new String(responseBody), DataListBean.class);
                        setData(bean);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        ToastTools.showToast(AttitudeActivity.this, "网络请求失败！");
                        // Undoes the increment from onLoadMore. For example, if page 2 fails, page
                        // becomes 1, and the next onLoadMore requests 2 again.
                        if (page > 0)
                            page--;
                        onLoad();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoadingDialog(true);
                    }
                });
    }

    private void setData(DataListBean bean) {
        // An empty first page keeps whatever list and adapter were already shown and only stops
        // the indicators.
        if (bean.getStatuses_code() == 10001 && page == 0 && bean.getData().size() == 0) {
            onLoad();
            return;
        }
        // Any other status code changes no data and falls through to onLoad.
        if (bean.getStatuses_code() == 10001) {
            if (page == 0) {
                list = bean.getData();
                if (adapter == null) {
                    adapter = new ActivityAdapter(this, list);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.setResult(list);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // An empty later page marks the end: load-more stops and the footer shows a
                // no-more text.
                if (bean.getData().size() == 0) {
                    mListView.stopLoadMore();
                    mListView.hintFooterStr("没有更多了");
                } else {
                    // Later pages append through the adapter, creating it if no page-0 load did.
                    if (adapter == null) {
                        list = bean.getData();
                        adapter = new ActivityAdapter(this, list);
                        mListView.setAdapter(adapter);
                    } else {
                        adapter.add(bean.getData());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        onLoad();
    }

    /**
     * Called on every response so both the swipe and load-more indicators stop.
     */
    private void onLoad() {
        swipe_refresh.setVisibility(View.VISIBLE);
        swipe_refresh.setRefreshing(false);
        mListView.stopLoadMore();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_attitude;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Type 2 opens VoteActivity and type 1 opens ISayActivity. Any other type shows an error
        // toast and starts nothing. The target gets the item's id as infoid and the row position
        // as position.
        if (list.get(position).getType() == 2) {
            intent.setClass(getApplicationContext(), VoteActivity.class);
        } else if (list.get(position).getType() == 1) {
            intent.setClass(getApplicationContext(), ISayActivity.class);
        } else {
            ToastTools.showToast(AttitudeActivity.this, "服务器出现错误!");
            return;
        }
        intent.putExtra("infoid", list.get(position).getId());
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * This overload is empty because pull refresh on the list is disabled in initView. Refresh
     * arrives through the direction-aware overload instead.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Advances before fetching; onFailure steps back if the request fails.
        page++;
        initListview();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a top swipe reloads. It resets page to 0 so that setData replaces rather than
        // appends. Other directions do nothing.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.up_from_bottom);
            mListView.setAnimation(animation);
            page = 0;
            initListview();
        }
    }
}
