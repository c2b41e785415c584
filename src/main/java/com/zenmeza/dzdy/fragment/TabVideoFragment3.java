/*
 * Shows a pull-to-refresh, paged list of videos whose rows play through a shared list player.
 * initView wires up the player, builds the ZRecyclerView and starts a refresh. A refresh resets
 * page to 0 and a load-more increments it; both call initListview, which fetches that page over
 * HTTP and hands the parsed result to setData. setData creates the adapter on the first successful
 * response, and after that it replaces the data for page 0 or appends it for later pages.
 */
package com.zenmeza.dzdy.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alvonix.R;
import com.alvonix.bean.VideoBean;
import com.alvonix.bean.VideoListBean;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.adapter.SuperVideoAdapter;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.belsafen.library.ZListPlayer;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class TabVideoFragment3 extends BaseF {
    /**
     * 变量声明
     **/
    private ImageView iv_edit;
    private ImageView iv_error;
    private ZRecyclerView zRecyclerView;
    private SuperVideoAdapter mRecyclerViewAdapter;
    public ZListPlayer player;

    List<VideoBean> list;
    /**
     * Zero-based page index shared by the pull listener and setData. It decides whether a response
     * replaces or extends the list, and when loading stops.
     */
    int page = 0;

    private void initListview() {
        // The loading dialog is shown only for the first page, so load-more fetches run without
        // it; onFinish hides it either way.
        if (page == 0) {
            showLoadingDialog(true);
        }
        String url = "http://api.videoapp.example/video/list?page=" + page;
        MyHttpClient.getInstance().sendGet(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                VideoListBean bean = GsonUtil.GsonToBean(new String(responseBody), VideoListBean.class);
                setData(bean);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastTools.showToast(getActivity(), "网络请求失败！");
                zRecyclerView.setPullLoadMoreCompleted();
            }
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog(true);
            }
        });
    }

    private void setData(VideoListBean bean) {
        // An empty first page with status 10001 shows the empty image instead of the list. A
        // response with any other status code changes nothing in this method.
        if (bean.getStatuses_code() == 10001&&page==0&&bean.getData().size()==0) {
            setEmpty();
            zRecyclerView.setPullLoadMoreCompleted();
            return;
        }
        if (bean.getStatuses_code() == 10001) {
            list = bean.getData();
            iv_error.setVisibility(View.GONE);
            // The first successful load creates the adapter, attaches it, and routes each row's
            // play click to the list player with that row's position and route.
            if(mRecyclerViewAdapter==null){
                mRecyclerViewAdapter = new SuperVideoAdapter(getActivity());
                mRecyclerViewAdapter.addDatas(list);
                // 设置适配器
                zRecyclerView.setAdapter(mRecyclerViewAdapter);
                // 设置播放按钮的点击事件
                mRecyclerViewAdapter.setPlayClick((position, video, play) -> player.onPlayClick(position,
                        video.getRoute(), play));
            }else{
                if(page==0) mRecyclerViewAdapter.setDatas(list);
                else  mRecyclerViewAdapter.addDatas(list);
            }
            zRecyclerView.setPullLoadMoreCompleted();
            // Once page 3 (the fourth page) arrives, load-more is turned off until the next
            // refresh clears the flag.
            if(page == 3){
                zRecyclerView.setNoMore(true);
            }
        }
    }
    private void setEmpty() {
        iv_error.setVisibility(View.VISIBLE);
        iv_error.setImageResource(R.drawable.img_tip_empty);
    }
    @Override
    protected void initView(View view_content, Bundle savedInstanceState) {
        /** 不需要的按钮去掉 **/
        iv_edit = (ImageView) view_content.findViewById(R.id.iv_edit);
        iv_error = (ImageView) view_content.findViewById(R.id.iv_error);
        iv_edit.setVisibility(View.GONE);

        player = (ZListPlayer) view_content.findViewById(R.id.superlistplayer);
        // 初始化播放器
        initPlayer();
        zRecyclerView.refreshWithPull();

    }
    protected void initPlayer() {
        player.getPlayer().setNetChangeListener(true)//监听网络状态切换
                .setShowTopControl(false)//是否显示顶部控制栏
                .setShowCenterControl(true)//是否显示中间控制栏
                .setSupportGesture(false)//是否手势
                .setScaleType("fitParent");//默认比例
        player.setRecyclerViewLayout(initPullRecyclerView());
    }

    /**
     * 配置下拉刷新的recyclerview
     */
    private ZRecyclerView initPullRecyclerView() {
        // 初始化View
        zRecyclerView = new ZRecyclerView(getActivity());
        // 设置下拉刷新事件
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting page before fetching makes setData replace the adapter data rather
                // than append. setNoMore(false) turns load-more back on after the page-3 cutoff.
                page = 0;
                player.onRefresh();
                initListview();
                zRecyclerView.setNoMore(false);
            }

            @Override
            public void onLoadMore() {
                page++;
                initListview();
            }
        });
        return zRecyclerView;
    }

    /**
     * 获取布局文件
     */
    @Override
    protected int getLayoutId() {
        return R.layout.refresh_tab_video_recycle;
    }

    @Override
    public void initData() {

    }
}
