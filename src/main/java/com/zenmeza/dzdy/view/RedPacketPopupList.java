/*
 * Full-screen popup that shows the details of one red packet and a paged list of its receivers.
 * The constructor binds the header views, wires the close button and the refresh listeners in
 * initView, then calls requestData. The detail response goes to setData, which fills the header
 * and, only when the status is 10001, starts the first list request through initListview. The
 * shared page field drives paging: a top swipe resets it to 0 and reloads, a pull-up increments
 * it, and fillData either replaces the adapter's data (page 0) or appends to it. onLoad stops both
 * loading indicators after every list response and after every failure.
 */
package com.zenmeza.dzdy.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.bean.RedPacketD;
import com.alvonix.bean.RedPacketList;
import com.alvonix.http.MyHttpClient;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.adapter.RedPacketAdapter;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class RedPacketPopupList extends PopupWindow implements SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener {

    /**
     * Zero-based page index sent as the page query parameter. It is not decremented when a request
     * fails or returns an empty page.
     */
    int page = 0;
    /**
     * 全局变量
     */
    public Context context;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * 图片显示设置
     */
    DisplayImageOptions options = Options.getListOptions();

    /**
     * Components
     */
    private SwipyRefreshLayout swipe_refresh;
    private ExpertXListView mListView;
    private ImageView iv_cancel;
    private RedPacketAdapter adapter;
    private List<RedPacketList.Data> list;
    private TextView tv_owner_redpacket;
    private TextView tv_title;
    private CircleImageView iv_head_icon;
    /**
     * Id of the red packet, appended to both request URLs.
     */
    private long infoid;
    private TextView tv_person_amount;
    private TextView tv_description;
    /**
     * Optional text from the caller. When it is non-empty, it replaces the formatted amount in
     * tv_person_amount.
     */
    private String text;


    public RedPacketPopupList(Activity context, long infoid, String text) {
        this.context = context;
        this.infoid=infoid;
        this.text=text;
        final Window window = context.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_select_red_packet_list, null);
        tv_owner_redpacket = (TextView) view.findViewById(R.id.tv_owner_redpacket);
        tv_title=(TextView)view.findViewById(R.id.tv_title);
        tv_description=(TextView)view.findViewById(R.id.tv_description);
        iv_head_icon=(CircleImageView)view.findViewById(R.id.iv_head_icon);
        tv_person_amount=(TextView)view.findViewById(R.id.tv_person_amount);
        initView(view);

        setContentView(view);

        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.popwin_anim_red_packet);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));

        // Only the detail request starts here; the list request waits until setData has accepted
        // the detail response.
        requestData();
    }

    private void requestData() {
        // loopj delivers these callbacks to the Looper of the thread that created the handler, so
        // setData can update views directly when the popup is built on the UI thread.
        MyHttpClient.getInstance().sendGet("http://api.carnews.example/redPacket/detail?id=" + infoid, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // new String(byte[]) decodes the body with the platform default charset.
                String json = new String(responseBody);
                RedPacketD gsonToBean =GsonUtil.GsonToBean(json, RedPacketD.class);
                setData(gsonToBean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastTools.showToast(context, "红包详情获取失败！");
            }
        });
    }

    private void setData(RedPacketD gsonToBean) {
        // 10001 is the only status treated as success; any other code shows a toast and dismisses
        // the popup without loading the list.
        if (gsonToBean.getStatuses_code()==10001){
            tv_owner_redpacket.setText(gsonToBean.getData().getNickname());
            tv_title.setText(gsonToBean.getData().getTitle());
            imageLoader.displayImage(gsonToBean.getData().getAvatar(),iv_head_icon,options);
            // For example, with text empty and a money value of 5 the label reads "5元"; with
            // non-empty text, that text is shown unchanged.
            tv_person_amount.setText(StringUtils.isEmpty(text)?gsonToBean.getData().getMoney()+"元":text);
            // With a total count of 10 and a residue count of 3, this reads "红包总数10个，还剩3个红包。".
            tv_description.setText("红包总数"+gsonToBean.getData().getTotalCount()+"个，还剩"+gsonToBean.getData().getResidueCount()+"个红包。");
            initListview();
        }else{
            ToastTools.showToast(context, "红包详情获取失败！");
            dismiss();
        }
    }


    private void initView(View view) {
        iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        /**
         * listview
         */
        swipe_refresh = (SwipyRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(R.color.refresh_red,
                R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);
        mListView = (ExpertXListView) view.findViewById(R.id.listView);
        mListView.setXListViewListener(this);
        // Pull-up loading stays on, while the list's own pull-refresh and its header view are
        // removed. Top refresh is left to the SwipyRefreshLayout.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.removeHeaderView(mListView.getHeaderView());
    }

    //    实现下拉刷新的监听
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a swipe from the top reloads; any other direction does nothing. Resetting page to 0
        // makes fillData replace the list instead of appending.
        if (direction == SwipyRefreshLayoutDirection.TOP) {

            Animation slideUp = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            mListView.setAnimation(slideUp);
            page = 0;
            initListview();
        }

    }

    //	实现上拉加载的监听
    @Override
    public void onLoadMore() {
        // For example, once page 0 has loaded, the first pull-up requests page=1 and fillData
        // appends those items.
        page++;
        initListview();
    }

    /**
     * Required by IXListViewListener but left empty: initView turns off the list's pull-refresh,
     * so a top refresh arrives through the direction-taking overload.
     */
    @Override
    public void onRefresh() {


    }

    private void initListview() {
        // Fetches one page of receivers, for example id=42&page=2 for the third page.
        MyHttpClient.getInstance().sendGet("http://api.carnews.example/redPacket/receiveList?id="+infoid+"&page="+page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                RedPacketList gsonToBean =GsonUtil.GsonToBean(json, RedPacketList.class);
                fillData(gsonToBean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastTools.showToast(context, "红包列表获取失败！");
                // The indicators stop on failure as well, and page keeps the value it was advanced
                // to.
                onLoad();
            }
        });

    }

    private void fillData(RedPacketList gsonToBean) {
        if (gsonToBean.getStatuses_code()==10001){
            // Page 0 replaces the whole data set: the first response creates the adapter, and
            // later ones reuse it through setResult.
            if (page == 0) {
                list = gsonToBean.getData();
                if (adapter == null) {
                    adapter = new RedPacketAdapter(context, list);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.setResult(list);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // An empty later page is treated as the end: the footer shows a "no more" hint and
                // nothing is appended.
                if (gsonToBean.getData().size() == 0) {
                    mListView.stopLoadMore();
                    mListView.hintFooterStr("没有更多了");
                } else {
                    adapter.add(gsonToBean.getData());
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // This runs for every status code, so the indicators stop even when the response is not
        // 10001.
        onLoad();
    }

    //	刷新结束
    private void onLoad() {
        // Keeps the refresh layout visible, stops its spinner and ends the footer's loading state.
        swipe_refresh.setVisibility(View.VISIBLE);
        swipe_refresh.setRefreshing(false);
        mListView.stopLoadMore();
    }
}
