/*
 * Shows a server-paged message list: onCreate requests page 0, a pull from the top resets to page
 * 0 and requests again, and the list footer's load-more moves to the next page and requests it.
 * Every request goes through initListview, whose response is parsed into a DataListBean and passed
 * to setData, which either replaces or extends the adapter's contents. The shared page field sets
 * both the query and whether a result replaces or appends, and each response path ends in onLoad
 * to stop the loading indicators.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.os.Bundle;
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
import com.zenmeza.dzdy.adapter.SysMsgAdapter;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class MySmsActivity2 extends Activity implements AdapterView.OnItemClickListener,
        SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener {
    private SwipyRefreshLayout swipe_refresh;
    private ExpertXListView mListView;
    private int page = 0;
    /**
     * Set only from a page-0 response; later pages are passed to adapter.add instead.
     */
    private List<DataBean> list;
    private ImageView iv_back, iv_error;
    /**
     * Created on the first page-0 response, then reused so that a refresh only swaps its data.
     */
    SysMsgAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysms);
        initView();
        initListview();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_error = (ImageView) findViewById(R.id.iv_error);
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        swipe_refresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        // 设置颜色变化
        swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);

        mListView = (ExpertXListView) findViewById(R.id.listView);
        mListView.setXListViewListener(this);
        // Only the footer load-more gesture is enabled on the list; top refresh is left to the
        // SwipyRefreshLayout, and the list's own header view is removed.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.removeHeaderView(mListView.getHeaderView());
        mListView.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection arg0) {
        // Only a top pull resets paging; other directions are ignored here, and footer loading
        // arrives through onLoadMore.
        if (arg0 == SwipyRefreshLayoutDirection.TOP) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.up_from_bottom);
            mListView.setAnimation(animation);
            page = 0;
            initListview();

        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Advanced first so the request asks for the next page; onFailure steps it back.
        page++;
        initListview();
    }

    private void initListview() {
        // The page number goes straight into the query string, so after two load-mores the URL
        // ends in page=2.
        MyHttpClient.getInstance().sendGet("http://api.app.example/message/list?page=" + page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String s = new String(bytes);
                DataListBean dateList = GsonUtil.GsonToBean(s, DataListBean.class);
                setData(dateList);

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastTools.showToast(MySmsActivity2.this, "网络请求失败！");
                // Undoes the increment from onLoadMore so that a retry asks for the same page;
                // page 0 is never pushed below zero.
                if (page > 0) {
                    page--;
                }
                onLoad();
            }
        });
    }

    private void setData(DataListBean dateList) {
        // Status 10001 is treated as success, and an empty first page shows the error image
        // instead of a list. Any other status skips both branches and only reaches onLoad.
        if (dateList.getStatuses_code() == 10001 && page == 0 && dateList.getData().size() == 0) {
            iv_error.setVisibility(View.VISIBLE);
            onLoad();
            return;
        } else if (dateList.getStatuses_code() == 10001) {
            if (page == 0) {
                list = dateList.getData();
                if (adapter == null) {
                    adapter = new SysMsgAdapter(this, list);
                    mListView.setAdapter(adapter);
                } else {

                    adapter.setResult(list);
                    adapter.notifyDataSetChanged();
                }

            } else {
                // 服务器有没有更多数据加载
                List<DataBean> newLoanList = dateList.getData();
                // An empty later page ends paging, and the footer shows a no-more hint.
                if (newLoanList.size() == 0) {
                    mListView.stopLoadMore();
                    mListView.hintFooterStr("没有更多了");
                } else {
                    adapter.add(dateList.getData());
                    adapter.notifyDataSetChanged();
                }
            }

        }
        onLoad();
    }

    /**
     * Called at the end of every response path so the pull spinner and the footer loader do not
     * keep running.
     */
    private void onLoad() {
        swipe_refresh.setVisibility(View.VISIBLE);
        swipe_refresh.setRefreshing(false);
        mListView.stopLoadMore();
    }
}
