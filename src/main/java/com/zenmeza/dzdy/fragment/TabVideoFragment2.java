/*
 * Shows a paged list of videos in a list view, with load-more from the list footer and a top swipe
 * to refresh from the surrounding SwipyRefreshLayout. Both paths set page and call initListview,
 * whose reply setData uses to create, replace or extend the VideoAdapter. onLoad runs on each
 * success and failure path to stop both indicators. A loading dialog covers only page-0 requests,
 * and tapping a row opens PlayerActivity with that video's id.
 */
package com.zenmeza.dzdy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alvonix.R;
import com.alvonix.bean.VideoBean;
import com.alvonix.bean.VideoListBean;
import com.alvonix.http.MyHttpClient;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.activity.PlayerActivity;
import com.zenmeza.dzdy.adapter.VideoAdapter;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class TabVideoFragment2 extends BaseF implements AdapterView.OnItemClickListener, SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener {

    int page = 0;// 数据页数
    VideoAdapter adapter;
    /**
     * Holds the rows of the latest page-0 reply; item clicks look ids up here.
     */
    List<VideoBean> list;

    private ExpertXListView mListView;
    private SwipyRefreshLayout swipe_refresh;

    private ImageView iv_edit;
    private ImageView iv_error;

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        swipe_refresh = (SwipyRefreshLayout) v.findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue,
                R.color.refresh_yellow, R.color.refresh_green);
        mListView = (ExpertXListView) v.findViewById(R.id.listView);
        mListView.setXListViewListener(this);//设置上下拉监听事件
        mListView.setPullLoadEnable(true);//设置是否开启上拉加载
        mListView.setPullRefreshEnable(false);//设置是否开启下拉刷新
        // Pull-down refresh on the list is off, so its header is removed; refresh comes from the
        // swipe layout.
        mListView.removeHeaderView(mListView.getHeaderView());
        iv_edit = (ImageView) v.findViewById(R.id.iv_edit);
        iv_error = (ImageView) v.findViewById(R.id.iv_error);
        iv_edit.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // Requests the first page and then attaches the click listener.
        initListview();
        mListView.setOnItemClickListener(this);
    }

    private void initListview() {
        // Only a first-page load shows the dialog, but onFinish hides it after every request,
        // whether it succeeded or failed.
        if (page == 0) {
            showLoadingDialog(true);
        }
        MyHttpClient.getInstance().sendGet("http://api.carnews.example/video/list?page=" + page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                VideoListBean bean = GsonUtil.GsonToBean(result, VideoListBean.class);
                setData(bean);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastTools.showToast(getActivity(), "网络请求失败！");
                // Undoes onLoadMore's increment so the next pull asks for the same page again.
                if (page > 0) {
                    page--;
                }
                onLoad();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog(true);
            }
        });
    }

    private void setData(VideoListBean bean) {
        // An empty first page with status 10001 shows the empty image and skips the list update.
        if(bean.getStatuses_code() == 10001 && page == 0 && bean.getData().size() == 0){
            setEmpty();
            onLoad();
            return;
        }

        if (bean.getStatuses_code() == 10001) {
            // Page 0 replaces both the list field and the adapter contents; later pages only
            // append to the adapter.
            if (page == 0) {
                this.list = bean.getData();
                iv_error.setVisibility(View.GONE);
                if (adapter == null) {
                    adapter = new VideoAdapter(getActivity(), list);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.setResult(list);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // An empty later page stops the footer and shows the no-more text; the adapter is
                // left as is.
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

    private void setEmpty() {
        iv_error.setVisibility(View.VISIBLE);
        iv_error.setImageResource(R.drawable.img_tip_empty);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.refresh_tab_video;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(position);
    }

    private void startActivity(int position) {
        Intent intent = new Intent();
        // Maps the clicked position straight to an entry in list to get the video id.
        intent.putExtra("infoid", list.get(position).getId());
        intent.setClass(getActivity(), PlayerActivity.class);
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        page++;
        initListview();
    }

    /**
     * Pull-down refresh on the list is switched off in initView, so refresh goes through the
     * direction-aware overload below.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        // Only a swipe from the top refreshes, resetting page to 0; other directions are ignored.
        if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
            Animation slideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.up_from_bottom);
            mListView.setAnimation(slideUp);
            page = 0;
            initListview();
        }
    }

    /**
     * Stops both the swipe spinner and the footer loader, and makes sure the swipe layout is
     * visible.
     */
    private void onLoad() {
        swipe_refresh.setVisibility(View.VISIBLE);
        swipe_refresh.setRefreshing(false);
        mListView.stopLoadMore();
    }
}
