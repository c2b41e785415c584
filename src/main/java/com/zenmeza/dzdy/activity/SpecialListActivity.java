/*
 * Shows a paged list of topics fetched from the special/list endpoint, with load-more at the
 * bottom and a top swipe that restarts from page zero. The page field is shared state: onRefresh
 * resets it, onLoadMore increments it, initListview puts it in the request, and a failed request
 * rolls an increment back. setData then either replaces the rows (page zero) or appends them, and
 * onLoad settles the refresh and load-more indicators afterwards. Tapping a row opens either a
 * second-level list or a detail screen.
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
import com.alvonix.bean.DataBean;
import com.alvonix.bean.DataListBean;
import com.alvonix.http.MyHttpClient;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.adapter.SpecialAdapter;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class SpecialListActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener, AdapterView.OnItemClickListener {
    private SwipyRefreshLayout swipe_refresh;
    private ExpertXListView mListView;
    /**
     * Zero-based page number sent with the next request; setData also uses it to decide whether
     * results replace or extend the list.
     */
    private int page = 0;
    private ImageView iv_back;
    private TextView tv_title;
    SpecialAdapter adapter;
    /**
     * Rows of the last successful page-zero response; onItemClick reads it by position, so it
     * stays null until that first response.
     */
    private List<DataBean> list;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_zbklist;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        iv_back = (ImageView) findView(R.id.iv_back);
        swipe_refresh = (SwipyRefreshLayout) findView(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);
        mListView = (ExpertXListView) findView(R.id.listView);
        tv_title = (TextView) findView(R.id.tv_title);
        mListView.setXListViewListener(this);
        // Paging is driven only from the footer; the list's own pull-down is off and its header
        // removed, so the top gesture belongs to swipe_refresh.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.removeHeaderView(mListView.getHeaderView());
        tv_title.setText("专题");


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
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only the top swipe reloads; a bottom swipe does nothing here because paging goes through
        // onLoadMore.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.up_from_bottom);
            mListView.setAnimation(animation);
            page = 0;
            initListview();
        }
    }

    /**
     * Left empty: the list's own pull refresh is disabled in initView, and top refresh arrives
     * through the overload above.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; onFailure undoes it, e.g. page 2 fails and drops back to 1,
        // so the next load-more asks for 2 again.
        page++;
        initListview();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows with isLevel set open the second-level list, others the detail screen; both targets
        // read the id back with getLongExtra under zjid.
        if (list.get(position).isLevel()){
            Intent intent = new Intent(this, SubjectListListActivity.class);
            intent.putExtra("zjid",list.get(position).getId());
            startActivity(intent);
        }else {
            Intent intent = new Intent(this, SubjectDetailActivity.class);
            intent.putExtra("zjid",list.get(position).getId());
            startActivity(intent);
        }
    }

    /**
     * Restores the list and stops both the swipe spinner and the footer spinner.
     */
    private void onLoad() {
        swipe_refresh.setVisibility(View.VISIBLE);
        swipe_refresh.setRefreshing(false);
        mListView.stopLoadMore();

    }

    private void initListview() {
        // The blocking dialog appears only for a first-page load; onFinish hides it after success
        // or failure.
        if (page == 0)
            showLoadingDialog(true);
        MyHttpClient.getInstance().sendGet("http://api.autonews.example/special/list?page=" + page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                DataListBean objectResult = GsonUtil.GsonToBean(new String(bytes), DataListBean.class);
                setData(objectResult);

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastTools.showToast(SpecialListActivity.this, "网络请求失败！");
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

    private void setData(DataListBean dataBeanDataListBean) {
        // A successful but empty first page only stops the indicators and keeps whatever rows are
        // already shown.
        if (dataBeanDataListBean.getStatuses_code() == 10001 && page == 0 && dataBeanDataListBean.getData().size() == 0) {
            onLoad();
            return;
        }
        if (dataBeanDataListBean.getStatuses_code() == 10001) {
            // Page zero replaces the data: the adapter is built once, and later refreshes hand it
            // the new list.
            if (page == 0) {
                list = dataBeanDataListBean.getData();
                if (adapter == null) {
                    adapter = new SpecialAdapter(this, list);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.setResult(list);
                    adapter.notifyDataSetChanged();
                }
            } else {

                // An empty later page marks the end by stopping load-more and showing the footer
                // text; page stays advanced, so the next load-more asks for the page after it.
                if (dataBeanDataListBean.getData().size() == 0) {
                    mListView.stopLoadMore();
                    mListView.hintFooterStr("没有更多了");

                } else {

                    // Non-empty later pages are appended through the adapter.
                    adapter.add(dataBeanDataListBean.getData());
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // Reached for every status code, including ones other than 10001, which leave the rows
        // unchanged.
        onLoad();

    }
}
