/*
 * Shows the paged comment list for one piece of content and lets a logged-in user open an input
 * dialog to add a comment. The content type and id come from the launching intent. The type picks
 * the endpoint that initListview requests. Each response flows through setData into the shared
 * list and adapter, and onLoad then stops the spinners. Top swipe, load-more and the dialog's
 * process callback all change page before calling initListview. On back, the possibly increased
 * comment count is posted on EventBus for types 1 and 2.
 */
package com.zenmeza.dzdy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.bean.CommentBean;
import com.alvonix.bean.CommentListBean;
import com.alvonix.http.MyHttpClient;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.adapter.CommentAdapter;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zenmeza.dzdy.view.InputTextMsgDialog;
import com.ypy.eventbus.EventBus;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表页
 */
public class PicturesCommentsActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener, InputTextMsgDialog.CallBack {

    private TextView tv_picture_name, tv_comments_count;
    private ImageView iv_back;
    private RelativeLayout rl_bottom;
    private SwipyRefreshLayout swipe_refresh;
    private ExpertXListView mListView;
    /**
     * Current rows; setData replaces this reference with the first page's data and hands it to the
     * adapter through setResult, while later pages are appended inside the adapter.
     */
    List<CommentBean> list = new ArrayList<>();
    CommentAdapter adapter;
    /**
     * Zero-based page index sent with each request; it is incremented before a load-more request
     * and decremented again if that request fails.
     */
    int page = 0;
    Context context;
    private String url;
    private int type = 0;//1=图文 id  2=帖子 id  3=视频id,  5=车型态度 id
    private String title;
    private long id_2;
    private InputTextMsgDialog inputTextMsgDialog;
    /**
     * Starts from the intent extra, grows by one on each process callback, and is reported back
     * when the user leaves.
     */
    private int commentsCount = 0;
    private boolean isshow = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_comments_list;
    }

    @Override
    protected void initView(Bundle bundle) {
        context = this;
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        tv_picture_name = (TextView) findViewById(R.id.tv_picture_name);
        tv_comments_count = (TextView) findViewById(R.id.tv_comments_count);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        swipe_refresh = (SwipyRefreshLayout) findView(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(R.color.refresh_red,
                R.color.refresh_blue,
                R.color.refresh_yellow,
                R.color.refresh_green);
        mListView = (ExpertXListView) findView(R.id.listView);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        // The list's own pull-to-refresh is off and its header removed, so top refresh comes only
        // from swipe_refresh and the list only handles load-more.
        mListView.removeHeaderView(mListView.getHeaderView());
        adapter = new CommentAdapter(context, list);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        type = intent.getIntExtra("type", 0);
        title = intent.getStringExtra("title");
        id_2 = intent.getLongExtra("id", 0);
        isshow = intent.getBooleanExtra("isshow", false);
        commentsCount = intent.getIntExtra("commentsCount", 0);
        tv_picture_name.setText(title);
        // dismissInputDialog always nulls the field, so the null check passes and a fresh dialog
        // is built with the current id and type before it pops up.
        if (isshow) {
            dismissInputDialog();
            if (inputTextMsgDialog == null) {
                inputTextMsgDialog = new InputTextMsgDialog(this, R.style.dialog_center, id_2, type);
            }
            showInputTextMsgDialog();
        }
        initListview();
    }

    @Override
    protected void setListener() {
        rl_bottom.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_bottom:
                // A non-empty stored user id counts as logged in; otherwise the login screen opens
                // with a slide animation instead of the dialog.
                if (!StringUtils.isEmpty(Preference.getUserid())) {
                    dismissInputDialog();
                    if (inputTextMsgDialog == null) {
                        inputTextMsgDialog = new InputTextMsgDialog(this, R.style.dialog_center, id_2, type);
                    }
                    showInputTextMsgDialog();
                } else {
                    startActivity(new Intent(this, PreLoginActivity.class));
                    overridePendingTransition(R.anim.translate_in_right, R.anim.translate_out_left);
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Types 1 and 2 post the same prefix plus the count, e.g. "icomment:4" after four
        // comments; types 3 and 5 post nothing.
        super.onBackPressed();
        if (type == 1) {
            EventBus.getDefault().post("icomment:" + commentsCount);
        }
        if (type == 2) {
            EventBus.getDefault().post("icomment:" + commentsCount);
        }
    }

    @Override
    public void onLoadMore() {
        // Example: on page 2 this asks for page 3; if it fails, onFailure rolls page back to 2, so
        // the next load-more retries page 3.
        page++;
        initListview();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a top swipe reloads, resetting to the first page; other directions are ignored.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.up_from_bottom);
            mListView.setAnimation(animation);
            page = 0;
            initListview();
        }
    }

    private void initListview() {
        switch (type) {
            case 1://1=图文
                url = "http://api.carnews.example/article/commentList?page=" + page + "&id=" + id_2;
                break;
            case 2://2=帖子
                url = "http://api.carnews.example/post/commentList?page=" + page + "&id=" + id_2;
                break;
            case 3://3=视频
                url = "http://api.carnews.example/video/commentList?page=" + page + "&id=" + id_2;
                break;
            case 5://5=汽车态度
                url = "http://api.carnews.example/attitude/commentList?id=" + id_2 + "&page=" + page;
                break;
        }
        MyHttpClient.getInstance().sendGet(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The body is decoded with the platform default charset and parsed by Gson before
                // setData decides whether to replace or append.
                String rs = new String(bytes);
                CommentListBean bean = GsonUtil.GsonToBean(rs, CommentListBean.class);
                setData(bean);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastTools.showToast(context, "评论列表请求失败！");
                // The decrement is guarded so a failed first-page load keeps page at 0.
                if (page > 0) {
                    page--;
                }
                onLoad();
            }
        });
    }

    private void setData(CommentListBean bean) {
        // On the first page the list is replaced, and on later pages it is appended. A page counts
        // only when the status code is 10001 and the data is non-empty; otherwise the footer shows
        // a hint text.
        if (page == 0) {
            if (bean.getStatuses_code() == 10001&&bean.getData().size()>0) {
                list = bean.getData();
                if (adapter == null) {
                    adapter = new CommentAdapter(context, list);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.setResult(list);
                    adapter.notifyDataSetChanged();
                }
            } else {
                mListView.hintFooterStr("暂无评论");
            }
        } else {
            if (bean.getStatuses_code() == 10001&&bean.getData().size()>0) {
                adapter.add(bean.getData());
                adapter.notifyDataSetChanged();
            } else {
                mListView.stopLoadMore();
                mListView.hintFooterStr("没有更多了");
            }
        }
        // This runs after every branch so the refresh and load-more indicators stop whether or not
        // rows arrived.
        onLoad();
    }

    private void onLoad() {
        // Also forces the swipe layout visible before clearing its spinner.
        swipe_refresh.setVisibility(View.VISIBLE);
        swipe_refresh.setRefreshing(false);
        mListView.stopLoadMore();
    }

    /**
     * Handler for String events delivered on the main thread; it does nothing with them.
     */
    public void onEventMainThread(String text) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void process() {
        // Reloads from the first page so new comments appear, and bumps the count reported by
        // onBackPressed.
        page = 0;
        commentsCount++;
        initListview();
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog before super.onDestroy so its window is not left attached to a
        // destroyed activity.
        dismissInputDialog();
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
    /**
     * 取消输入法对话框
     */
    private void dismissInputDialog() {
        // Dismisses only when showing, then cancels and drops the reference so the next open
        // builds a new dialog.
        if (inputTextMsgDialog != null) {
            if (inputTextMsgDialog.isShowing()) {
                inputTextMsgDialog.dismiss();
            }
            inputTextMsgDialog.cancel();
            inputTextMsgDialog = null;
        }
    }

    /**
     * Requires a non-null dialog; both callers create one right before calling this.
     */
    private void showInputTextMsgDialog() {
        inputTextMsgDialog.show();
    }
}
