/*
 * Shows a paged list of videos from the personal video endpoint inside a plain BaseFragment that
 * inflates its own layout. initData reads mediaid and sends the first request. onLoadMore and
 * onRefresh adjust page and call initListview again. Each request records the page it asked for,
 * and its callbacks drop the result if page has moved since then. setData then replaces or appends
 * rows. When mediaid is 0, deletion is offered through a context menu whose item is handled in
 * onContextItemSelected.
 */
package com.zenmeza.dzdy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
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

public class MymVideoFragment   extends BaseFragment implements AdapterView.OnItemClickListener, SwipyRefreshLayout.OnRefreshListener,
        ExpertXListView.IXListViewListener {

    private ImageView iv_edit;
    private SwipyRefreshLayout swipe_refresh;
    private ExpertXListView mListView;
    VideoAdapter adapter;
    /**
     * Zero-based index of the page being shown or requested; it is raised by onLoadMore and
     * lowered after a failed or empty later page.
     */
    int page = 0;
    /**
     * Null until a page-0 response with status 10001 assigns the parsed rows; clicks and the
     * context menu index into it by position.
     */
    List<VideoBean> list;
    /**
     * Read from the "mediaid" argument, defaulting to 0; 0 sends an empty userId and registers the
     * delete context menu.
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
    public View initView() {
        // The layout is inflated here and returned, so every view lookup below runs against this
        // new view.
        View view = View.inflate(getActivity(), R.layout.refresh_tab_video, null);

        swipe_refresh = (SwipyRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);
        mListView = (ExpertXListView) view.findViewById(R.id.listView);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.removeHeaderView(mListView.getHeaderView());
        iv_edit=(ImageView)view.findViewById(R.id.iv_edit);
        iv_edit.setVisibility(View.GONE);
        iv_error = (ImageView) view.findViewById(R.id.iv_error);
        return view;
    }

    @Override
    public void initData() {
        Bundle bundle=getArguments();
        mediaid= bundle.getLong("mediaid", 0);
        // The request is sent before the click listener is attached; list stays null until a
        // page-0 response succeeds.
        initListview();
        mListView.setOnItemClickListener(this);
        if (mediaid == 0) {
            itemOnLongClick();
        }
    }
    private void initListview() {
        String url;
        // For example, mediaid 9 and page 1 give userId=9&page=1; mediaid 0 leaves userId empty.
        if (mediaid == 0) {
            url = "http://api.appserver.example/video/personal?userId=" + "" + "&page=" + page;
        } else {
            url = "http://api.appserver.example/video/personal?userId=" + mediaid + "&page=" + page;
        }

        // Captures the requested page so its callbacks can tell whether page has changed since.
        // For example, a load-more sends page 3, then a pull-to-refresh sets page to 0; when the
        // page-3 response arrives, 3 differs from 0 and it is discarded.
        final int reqPage = page;
        MyHttpClient.getInstance().sendGet(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (reqPage != page) {
                    return;
                }
                String str = new String(bytes);
                VideoListBean videoListBean = GsonUtil.GsonToBean(str,VideoListBean.class);
                setData(videoListBean);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The toast is shown before the stale check, so even a discarded failure is
                // reported.
                ToastTools.showToast(getActivity(), "网络请求失败！");
                if (reqPage != page) {
                    return;
                }
                // Only a current load-more failure lowers page, so after page 2 fails, the next
                // load-more asks for page 2 again.
                if (page > 0) {
                    page -= 1;
                }
                onLoad();
            }

            // onFailure resets the refresh and footer indicators itself.
            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void setData(VideoListBean videoListBean) {
        // An empty first page shows the empty image and empties an existing adapter.
        if(videoListBean.getStatuses_code()==10001 && page==0&&videoListBean.getData().size()==0){
            setEmpty();
            if (adapter != null) {
                list = videoListBean.getData();
                adapter.setResult(list);
                adapter.notifyDataSetChanged();
            }
            onLoad();
            return;
        }
        // Responses with any other status code change no rows and only reset the indicators.
        if (videoListBean.getStatuses_code() == 10001) {
            if (page == 0) {
                iv_error.setVisibility(View.GONE);
                list = videoListBean.getData();
                // The adapter is created on the first successful page-0 load; later page-0 loads
                // hand the new rows to setResult.
                if (adapter == null) {
                    adapter = new VideoAdapter(getActivity(), list);
                    mListView.setAdapter(adapter);
                }else {
                    adapter.setResult(list);
                    adapter.notifyDataSetChanged();
                }

            } else {
                // An empty later page rolls the page value back and shows the no-more
                // footer text.
                if(videoListBean.getData().size()==0){
                    // For example, an empty page 4 sets page back to 3, so the next load-more asks
                    // for page 4 again.
                    page -= 1;
                    mListView.stopLoadMore();
                    mListView.hintFooterStr("没有更多了");
                }else{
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is used directly as an index into list, since the list's header view
        // was removed in initView.
        startActivity(position);
    }

    private void startActivity(int position) {
        Intent intent =new Intent();
        // Passes the video's id to the player screen under the "infoid" extra.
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

    private  void itemOnLongClick(){
        // Every context menu built for the list gets a single item with id 0, which
        // onContextItemSelected treats as delete.
        mListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                menu.add(0, 0, 0, "删除");
            }
        });
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu info is cast to AdapterContextMenuInfo to find the row that was pressed, and
        // its position indexes list.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int id = item.getItemId();
        if (id == 0) {
            deleteVideo(info.position, list.get(info.position).getId());
        }
        // Every item is reported as handled, including ids other than 0.
        return true;
    }

    /**
     * Sends the delete request without a loading dialog. A statuses_code of 10001 in the response
     * removes the row at position and refreshes the adapter; any other code or a network failure
     * only shows a toast.
     */
    private void deleteVideo(final int position,long id) {
        MyHttpClient.getInstance().sendGet("http://api.appserver.example/video/delete?id="+id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if(GsonUtil.resolveJson(new String(bytes), "statuses_code")==10001){
                    ToastTools.showToast(getActivity(),"删除视频成功！");
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                }else{
                    ToastTools.showToast(getActivity(),"删除视频失败！");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastTools.showToast(getActivity(),"删除视频失败！");
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

}
