/*
 * Shows a paged list of videos from the personal video endpoint, with load-more paging at the
 * bottom and pull-to-refresh at the top. initData reads mediaid from the arguments and sends the
 * first request. onLoadMore and onRefresh adjust page and call initListview again. Each response
 * is parsed into a VideoListBean and handed to setData, which replaces rows for page 0 and appends
 * them for later pages. Tapping a row opens the player with that video's id, and when mediaid is 0
 * a long press offers deletion through the delete endpoint.
 */
package com.zenmeza.dzdy.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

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

public class MyVideoFragment extends HeaderViewPagerFragment implements AdapterView.OnItemClickListener, SwipyRefreshLayout.OnRefreshListener,
        ExpertXListView.IXListViewListener {

    private ImageView iv_edit;
    private SwipyRefreshLayout swipe_refresh;
    private ExpertXListView mListView;
    VideoAdapter adapter;
    /**
     * Zero-based index of the page most recently requested; it is raised before a load-more
     * request is sent and lowered again if that request fails.
     */
    int page = 0;
    /**
     * Null until the first successful page-0 response assigns the parsed rows; the click and
     * delete handlers index into it by list position.
     */
    List<VideoBean> list;
    /**
     * Taken from the "mediaid" argument with a default of 0; 0 sends an empty userId and turns on
     * long-press deletion.
     */
    private long mediaid;
    private ImageView iv_error;

    /**
     * This refresh callback does nothing; top pulls arrive through the onRefresh overload that
     * takes a direction.
     */
    @Override
    public void onRefresh() {


    }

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
        // Bottom load-more is enabled on the list, while top refreshes are handled by the
        // SwipyRefreshLayout around it.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.removeHeaderView(mListView.getHeaderView());
        iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
        iv_error = (ImageView) view.findViewById(R.id.iv_error);
        iv_edit.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        mediaid = bundle.getLong("mediaid", 0);
        // The request is sent before the click listener is attached; list stays null until a
        // successful page-0 response arrives.
        initListview();
        mListView.setOnItemClickListener(this);
        if (mediaid == 0) {
            itemOnLongClick();
        }
    }

    private void initListview() {
        // Only the first page shows the loading dialog, and onFinish hides it for every request.
        if (page == 0) {
            showLoadingDialog(true);
        }
        String url;
        // For example, mediaid 7 and page 2 produce userId=7&page=2; with mediaid 0 the userId
        // value is empty.
        if (mediaid == 0) {
            url = "http://api.appserver.example/video/personal?userId=" + "" + "&page=" + page;
        } else {
            url = "http://api.appserver.example/video/personal?userId=" + mediaid + "&page=" + page;
        }

        MyHttpClient.getInstance().sendGet(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String str = new String(bytes);
                VideoListBean videoListBean = GsonUtil.GsonToBean(str, VideoListBean.class);
                setData(videoListBean);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed load-more puts page back, so after page 3 fails, page is 2 and the next
                // load-more requests page 3 again.
                ToastTools.showToast(getActivity(), "网络请求失败！");
                if (page > 0) {
                    page -= 1;
                }
                // Resetting the indicators here is needed because onFinish does not do it.
                onLoad();
            }

            // onFinish hides the dialog but does not call onLoad. The refresh and footer
            // indicators are reset by setData on a parsed response or by onFailure.
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog(true);
            }
        });
    }

    private void setData(VideoListBean videoListBean) {
        // An empty first page with status 10001 only shows the empty image; the adapter and list
        // keep whatever they held.
        if (videoListBean.getStatuses_code() == 10001 && page == 0 && videoListBean.getData().size() == 0) {
            setEmpty();
            onLoad();
            return;
        }
        // Responses with any other status code change no rows and just reset the indicators below.
        if (videoListBean.getStatuses_code() == 10001) {
            if (page == 0) {
                iv_error.setVisibility(View.GONE);
                // The first successful page-0 load creates the adapter and sets it on the list;
                // later page-0 loads push the new rows through setResult.
                list = videoListBean.getData();
                if (adapter == null) {
                    adapter = new VideoAdapter(getActivity(), list);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.setResult(list);
                    adapter.notifyDataSetChanged();
                }

            } else {
                // With no rows on a later page, load-more is stopped and the no-more footer text
                // is shown; page keeps the empty page's index.
                if (videoListBean.getData().size() == 0) {
                    mListView.stopLoadMore();
                    mListView.hintFooterStr("没有更多了");
                } else {
                    adapter.add(videoListBean.getData());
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


    /**
     * The click position is used directly as an index into list, since the list's header view was
     * removed in initView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(position);
    }

    /**
     * Passes the video's id to the player screen under the "infoid" extra.
     */
    private void startActivity(int position) {
        Intent intent = new Intent();
        intent.putExtra("infoid", list.get(position).getId());
        intent.setClass(getActivity(), PlayerActivity.class);
        startActivity(intent);
    }


    @Override
    public void onLoadMore() {
        page += 1;
        initListview();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        // Only a pull from the top reloads: page is reset to 0 and the list plays the
        // up-from-bottom animation; other directions are ignored.
        if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.up_from_bottom);
            mListView.setAnimation(animation);
            page = 0;
            initListview();
        }
    }

    /**
     * Stops the top refresh spinner and the footer's load-more state and makes the refresh layout
     * visible.
     */
    private void onLoad() {
        swipe_refresh.setVisibility(View.VISIBLE);
        swipe_refresh.setRefreshing(false);
        mListView.stopLoadMore();
    }


    @Override
    public View getScrollableView() {
        return mListView;
    }

    private void itemOnLongClick() {
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Confirming passes the long-pressed position and that row's id to deleteVideo;
                // cancelling only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("确定删除?");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                deleteVideo(position, list.get(position).getId());

                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                builder.create().show();
                // Returning true reports the long press as consumed.
                return true;
            }
        });
    }

    /**
     * Sends the delete request for id and removes the row at position only when the response's
     * statuses_code is 10001; other codes and network failures only show a toast. The loading
     * dialog is shown in onStart and hidden in onFinish.
     */
    private void deleteVideo(final int position, long id) {
        MyHttpClient.getInstance().sendGet("http://api.appserver.example/video/delete?id=" + id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (GsonUtil.resolveJson(new String(bytes), "statuses_code") == 10001) {
                    ToastTools.showToast(getActivity(), "删除视频成功！");
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastTools.showToast(getActivity(), "删除视频失败！");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastTools.showToast(getActivity(), "删除视频失败！");
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog(true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog(true);
            }
        });
    }

}
