/*
 * Shows one opinion topic, chosen by the "infoid" extra, as a header with cover, title and
 * summary, followed by a paged list of its comments. onCreate builds the views and then
 * requestTopData fetches the topic. Only a topic response with status 10001 triggers the first
 * comment page through AddItemToContainer. Refresh and load-more from the XListView both go
 * through AddItemToContainer, whose type flag (1 refresh, 2 load more) tells fillData whether to
 * replace or append, and tells stopLoading which indicator to stop. The write button (iv_collect)
 * and row 0 both open ISayCommentActivity with request code 1, and coming back from it refreshes
 * the list.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.bean.CommentBean;
import com.alvonix.bean.CommentListBean;
import com.alvonix.bean.DataBeanObj;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.bean.Comment;
import com.zenmeza.dzdy.tool.OauthShareLogin;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.TimeFormater;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zenmeza.dzdy.view.CircleImageView;
import com.zenmeza.dzdy.view.listview.XListView;

import cz.msebera.android.httpclient.Header;

import java.util.LinkedList;
import java.util.List;

/**
 * @PackageName:com.zenmeza.dzdy.activity
 * @TODO: 我说模块 列表
 */
public class ISayActivity extends Activity implements XListView.IXListViewListener, View.OnClickListener {

    private XListView mAdapterView = null;

    private StaggeredAdapter mAdapter = null;
    /**
     * Zero-based index of the comment page last asked for. onRefresh resets it to 0, onLoadMore
     * raises it before the request, and stopLoading lowers it by one when a load-more fails or
     * returns a status other than 10001.
     */
    private int currentPage = 0;
    List<Comment> commentList = new LinkedList<Comment>();
    private TextView et_comments;
    private FrameLayout fl_comments;
    private ImageView iv_collect;
    private ImageView iv_back;
    private ImageView iv_share;
    /**
     * Topic id from the launching Intent, 0 when the extra is absent; it is put into both request
     * URLs.
     */
    private long infoid;
    /**
     * Last parsed topic detail, null until requestTopData succeeds, which is why onClick and
     * showShare check it before use.
     */
    DataBeanObj bean;
    private ImageView iv_pic;
    private TextView tv_title;
    private TextView tv_description;
    /**
     * Background palette for comment rows, picked by list position in StaggeredAdapter.getView.
     */
    private int[] colors = {0xffF09499, 0xffEDBA45, 0xff96CEF1, 0xffC970EE, 0xffA0DE61};
    DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pull_to_refresh_sample);
        options = Options.getListOptions();
        mAdapterView = (XListView) findViewById(R.id.list);
        mAdapterView.setPullLoadEnable(true);
        mAdapterView.setXListViewListener(this);
        // initView has to run before the request, because setData writes into the header views
        // that initView creates and adds to the list.
        initView();
        Intent intent = getIntent();
        infoid = intent.getLongExtra("infoid", 0);
        // The comment list is not requested here; it follows from setData once the topic has
        // loaded.
        requestTopData();
    }

    private void requestTopData() {
        String url = "http://api.carapp.example/attitude/detail?id=" + infoid;
        MyHttpClient.getInstance().sendGet(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The response bytes are decoded with the platform default charset.
                String json = new String(bytes);
                // Kept in a field rather than only passed along, so the click handlers can read
                // the topic id and share data later.
                bean = GsonUtil.GsonToBean(json, DataBeanObj.class);
                setData(bean);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastTools.showToast(ISayActivity.this, "网络请求失败！");
            }
        });
    }

    /**
     * Fills the header from the topic and starts the first comment page only when the status code
     * is 10001; any other code shows the failure toast and loads no comments.
     */
    private void setData(DataBeanObj bean) {
        if (bean.getStatuses_code() == 10001) {
            imageLoader.displayImage(bean.getData().getCover(), iv_pic, options);
            tv_title.setText(bean.getData().getTitle());
            tv_description.setText(bean.getData().getSummary());
            // Type 1 makes fillData treat the first page as a refresh, so it creates the adapter
            // on the first call.
            AddItemToContainer(currentPage, 1);
        } else {
            ToastTools.showToast(this, "网络请求失败！");
        }
    }

    private void initView() {
        et_comments = (TextView) findViewById(R.id.et_comments);
        fl_comments = (FrameLayout) findViewById(R.id.fl_comments);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        // The comment input row is hidden; writing a comment goes through iv_collect instead,
        // which gets the write icon below.
        et_comments.setVisibility(View.INVISIBLE);
        fl_comments.setVisibility(View.INVISIBLE);
        iv_collect.setImageResource(R.drawable.img_write_icon);
        iv_back.setOnClickListener(this);
        iv_collect.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        // The header with cover, title and description is added here so it sits above every
        // adapter row, before fillData first calls setAdapter.
        View view = View.inflate(this, R.layout.view_header_comments, null);
        iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_description = (TextView) view.findViewById(R.id.tv_description);
        mAdapterView.addHeaderView(view);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 0 and replaces the adapter contents.
        currentPage = 0;
        AddItemToContainer(currentPage, 1);
    }

    @Override
    public void onLoadMore() {
        // currentPage is raised first; if the request fails, stopLoading undoes the increment.
        int page = ++currentPage;
        AddItemToContainer(page, 2);
    }

    /**
     * 请求更多评论
     *
     * @param page
     * @param type  1表示刷新数据 2表示加载更多
     */
    private void AddItemToContainer(int page, final int type) {
        // The page number in the query is read from currentPage. After onRefresh and then two
        // onLoadMore calls with infoid 42, the URL ends in id=42&page=2.
        String url = "http://api.carapp.example/attitude/commentList?id=" + infoid + "&page=" + currentPage;
        MyHttpClient.getInstance().sendGet(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String str = new String(bytes);
                CommentListBean comment = GsonUtil.GsonToBean(str, CommentListBean.class);
                // type is captured as final so this callback knows whether the response replaces
                // or extends the list.
                fillData(comment, type);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastTools.showToast(ISayActivity.this, "获取详情失败");
                // Ends the matching indicator and, for a load-more, rolls back the page counter.
                stopLoading(type);
            }
        });
    }

    /**
     * Stops the indicator that matches type. For a load-more it also lowers currentPage, so the
     * next attempt asks for the same page again. Any other type does nothing.
     */
    private void stopLoading(int type) {
        if (type == 1) {
            mAdapterView.stopRefresh();
        } else if (type == 2) {
            mAdapterView.stopLoadMore();
            currentPage--;
        }
    }

    /**
     * On status 10001, type 1 replaces the adapter data and creates the adapter on the first call.
     * Type 2 appends, or shows a toast when the page is null or empty. Any other status falls back
     * to stopLoading.
     */
    private void fillData(CommentListBean commentListBean, int type) {
        if (commentListBean.getStatuses_code() == 10001) {
            if (type == 1) {// 刷新
                if (mAdapter == null) {
                    // The adapter keeps the response list itself, not a copy, so later appends
                    // through addItemLast grow that same list.
                    mAdapter = new StaggeredAdapter(getApplicationContext(), mAdapterView, commentListBean.getData());
                    mAdapterView.setAdapter(mAdapter);
                } else {
                    mAdapter.setResult(commentListBean.getData());
                    mAdapter.notifyDataSetChanged();
                }
                mAdapterView.stopRefresh();
            } else if (type == 2) {// 加载更多
                mAdapterView.stopLoadMore();
                if (commentListBean.getData() == null || commentListBean.getData().size() == 0) {
                    ToastTools.showToast(getApplicationContext(), "没有更多评论了!");
                } else {
                    mAdapter.addItemLast(commentListBean.getData());
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else {
            stopLoading(type);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_collect:
                // Does nothing until the topic has loaded, since the comment screen needs its id.
                if (bean == null || bean.getData() == null) {
                    break;
                }
                Intent intent = new Intent(this, ISayCommentActivity.class);
                intent.putExtra("infoid", bean.getData().getId());
                // Request code 1 is matched in onActivityResult, which refreshes the comments when
                // the comment screen closes.
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_share:
                showShare();
                break;
        }
    }

    /**
     * 显示分享界面
     */
    public void showShare() {
        // Sharing is ignored until the topic detail has arrived.
        if (bean == null || bean.getData() == null) {
            return;
        }
        OauthShareLogin.share(bean.getData());
    }

    /**
     * Adapter with one extra row in front: position 0 is a fixed item_say row that opens the
     * comment screen, and position n shows comment n-1 from mInfos. getItemViewType keeps the two
     * kinds apart, so each layout is recycled only into rows of its own kind.
     */
    public class StaggeredAdapter extends BaseAdapter {
        /**
         * 上下文对象
         */
        private Context mContext;

        /**
         * 信息流中存放的所有评论
         */
        private List<CommentBean> mInfos;

        /**
         * listView
         */
        private XListView mListView;


        public StaggeredAdapter(Context context, XListView xListView, List<CommentBean> infos) {
            mContext = context;
            mInfos = infos;
            mListView = xListView;
        }

        /**
         * Builds a row or reuses one. Both layouts are searched with the same child ids, so the
         * holder is filled the same way for either type.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            ViewHolder h = null;
            if (convertView == null) {
                h = new ViewHolder();
                switch (type) {
                    case 0:
                        convertView = View.inflate(mContext, R.layout.item_say, null);
                        break;
                    case 1:
                        convertView = View.inflate(mContext, R.layout.infos_list, null);
                        break;
                }
                h.title = (TextView) convertView.findViewById(R.id.news_title);
                h.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                h.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
                h.iv_head_icon = (CircleImageView) convertView.findViewById(R.id.iv_head_icon);
                h.ll_bg = (RelativeLayout) convertView.findViewById(R.id.ll_bg);
                convertView.setTag(h);
            } else {
                h = (ViewHolder) convertView.getTag();
            }

            // Row 0 only gets a click listener; no text is bound to it. The tap reads bean, which
            // is set by then, because comments load only after the topic detail has succeeded.
            if (position == 0) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ISayActivity.this, ISayCommentActivity.class);
                        intent.putExtra("infoid", bean.getData().getId());
                        startActivityForResult(intent, 1);

                    }
                });
            } else {
                // Comment rows are shifted by one, so position 1 shows mInfos.get(0).
                h.title.setText(mInfos.get(position - 1).getContent());
                h.tv_username.setText(mInfos.get(position - 1).getCommentatorName());
                h.tv_time.setText(TimeFormater.when(mInfos.get(position - 1).getAddTime()));
                imageLoader.displayImage(mInfos.get(position - 1).getCommentatorAvatar(), h.iv_head_icon, options);
                // Colors cycle every five rows starting at position 1: positions 1 to 4 take
                // colors[0] to colors[3], position 5 takes colors[4], and position 6 starts over
                // at colors[0].
                int color = position % 5;
                switch (color) {
                    case 0:
                        h.ll_bg.setBackgroundColor(colors[4]);
                        break;
                    case 1:
                        h.ll_bg.setBackgroundColor(colors[0]);
                        break;
                    case 2:
                        h.ll_bg.setBackgroundColor(colors[1]);
                        break;
                    case 3:
                        h.ll_bg.setBackgroundColor(colors[2]);
                        break;
                    case 4:
                        h.ll_bg.setBackgroundColor(colors[3]);
                        break;
                }
            }
            return convertView;
        }

        @Override
        public int getCount() {
            // One more than the number of comments, for the fixed row at position 0; with zero
            // comments the list still shows that row.
            return mInfos.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return mInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }
            return 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Appends to the list the adapter holds, which is the list from the first refresh response
         * or from the latest setResult.
         */
        public void addItemLast(List<CommentBean> datas) {
            mInfos.addAll(datas);
        }

        /**
         * Only swaps the reference; the caller must call notifyDataSetChanged afterwards, as
         * fillData does.
         */
        public void setResult(List<CommentBean> results) {
            mInfos = results;
        }

        class ViewHolder {
            CircleImageView iv_head_icon;
            TextView title;
            TextView tv_time;
            TextView tv_username;
            RelativeLayout ll_bg;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the comment screen, including a cancel, triggers a full refresh from
        // page 0.
        if (requestCode == 1) {
            if (requestCode == 1) {// 回复评论后 刷新列表
                onRefresh();
            }
        }
    }
}
