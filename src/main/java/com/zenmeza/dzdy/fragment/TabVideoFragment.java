/*
 * Shows a paged list of videos that play inline, with a horizontal header row of users loaded by a
 * separate request. initPlayer builds the ZRecyclerView and hands it to the ZListPlayer, so it
 * must run before anything touches zRecyclerView. Pull-to-refresh and load-more then set page and
 * call initListview, whose reply setData uses to create, replace or extend the SuperVideoAdapter.
 * requestColumn fills the header, and tapping a row opens PlayerActivity with the video id.
 */
package com.zenmeza.dzdy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.alvonix.R;
import com.alvonix.bean.User;
import com.alvonix.bean.UserListBean;
import com.alvonix.bean.VideoBean;
import com.alvonix.bean.VideoListBean;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.activity.PlayerActivity;
import com.zenmeza.dzdy.adapter.LiveHorizontalScrollViewAdapter;
import com.zenmeza.dzdy.adapter.SuperVideoAdapter;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zenmeza.dzdy.view.LiveMyHorizontalScrollView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.belsafen.library.ZListPlayer;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class TabVideoFragment extends Fragment {

    /**
     * Zero-based, and stepped back by one when a load fails.
     */
    int page = 0;// 数据页数
    List<VideoBean> list;

    private ImageView iv_edit;
    private ImageView iv_error;

    /**
     * Owns the list: the ZRecyclerView from initPullRecyclerView is passed into it, and the
     * adapter's play buttons go through its onPlayClick.
     */
    public ZListPlayer player;

    private SuperVideoAdapter mRecyclerViewAdapter;
    private ZRecyclerView zRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.refresh_tab_video_recycle, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
        iv_error = (ImageView) view.findViewById(R.id.iv_error);
        // The edit icon from the layout stays hidden on this tab.
        iv_edit.setVisibility(View.GONE);
        player = view.findViewById(R.id.superlistplayer);
        // Creates zRecyclerView as a side effect; the calls below would hit a null field if this
        // ran later.
        initPlayer();
        zRecyclerView.refreshWithPull();

        // The header holds the horizontal user strip; mHorizontalScrollView is looked up inside it
        // so initZbkList can fill it when requestColumn answers.
        headerView = View.inflate(getActivity(), R.layout.header_zbk, null);
        zRecyclerView.addHeaderView(headerView);
        mHorizontalScrollView = (LiveMyHorizontalScrollView) headerView.findViewById(R.id.zbk_horizontalScrollView);
        zRecyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<VideoBean>() {
            @Override
            public void onItemClick(View v, int position, VideoBean data) {
                Intent intent = new Intent();
                intent.putExtra("infoid", data.getId());
                intent.setClass(getActivity(), PlayerActivity.class);
                startActivity(intent);
            }
        });
        // Runs alongside the video list request and sends the current page field, which starts at
        // 0.
        requestColumn();
    }

    private void initListview() {
        // Reads page at call time; the reply goes to setData, while a failure shows a toast, steps
        // page back and ends the loading state.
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
                if (page > 0) {
                    page--;
                }
                zRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void setData(VideoListBean bean) {
        // Only an empty first page with status 10001 shows the empty image; an empty later page
        // falls through and appends nothing.
        if (bean.getStatuses_code() == 10001 && page == 0 && bean.getData().size() == 0) {
            setEmpty();
            zRecyclerView.setPullLoadMoreCompleted();
            return;
        }
        // Any other status leaves the rows as they are and only ends loading below.
        if (bean.getStatuses_code() == 10001) {
            iv_error.setVisibility(View.GONE);
            list = bean.getData();
            // The play callback is wired once, when the adapter is first made, and passes the
            // row's route and view to the player.
            if (mRecyclerViewAdapter == null) {
                mRecyclerViewAdapter = new SuperVideoAdapter(getActivity());
                mRecyclerViewAdapter.addDatas(list);
                zRecyclerView.setAdapter(mRecyclerViewAdapter);
                mRecyclerViewAdapter.setPlayClick((position, data, v) -> {
                    player.onPlayClick(position, data.getRoute(), v);
                });
            } else {
                // Page 0 replaces all rows, as after a refresh; later pages are appended.
                if(page == 0) {
                    mRecyclerViewAdapter.setDatas(list);
                }else{
                    mRecyclerViewAdapter.addDatas(list);
                }
            }
        }
        // Reached for any status code.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    private void setEmpty() {
        iv_error.setVisibility(View.VISIBLE);
        iv_error.setImageResource(R.drawable.img_tip_empty);
    }

    protected void initPlayer() {
        player.getPlayer()
                .setNetChangeListener(true)
                .setShowTopControl(false)
                .setShowCenterControl(true)
                .setSupportGesture(false)
                .setScaleType("fitParent");

        player.setRecyclerViewLayout(initPullRecyclerView());
    }

    private ZRecyclerView initPullRecyclerView() {
        zRecyclerView = new ZRecyclerView(getActivity());
        // Built in code rather than found in the layout; its listener drives all paging.
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resets paging and calls the player's onRefresh before the first page is
                // requested, then re-enables load-more.
                page = 0;
                player.onRefresh();
                initListview();
                zRecyclerView.setNoMore(false);
            }

            @Override
            public void onLoadMore() {
                // Moves to the next page; onFailure steps back if the request fails.
                page++;
                initListview();
            }
        });
        return zRecyclerView;
    }


    View headerView;
    LiveMyHorizontalScrollView mHorizontalScrollView;
    private LiveHorizontalScrollViewAdapter mAdapter;

    protected void initZbkList(List<User> zbkList) {
        mAdapter = new LiveHorizontalScrollViewAdapter(getActivity(), zbkList);
        // A null list is passed on with a count of 0.
        mHorizontalScrollView.initDatas(mAdapter, zbkList == null ? 0 : zbkList.size());
    }

    private void requestColumn() {
        MyHttpClient.getInstance().sendGet("http://api.carnews.example/search/column?page=" + page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                UserListBean bean = GsonUtil.GsonToBean(result, UserListBean.class);
                // The header is filled only for status 10001 with at least one user; otherwise it
                // stays as inflated.
                if (bean.getStatuses_code() == 10001) {
                    if (bean.getData().size() > 0) {
                        initZbkList(bean.getData());
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Shows a toast only; page is not touched here.
                ToastTools.showToast(getActivity(), "网络请求失败！");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

}
