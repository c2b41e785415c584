/*
 * Shows a paged list of posts from the personal post endpoint, with load-more paging at the bottom
 * and pull-to-refresh at the top. initData reads mediaid from the arguments and sends the first
 * request. onLoadMore and onRefresh change page and call initListview again. Each response is
 * parsed into a PostBean and passed to setData, which replaces the rows for page 0 and appends
 * them for later pages. The page counter and list field are shared by these callbacks, the click
 * handler and the delete flow, and when mediaid is 0 a long press offers deletion through the
 * delete endpoint.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyPostFragment  extends HeaderViewPagerFragment implements AdapterView.OnItemClickListener, SwipyRefreshLayout.OnRefreshListener,
        ExpertXListView.IXListViewListener{

    private ImageView iv_edit;
    private SwipyRefreshLayout swipe_refresh;
    private ExpertXListView mListView;
    SnippetAdapter adapter;
    /**
     * Zero-based index of the page most recently requested; onLoadMore raises it before sending,
     * and a failed request lowers it again so the same page is retried.
     */
    int page = 0;
    /**
     * Rows read by the click and delete handlers; a successful page-0 response replaces this
     * reference with the parsed data.
     */
    List<Snippet> list = new ArrayList<Snippet>();
    /**
     * Read from the arguments in initData, where 0 is also the default when the key is absent; 0
     * sends the request with an empty userId and enables long-press deletion.
     */
    private long mediaid;
    private ImageView iv_error;
    /**
     * This refresh callback does nothing; top pulls are handled by the onRefresh overload that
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
    protected void initView(View view , Bundle savedInstanceState) {
        swipe_refresh = (SwipyRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);
        mListView= (ExpertXListView)view.findViewById(R.id.listView);
        mListView.setXListViewListener(this);
        // Only bottom load-more is enabled on the list itself; top refreshes come from the
        // surrounding SwipyRefreshLayout.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        // With the list's header removed, onItemClick uses click positions directly as indexes
        // into list.
        mListView.removeHeaderView(mListView.getHeaderView());
        iv_edit=(ImageView)view.findViewById(R.id.iv_edit);
        iv_edit.setVisibility(View.GONE);
        iv_error = (ImageView) view.findViewById(R.id.iv_error);

    }

    @Override
    public void initData() {
        Bundle bundle=getArguments();
        mediaid=bundle.getLong("mediaid", 0);
        mListView.setOnItemClickListener(this);
        // The long-press handler is attached only after mediaid has been read, and only when it is
        // 0.
        initListview();
        if(mediaid==0){
            itemOnLongClick();
        }
    }

    private void initListview() {

        // The loading dialog is shown only for the first page; later pages are sent without it,
        // and onFinish hides it in both cases.
        if (page == 0) {
            showLoadingDialog(true);
        }
        String url;
        // For example, mediaid 42 and page 1 give userId=42&page=1, while mediaid 0 leaves userId
        // empty.
        if (mediaid == 0) {
            url = "http://api.appserver.example/post/personal?userId=" + "" + "&page=" + page;
        } else {
            url = "http://api.appserver.example/post/personal?userId=" + mediaid + "&page=" + page;
        }
        MyHttpClient.getInstance().sendGet(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String str = new String(bytes);
                PostBean postBean = GsonUtil.GsonToBean(str, PostBean.class);
                setData(postBean);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Existing rows are kept on failure; with page 2 failing, page drops to 1 and the
                // next load-more asks for page 2 again.
                ToastTools.showToast(getActivity(), "" + throwable);
                if (page > 0) {
                    page -= 1;
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog(true);
                onLoad();
            }
        });
    }

    private void setData(PostBean postBean) {
        // A first page with status 10001 and no rows shows the empty image and returns without
        // touching the adapter or list.
        if (postBean.getStatuses_code() == 10001 && page == 0  && postBean.getData().size() == 0) {
            setEmpty();
            onLoad();
            return;
        }
        // Any other status code skips the row updates and only resets the indicators.
        if (postBean.getStatuses_code() == 10001) {
            if (page == 0) {
                iv_error.setVisibility(View.GONE);
                // The adapter is created on the first successful page-0 load and reused afterwards
                // through setResult.
                list = postBean.getData();
                if (adapter == null) {
                    adapter = new SnippetAdapter(getActivity(), list,1);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.setResult(list);
                    adapter.notifyDataSetChanged();
                }

            } else {
                // An empty later page stops load-more and shows the no-more footer text; page is
                // not lowered here, so a further load-more asks for the page after it.
                if (postBean.getData().size() == 0) {
                    mListView.stopLoadMore();
                    mListView.hintFooterStr("没有更多了");
                } else {
                    adapter.add(postBean.getData());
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
        // Negative positions are ignored; otherwise the row object is passed to the details screen
        // as a Serializable extra under "bean".
        if(position< 0){
            return;
        }
        Intent intent =new Intent();
        intent.putExtra("bean", (Serializable)list.get(position));
        intent.setClass(getActivity(), PostDetailsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        page += 1;
        initListview();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.up_from_bottom);
            mListView.setAnimation(animation);
            page = 0;
            initListview();
        }
    }

    /**
     * Resets both indicators, the top refresh spinner and the list footer's load-more state, and
     * makes the refresh layout visible.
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

    private void itemOnLongClick(){
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Confirming calls deletePost with the long-pressed position and that row's id;
                // cancelling only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("确定删除?");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                deletePost(position, list.get(position).getId());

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
     * Sends the delete request for id. When the response's statuses_code field is 10001, it
     * removes the row at position from list and refreshes the adapter; any other code or a network
     * failure only shows a toast. The loading dialog covers the request from onStart to onFinish.
     */
    private void deletePost(final int position, long id) {
        MyHttpClient.getInstance().sendGet("http://api.appserver.example/post/delete?id=" + id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (GsonUtil.resolveJson(new String(bytes), "statuses_code") == 10001) {
                    ToastTools.showToast(getActivity(), "删除帖子成功！");
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastTools.showToast(getActivity(), "删除帖子失败！");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastTools.showToast(getActivity(), "删除帖子失败！");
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
