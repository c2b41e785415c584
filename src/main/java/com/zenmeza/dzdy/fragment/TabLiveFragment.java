/*
 * Shows a paged list of live entries fetched from a list endpoint, with a swipe from the top to
 * reload page 0 and a list footer to load the next page. The page field drives every request: a
 * swipe sets it to 0, load-more increments it, and a failed request steps it back. setData fills
 * the adapter from page 0, appends later pages or marks the end of the data, and onLoad then
 * resets both loading indicators. Taps on category-1 rows open a detail screen, and a result code
 * 2 from that screen removes the row.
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
import com.zenmeza.dzdy.bean.ZbkBean;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class TabLiveFragment extends BaseF implements AdapterView.OnItemClickListener,
        SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener, View.OnClickListener {

    View headerView;
    private ImageView iv_edit;
    LiveAdapter adapter;
    /**
     * Rows of the latest page 0; item taps and removals after the detail screen index into this
     * list.
     */
    List<VideoBean> list;
    List<ZbkBean> listZbk;
    private SwipyRefreshLayout swipe_refresh;
    private ExpertXListView mListView;
    private ImageView iv_error;
    /**
     * Zero-based page of the latest request.
     */
    int page = 0;

    /**
     * Row index of the last detail screen opened, used to remove that row when the screen returns
     * result code 2.
     */
    private int mPosition = 0;

    /**
     * Pull refresh on the list itself is turned off in initView, and this callback does nothing.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; onFailure decrements it, so after page 2 fails the next
        // load-more asks for page 2 again.
        page++;
        initListview();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a swipe from the top reloads; other directions are ignored, and the list plays the
        // up_from_bottom animation before page 0 is requested.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            Animation loadAnimation =
                    AnimationUtils.loadAnimation(getActivity(), R.anim.up_from_bottom);
            mListView.setAnimation(loadAnimation);
            page = 0;
            initListview();
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        swipe_refresh = (SwipyRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R
                .color.refresh_yellow, R.color.refresh_green);

        mListView = (ExpertXListView) view.findViewById(R.id.listView);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        // Reloading goes through swipe_refresh only and the list's header view is removed, while
        // the footer stays enabled for load-more.
        mListView.setPullRefreshEnable(false);
        mListView.removeHeaderView(mListView.getHeaderView());
        iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
        iv_error = (ImageView) view.findViewById(R.id.iv_error);
        iv_edit.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // Loads page 0 first; the item click listener is attached afterwards.
        initListview();
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.refresh_tab_video;
    }

    private void initListview() {
        // Only page-0 requests show the progress dialog; load-more relies on the list footer,
        // though onFinish hides the dialog after every request.
        if (page == 0) {
            showLoadingDialog(true);
        }

        MyHttpClient.getInstance()
                .sendGet("http://api.carnews.example/live/list?page=" + page, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                        // The body is decoded with the platform default charset and parsed by Gson
                        // into a VideoListBean before setData sorts it out.
                        VideoListBean t = GsonUtil.GsonToBean(new String(body), VideoListBean
                                .class);
                        setData(t);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable
                            error) {
                        ToastTools.showToast(getActivity(), "网络请求失败！");
                        // The page never drops below 0, so a failed first load is retried as page
                        // 0.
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

    private void setData(VideoListBean t) {
        // Status code 10001 with an empty page 0 shows the empty image and leaves the adapter as
        // it was.
        if (t.getStatuses_code() == 10001 && page == 0 && t.getData()
                .size() == 0) {
            setEmpty();
            onLoad();
            return;
        }
        // With any other status code nothing changes, and only onLoad runs.
        if (t.getStatuses_code() == 10001) {

            if (page == 0) {
                iv_error.setVisibility(View.GONE);
                // list is replaced by page 0; later pages go to the adapter through add.
                list = t.getData();
                if (adapter == null) {
                    adapter = new LiveAdapter(getActivity(), list);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.setResult(list);
                    adapter.notifyDataSetChanged();
                }
            } else if (t.getData().size() == 0) {
                mListView.stopLoadMore();
                mListView.hintFooterStr("没有更多了");
            } else {
                adapter.add(t.getData());
                adapter.notifyDataSetChanged();
            }

        }
        onLoad();
    }

    private void setEmpty() {
        iv_error.setVisibility(View.VISIBLE);
        iv_error.setImageResource(R.drawable.img_tip_empty);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit: {
            }
            break;
        }
    }

    /**
     * Called after every response, success or failure, so neither the swipe spinner nor the footer
     * stays in its loading state.
     */
    private void onLoad() {
        swipe_refresh.setVisibility(View.VISIBLE);
        swipe_refresh.setRefreshing(false);
        mListView.stopLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(position);
    }

    private void startActivity(int position) {
        // Category 1 opens LiveDetailsActivity with the row's id as "infoid". Category 2 rows with
        // status 2 or 3 do nothing on tap, and any other status or category gives an error toast.
        if (list.get(position)
                .getCategory() == 1) {
            Intent intent = new Intent(getActivity(), LiveDetailsActivity.class);
            intent.putExtra("infoid", list.get(position)
                    .getId());
            mPosition = position;
            startActivityForResult(intent, 0);
        } else if (list.get(position)
                .getCategory() == 2) {
            if (list.get(position).getStatus() != 2 && list.get(position).getStatus() != 3) {
                ToastTools.showToast(getActivity(), "状态类型出现错误");
            }
        } else {
            ToastTools.showToast(getActivity(), "状态类型出现错误");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 0 from startActivity, returning result code 2, removes the row at mPosition
        // from list and refreshes the adapter.
        if (resultCode == 2 && requestCode == 0) {
            list.remove(mPosition);
            adapter.notifyDataSetChanged();
        }
    }

}
