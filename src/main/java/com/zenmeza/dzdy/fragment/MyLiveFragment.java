/*
 * Shows a user's live items as a paged list in a header view pager tab, fetched from the live
 * personal endpoint. The user id comes from the "mediaid" argument. initData loads page 0;
 * onLoadMore requests the next page and appends it, a top swipe reloads page 0, and every response
 * path ends in onLoad to stop the indicators. A tap goes through startActivity(int), which opens
 * the live details screen for items outside category 2 and handles category 2 separately. The page
 * counter is shared by all these paths and is rolled back when a request fails.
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
import com.zenmeza.dzdy.activity.LiveDetailsActivity;
import com.zenmeza.dzdy.adapter.LiveAdapter;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 描述: 我的直播
 */

public class MyLiveFragment extends HeaderViewPagerFragment implements AdapterView.OnItemClickListener, SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener {
    private SwipyRefreshLayout swipe_refresh;
    private ExpertXListView mListView;
    int page = 0;
    LiveAdapter adapter;
    List<VideoBean> list;
    private ImageView iv_edit, iv_error;
    //媒体userid
    private long mediaid;

    @Override
    protected int getLayoutId() {
        return R.layout.refresh_tab_video;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        swipe_refresh = (SwipyRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);
        mListView = (ExpertXListView) view.findViewById(R.id.listView);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        //禁止下拉刷新
        mListView.setPullRefreshEnable(false);
        // The built-in pull header is removed; top refresh is handled by swipe_refresh.
        mListView.removeHeaderView(mListView.getHeaderView());
        iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
        iv_edit.setVisibility(View.GONE);
        iv_error = (ImageView) view.findViewById(R.id.iv_error);
    }

    @Override
    public void initData() {
        // With no "mediaid" entry the id defaults to 0, and the request carries an empty userId.
        mediaid = getArguments().getLong("mediaid",0);
        initListview();
        mListView.setOnItemClickListener(this);
    }

    private void initListview() {
        if (page == 0) {
            // The loading dialog appears only for the first page.
            showLoadingDialog(true);
        }
        String url = "";
        // For example, mediaid 7 and page 1 give userId=7&page=1; mediaid 0 leaves userId empty.
        if (mediaid == 0) {
            url = "http://api.motornews.example/live/personal?userId=&page=" + page;
        } else {
            url = "http://api.motornews.example/live/personal?userId=" + mediaid + "&page=" + page;
        }
        MyHttpClient.getInstance().sendGet(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset, then parsed by Gson.
                String result = new String(responseBody);
                VideoListBean videoListBean = GsonUtil.GsonToBean(result, VideoListBean.class);
                setData(videoListBean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastTools.showToast(getActivity(), "网络请求失败！");
                // Undoes onLoadMore's increment so the failed page is requested again on the next
                // load-more.
                if (page > 0) {
                    page--;
                }
                onLoad();
            }


            @Override
            public void onFinish() {
                // Runs after success and after failure, hiding the dialog either way.
                super.onFinish();
                hideLoadingDialog(true);
            }
        });

    }

    private void setData(VideoListBean videoListBean) {
        // Empty first page: clears an existing adapter and shows the empty-state image, then
        // returns early.
        if (videoListBean.getStatuses_code() == 10001 && page == 0 && videoListBean.getData().size() == 0) {
            list = videoListBean.getData();
            if (adapter != null) {
                adapter.setResult(list);
                adapter.notifyDataSetChanged();
            }
            setEmpty();
            onLoad();
            return;
        }
        // Only statuses_code 10001 updates rows; other codes only stop the indicators.
        if (videoListBean.getStatuses_code() == 10001) {
            if (page == 0) {
                list = videoListBean.getData();
                iv_error.setVisibility(View.GONE);
                if (adapter == null) {
                    // Created once on the first successful page 0, then reused by later refreshes.
                    adapter = new LiveAdapter(getActivity(), list);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.setResult(list);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // An empty later page ends paging with a no-more footer hint; page keeps its
                // raised value.
                if (videoListBean.getData().size() == 0) {
                    mListView.stopLoadMore();
                    mListView.hintFooterStr("没有更多了");
                } else {
                    adapter.add(videoListBean.getData());
                    adapter.notifyDataSetChanged();
                }
            }
        }


        // Reached by every path except the early empty return.
        onLoad();
    }


    private void setEmpty() {
        iv_error.setVisibility(View.VISIBLE);
        iv_error.setImageResource(R.drawable.img_tip_empty);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(position);
    }

    /**
     * Overloads Fragment.startActivity(Intent) with a row position. Category 2 items never open a
     * screen: status 2 or 3 does nothing, and any other status shows an error toast. Items of any
     * other category open LiveDetailsActivity with the item id as infoid.
     */
    private void startActivity(int position) {
        Intent intent = new Intent();
        int status = list.get(position).getStatus();
        if (list.get(position).getCategory() == 2) {
            if (status != 2 && status != 3) {
                ToastTools.showToast(getActivity(), "状态类型出现错误");
            }
        } else {
            intent.putExtra("infoid", list.get(position).getId());
            // The Intent gets its target class only here, so the category 2 branch leaves it
            // unused.
            intent.setClass(getActivity(), LiveDetailsActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void onLoadMore() {
        // Raised before the request; onFailure lowers it again on error.
        page++;
        initListview();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {

        // Only a top swipe reloads, from page 0.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.up_from_bottom);
            mListView.setAnimation(anim);
            page = 0;
            initListview();
        }
    }

    @Override
    public void onRefresh() {

    }

    private void onLoad() {
        // Stops both the swipe and footer indicators after any response.
        swipe_refresh.setVisibility(View.VISIBLE);
        swipe_refresh.setRefreshing(false);
        mListView.stopLoadMore();
    }

    @Override
    public View getScrollableView() {
        return mListView;
    }
}
