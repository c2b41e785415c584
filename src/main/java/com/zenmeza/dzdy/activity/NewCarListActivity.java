/*
 * Shows the paged list of newly listed cars and opens CarDetailWebView for a tapped car. It fits
 * into BaseActivity through layout, view, data and listener hooks, and initData makes the first
 * request. Pulling the SwipyRefreshLayout from the top resets page to 0, while the list footer
 * drives load-more, which raises page. Both paths call initListview, and setData uses page to
 * choose between replacing and appending. onLoad ends the indicators after every response.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.bean.CarBean;
import com.alvonix.bean.GoodCarBean;
import com.alvonix.http.MyHttpClient;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.adapter.NewCarAdapter;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 上市新车 列表
 */
public class NewCarListActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener, AdapterView.OnItemClickListener {

    protected AsyncHttpClient httpClient;
    private ImageView iv_back;
    NewCarAdapter adapter;
    private GoodCarBean bean;
    private String url;
    private SwipyRefreshLayout swipe_refresh;
    private ExpertXListView mListView;
    private TextView tv_title;
    private List<CarBean> list;
    /**
     * Zero-based page number: 0 means the next response replaces the list, and anything higher
     * means it is appended.
     */
    private int page = 0;


    @Override
    protected int getLayoutResId() {
        return R.layout.refresh_title;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        iv_back = (ImageView) findView(R.id.iv_back);
        swipe_refresh = (SwipyRefreshLayout) findView(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        // 设置下拉时显示的颜色
        swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue,
                R.color.refresh_yellow, R.color.refresh_green);
        mListView = (ExpertXListView) findView(R.id.listView);
        tv_title = (TextView) findView(R.id.tv_title);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        // The list's own pull-down is turned off and its header removed, so refresh comes only
        // from swipe_refresh.
        mListView.setPullRefreshEnable(false);
        mListView.removeHeaderView(mListView.getHeaderView());
        tv_title.setText("上市新车");

    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        initListview();
    }


    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void onViewClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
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

        // Only a pull from the top is acted on; any other direction does nothing here.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            Animation slide_down = AnimationUtils.loadAnimation(this, R.anim.up_from_bottom);
            mListView.setAnimation(slide_down);
            page = 0;
            initListview();

        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, CarDetailWebView.class);
        // position indexes list directly.
        intent.putExtra("url", list.get(position).getWebUrl());
        intent.putExtra("title", list.get(position).getName());
        intent.putExtra("picture", list.get(position).getCover());
        // Price range text; for example, a minimum of 10 and a maximum of 15 give "10-15".
        intent.putExtra("price", list.get(position).getPriceMin() + "-" + list.get(position).getPriceMax());
        startActivity(intent);
    }

    private void onLoad() {
        swipe_refresh.setVisibility(View.VISIBLE);
        swipe_refresh.setRefreshing(false);
        mListView.stopLoadMore();
    }

    /**
     * Each call reads the current page, so callers set page first; for page 2 the URL ends in
     * listed?page=2.
     */
    private void initListview() {
        url = "http://api.carapp.example/car/listed?page=" + page;
        httpClient = MyHttpClient.getHttpClient();
        httpClient.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String str = new String(bytes);
                bean = GsonUtil.GsonToBean(str, GoodCarBean.class);
                setData(bean);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastTools.showToast(NewCarListActivity.this, "网络请求失败" + throwable.toString());
                // A failed load-more steps page back so the next attempt asks for the same page
                // again; page never drops below 0.
                if (page > 0) {
                    page--;
                }
                onLoad();
            }
        });

    }

    protected void setData(GoodCarBean bean) {
        // page is read when the response arrives, and its value then decides between replacing and
        // appending this result.
        if (page == 0) {
            if (bean.getStatuses_code() == 10001) {
                // list holds the first page's data, and onItemClick reads from it.
                list = bean.getData();
                if (adapter == null) {
                    adapter = new NewCarAdapter(this, list);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.setResult(list);
                    adapter.notifyDataSetChanged();
                }
            } else {
                ToastTools.showToast(this, "数据为空");
            }
        } else {
            if (bean.getStatuses_code() == 10001) {
                // Requires the adapter created by an earlier page-0 success.
                adapter.add(bean.getData());
                adapter.notifyDataSetChanged();
            } else {
                mListView.stopLoadMore();
                // A status other than 10001 on a later page is shown as the end of the list by
                // changing the footer text.
                mListView.hintFooterStr("没有更多了");
            }
        }

        // Runs on every success path, including the end-of-list case.
        onLoad();
    }
}
