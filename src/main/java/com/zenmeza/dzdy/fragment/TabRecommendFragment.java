/*
 * Shows a paged list of post snippets with swipe-to-reload and footer load-more. It builds its
 * view in initView, which also sends the first request. The page field picks the request: a swipe
 * from the top sets it to 0 and load-more increments it. setData replaces the adapter contents for
 * page 0 and appends or marks the end for later pages, and onLoad then resets both indicators.
 * Every row tap opens PostDetailsActivity.
 */
package com.zenmeza.dzdy.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alvonix.R;
import com.alvonix.http.MyHttpClient;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.activity.PostDetailsActivity;
import com.zenmeza.dzdy.bean.PostBean;
import com.zenmeza.dzdy.bean.Snippet;
import com.zenmeza.dzdy.fragment.adapter.SnippetAdapter;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class TabRecommendFragment extends BaseFragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener, AdapterView.OnItemClickListener {
    private SwipyRefreshLayout swipe_refresh;
    private ExpertXListView mListView;
    ImageView iv_edit;
    SnippetAdapter adapter;

    /**
     * Starts empty and is replaced by the page-0 data on each reload.
     */
    List<Snippet> list = new ArrayList<Snippet>();
    @Override
    public View initView() {
        // Inflated with a null parent, so the inflater does not apply the layout attributes on the
        // root of refresh_tab_attitude.
        View view = LayoutInflater.from(mContext).inflate(R.layout.refresh_tab_attitude, null);
        swipe_refresh = (SwipyRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);
        mListView = (ExpertXListView) view.findViewById(R.id.listView);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.removeHeaderView(mListView.getHeaderView());
        iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
        iv_edit.setVisibility(View.GONE);
        mListView.setOnItemClickListener(this);
        // The first request is sent while the view is being built; initData is empty.
        initListview();
        return view;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Zero-based page of the latest request.
     */
    int page = 0;

    private void initListview() {

        MyHttpClient.getInstance()
                .sendGet("http://api.carnews.example/post/list?page=" + page, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                        PostBean t = GsonUtil.GsonToBean(new String(body), PostBean.class);
                        setData(t);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                        // The toast shows the throwable's string form, and the loading indicators
                        // are then reset.
                        ToastTools.showToast(mContext, error + "");
                        onLoad();
                    }

                });
    }

    private void setData(PostBean po) {

        // Page 0 replaces the list without checking the status code, so whatever data the response
        // holds becomes the adapter's contents.
        if (page == 0) {
            list = po.getData();
            if (adapter == null) {
                adapter = new SnippetAdapter(getActivity(), list, 1);
                mListView.setAdapter(adapter);
            } else {
                adapter.setResult(list);
                adapter.notifyDataSetChanged();
            }
        } else if (po.getStatuses_code() == 10001 && po.getData()
                .size() > 0) {
            List<Snippet> result = po.getData();
            adapter.add(result);
            adapter.notifyDataSetChanged();
        } else {
            mListView.stopLoadMore();
            mListView.hintFooterStr("没有更多了");
        }
        onLoad();
    }

    /**
     * Called after each response so the spinner and the footer stop.
     */
    private void onLoad() {
        swipe_refresh.setVisibility(View.VISIBLE);
        swipe_refresh.setRefreshing(false);
        mListView.stopLoadMore();
    }

    @Override
    public void onLoadMore() {
        page++;
        initListview();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a swipe from the top reloads: it plays up_from_bottom on the list and requests page
        // 0.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            Animation loadAnimation = AnimationUtils.loadAnimation(mContext, R.anim.up_from_bottom);
            mListView.setAnimation(loadAnimation);
            page = 0;
            initListview();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View ig, int position, long id) {
        // The intent carries no extras, so the detail screen opens the same way whichever row was
        // tapped.
        Intent intent = new Intent();
        intent.setClass(mContext, PostDetailsActivity.class);
        startActivity(intent);
    }
}
