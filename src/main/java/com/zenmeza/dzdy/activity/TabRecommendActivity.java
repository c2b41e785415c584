/*
 * Shows a paged news feed in a list whose header holds an auto-rotating image banner. requestData
 * fetches one page by the page counter and passes the parsed result to setData. On page 0, setData
 * replaces the feed and rebuilds the banner pages and dots; on page 1 it may prepend a column
 * block; on later pages it appends or marks the end. A pull from the top resets page to 0,
 * load-more increments it, and a failed load rolls it back. A background scheduler advances
 * currentItem every 8 seconds and posts to handler, which moves the banner on the main thread;
 * onPause shuts the scheduler down and onResume recreates it.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.bean.DataBean;
import com.alvonix.bean.NewsBean;
import com.alvonix.bean.NewsListBean;
import com.alvonix.bean.User;
import com.alvonix.http.MyHttpClient;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.fragment.adapter.RecommendAdapter;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zenmeza.dzdy.view.HorizontalScrollViewPager;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TabRecommendActivity extends BaseActivity
        implements SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener,
        View.OnClickListener, AdapterView.OnItemClickListener {
    String text;
    private SwipyRefreshLayout swipe_refresh;
    private ExpertXListView mListView;
    private RecommendAdapter recommandAdapter;
    List<NewsBean> list = new ArrayList<>();
    private RelativeLayout rl_search;
    ImageView iv_redpacket_zhushou;
    /**
     * Zero-based page index sent as the page query parameter; 0 selects the replace-and-rebuild
     * branch of setData.
     */
    int page = 0;

    int screenWidth;
    /**
     * Banner height in pixels, derived from screenWidth in initView and applied to every banner
     * page, its frame and the pager.
     */
    int imgHeight;

    private HorizontalScrollViewPager mViewPager;
    LayoutInflater inflater;
    ImageView imageView;
    FrameLayout fl_vp;
    Bitmap defaultbmp;
    LinearLayout ll_vp_point;
    TextView tv_image_title;//头条标题
    TextView tv_ad_label;
    View headerView;
    private List<DataBean> picsList;

    private ViewPagerAdapter adapter;
    /**
     * Banner page to show next; written by the page-change listener, advanced by ViewPagerTask on
     * the scheduler thread, and applied on the main thread through handler.
     */
    private int currentItem;
    /**
     * Page whose dot is highlighted, so onPageSelected can reset that dot before highlighting the
     * new one; initDots resets it to 0 together with the first dot.
     */
    private int oldPosition = 0;

    /**
     * Time in milliseconds of the last back press that showed the exit hint; onKeyDown compares
     * against it.
     */
    private long mExitTime;

    @Override
    protected int getLayoutResId() {
        return R.layout.refresh_tab_recommend;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        screenWidth = ScreenSizeUtil.getScreenWidth(this);
        // 16:9 height from the screen width with integer division, e.g. width 1080 gives 9720 / 16
        // = 607.
        imgHeight = screenWidth * 9 / 16;
        iv_redpacket_zhushou = (ImageView) findViewById(R.id.iv_redpacket_zhushou);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        swipe_refresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(
                R.color.refresh_red, R.color.refresh_blue,
                R.color.refresh_yellow, R.color.refresh_green);
        mListView = (ExpertXListView) findViewById(R.id.listView);
        mListView.setXListViewListener(this);
        // The list drives only load-more; pull-to-refresh comes from swipe_refresh, so the list's
        // own header is removed and the banner header takes its place.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.removeHeaderView(mListView.getHeaderView());

        headerView = View.inflate(this, R.layout.item_headerview, null);
        tv_image_title = (TextView) headerView.findViewById(R.id.tv_image_title);
        tv_ad_label = (TextView) headerView.findViewById(R.id.tv_ad_label);
        mViewPager = (HorizontalScrollViewPager) headerView.findViewById(R.id.vp_guanggao);
        fl_vp = (FrameLayout) headerView.findViewById(R.id.fl_vp);
        ll_vp_point = (LinearLayout) headerView.findViewById(R.id.ll_vp_point);
        mListView.addHeaderView(headerView);

        // Prepares the inflater and placeholder bitmap before any banner page is built, then
        // starts the 8-second rotation.
        initViewPager();
        vpChangeTask();
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        requestData();
    }


    @Override
    protected void setListener() {
        rl_search.setOnClickListener(this);
        iv_redpacket_zhushou.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }


    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {

            case R.id.iv_redpacket_zhushou:
                break;
            case R.id.rl_search:
                startActivity(new Intent(this, KeywordSearchActivity.class));
                break;
        }
    }


    private void requestData() {
        // Only the first page shows the loading dialog.
        if (page == 0) {
            showLoadingDialog(true);
        }
        // Requests the current page; on success the body is parsed into NewsListBean and handed to
        // setData.
        MyHttpClient.getInstance().sendGet("http://api.example/home/index?page=" + page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String response = (new String(bytes));
                NewsListBean postlistBean =GsonUtil.GsonToBean(response, NewsListBean.class);
                setData(postlistBean);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastTools.showToast(TabRecommendActivity.this, "网络请求失败！");
                if (bytes != null) {
                    String response = (new String(bytes));
                    int status = GsonUtil.resolveJson(response, "status");
                    // Status 10301 in the error body clears every stored user field and repeats
                    // the request for the same page. It returns early, so page is not rolled back
                    // and onLoad is not called on this path.
                    if (status == 10301) {
                        Preference.setUserid("");
                        Preference.setAccessToken("");
                        Preference.setUserType("");
                        Preference.setUserName("");
                        Preference.setUserPic("");
                        requestData();
                        return;
                    }
                }
                // Undoes the increment from onLoadMore so the next load-more retries the same
                // page; page 0 stays at 0.
                if (page > 0) {
                    page--;
                }
                onLoad();
            }
            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the dialog opened for page 0 is closed
                // either way.
                hideLoadingDialog(true);
            }
        });
    }

    /**
     * Column entries taken from the first page, kept so they can be inserted into the feed when
     * page 1 arrives.
     */
    private List<DataBean> mColumnList = new ArrayList<>();

    private void setData(NewsListBean postListBean) {

        // Only status 10001 changes the feed; any other status falls through to onLoad so the
        // refresh and load-more indicators still stop.
        if (postListBean.getStatuses_code() == 10001) {
            if (page == 0) {//下拉刷新
                // Page 0 replaces the whole feed: the first response creates the adapter, and
                // later ones reset its data.
                list = postListBean.getData();
                if (recommandAdapter == null) {
                    recommandAdapter = new RecommendAdapter(this, list);
                    mListView.setAdapter(recommandAdapter);
                } else {
                    recommandAdapter.setResult(list);
                    recommandAdapter.notifyDataSetChanged();
                }

                // Banner data is rebuilt from select: the page listener is attached, one ImageView
                // per item is collected, and initDots resets the dots and the pager adapter.
                picsList = postListBean.getSelect();
                initHeaderView();
                images = new ArrayList<>();
                if (postListBean.getSelect() != null) {
                    for (int i = 0; i < postListBean.getSelect().size(); i++) {
                        ImageView imageView = new ImageView(this);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        images.add(imageView);
                    }
                    initDots();
                }
                // The caption for the first banner item is set directly here, and later items are
                // captioned by onPageSelected; an ad item shows the ad label in place of the
                // title.
                if (postListBean.getSelect() != null && postListBean.getSelect().size() > 0) {
                    if (postListBean.getSelect().get(0).isAd()) {
                        tv_image_title.setVisibility(View.GONE);
                        tv_ad_label.setVisibility(View.VISIBLE);
                    } else {
                        tv_image_title.setVisibility(View.VISIBLE);
                        tv_ad_label.setVisibility(View.GONE);
                    }
                    tv_image_title.setText(postListBean.getSelect().get(0).getTitle());
                }

                List<User> specialList = postListBean.getColumn();//专题集合

                // Columns are rebuilt on every first-page load, each User mapped to a DataBean of
                // id, nickname and avatar.
                if (mColumnList.size() > 0) {
                    mColumnList.clear();
                }
                for (int i = 0; i < specialList.size(); i++) {
                    mColumnList.add(new DataBean(specialList.get(i).getId(),specialList.get(i).getNickname(),specialList.get(i).getAvatar()));
                }

            } else if (page == 1) {//在第二页数据前插入专题
                // When page 1 arrives and columns exist, a NewsBean of type 101 carrying them is
                // put at index 0 of that page's data, so the column block sits between the first
                // and second pages.
                NewsBean newBean = new NewsBean();
                if (mColumnList.size() > 0) {
                    newBean.setType(101);
                    newBean.setSpecial(mColumnList);
                    List<NewsBean> postListBeans = postListBean.getData();
                    postListBeans.add(0, newBean);
                    recommandAdapter.add(postListBeans);
                } else {
                    recommandAdapter.add(postListBean.getData());
                }
                recommandAdapter.notifyDataSetChanged();
            } else {
                // An empty later page ends paging: loading stops and the footer shows the no-more
                // hint.
                if (postListBean.getData().size() == 0) {
                    mListView.stopLoadMore();
                    mListView.hintFooterStr("没有更多了");
                } else {
                    recommandAdapter.add(postListBean.getData());
                    recommandAdapter.notifyDataSetChanged();
                }
            }
        }
        onLoad();

    }

    private ArrayList<ImageView> images;

    private void initViewPager() {
        inflater = LayoutInflater.from(this);
        // Decodes the placeholder bitmap once for the activity.
        defaultbmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.default_item);
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Resets the loading UI after a response: shows the swipe layout, ends its spinner and stops
     * the list's load-more state.
     */
    private void onLoad() {
        swipe_refresh.setVisibility(View.VISIBLE);
        swipe_refresh.setRefreshing(false);
        mListView.stopLoadMore();

    }

    private void initHeaderView() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // dots and picsList are built with the same size, so position % dots.size() maps a
                // pager position to an item; e.g. with 3 items, position 4 lights dot 1 and shows
                // item 1's caption.
                dots.get(oldPosition % dots.size()).setBackgroundResource(
                        R.drawable.dxt_point_nomral);
                dots.get(position % dots.size()).setBackgroundResource(
                        R.drawable.dxt_point_selected);
                oldPosition = position;
                // Stores the selection so auto-rotation continues from the page the user swiped
                // to.
                currentItem = position;
                DataBean part = picsList.get(position % dots.size());
                String url = part.getTitle();
                boolean isAd = part.isAd();
                if(isAd){
                    tv_ad_label.setVisibility(View.VISIBLE);
                    tv_image_title.setVisibility(View.GONE);
                }else{
                    tv_ad_label.setVisibility(View.GONE);
                    tv_image_title.setVisibility(View.VISIBLE);
                }
                tv_image_title.setText(url);
            }

        });
    }

    private ArrayList<View> dots = new ArrayList<>();

    private void initDots() {
        // Rebuilds one dot per banner item, with the first marked selected and the highlight index
        // reset to match.
        oldPosition = 0;
        if (dots.size() > 0) {
            dots.clear();
        }
        ll_vp_point.removeAllViews();
        for (int i = 0; i < picsList.size(); i++) {
            ImageView view = (ImageView) inflater.inflate(R.layout.item_dots, null);
            if (i == 0) {
                view.setBackgroundResource(R.drawable.dxt_point_selected);
            }
            ll_vp_point.addView(view);
            dots.add(view);
        }

        // The adapter is attached only when there is at least one item, because instantiateItem
        // takes the position modulo the item count; the same adapter instance is reused across
        // refreshes.
        if (picsList.size() > 0) {
            if (adapter == null) {
                adapter = new ViewPagerAdapter();
            }
            mViewPager.setAdapter(adapter);
        }
    }

    /**
     * Banner pager adapter that presents a fixed 20 pages over picsList and cycles through the
     * items by position modulo their count.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Pages beyond the item count repeat items; e.g. 3 items fill the 20 pages as
            // 0,1,2,0,1,2 and so on.
            return 20;
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            // Each page inflates its own layout and sizes the image, the frame and the pager to
            // screenWidth by imgHeight, then loads the item's cover URL with Glide.
            final DataBean picItem = picsList.get(position % picsList.size());
            View imageLayout = inflater.inflate(R.layout.item_pager_image, null);
            imageView = ((ImageView) imageLayout.findViewById(R.id.image));

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            params.width = screenWidth;
            params.height = imgHeight;

            imageView.setLayoutParams(params);
            /***
             * 设置图片铺满屏幕
             */
            imageView
                    .setScaleType(ImageView.ScaleType.CENTER_CROP);

            LinearLayout.LayoutParams fl_params = (LinearLayout.LayoutParams) fl_vp.getLayoutParams();
            fl_params.width = screenWidth;
            fl_params.height = imgHeight;

            fl_vp.setLayoutParams(fl_params);

            FrameLayout.LayoutParams vp_params = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
            vp_params.width = screenWidth;
            vp_params.height = imgHeight;

            mViewPager.setLayoutParams(vp_params);
            String url = picItem.getCover();

            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final DataBean picItem = picsList.get(position % picsList.size());

                }
            });
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);


            Glide.with(TabRecommendActivity. this).load(url).into(imageView);
            ((HorizontalScrollViewPager) container).addView(imageLayout, 0);
            // The returned key is the page view itself, which isViewFromObject compares by
            // equality and destroyItem removes from the container.
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((HorizontalScrollViewPager) container).removeView((View) object);
        }

    }


    private ScheduledExecutorService scheduledExecutorService;

    /**
     * Bound to the thread that creates the activity, so message 200 from ViewPagerTask moves the
     * pager on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                mViewPager.setCurrentItem(currentItem);
            }
            super.handleMessage(msg);
        }
    };


    private void vpChangeTask() {
        // Uses one background thread with a fixed delay: the first advance comes after 8 seconds,
        // and each later one 8 seconds after the previous run ends.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 每间隔8秒将currentItem自增一次
        scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 8, 8,
                TimeUnit.SECONDS);
    }

    private class ViewPagerTask implements Runnable {

        @Override
        public void run() {
            // Reads picsList once into a local, so the null/empty check and the modulo use the
            // same list.
            List<DataBean> pics = picsList;
            if (pics == null || pics.isEmpty()) {
                return;
            }
            // Wraps within the item count, e.g. with 3 items currentItem goes 0,1,2,0, so rotation
            // stays within the first pages of the 20.
            currentItem = (currentItem + 1) % pics.size();
            handler.sendEmptyMessage(200);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Creates a new scheduler only when none exists or onPause shut the previous one down, so
        // rotation is never started twice.
        if (scheduledExecutorService == null || scheduledExecutorService.isShutdown()) {
            vpChangeTask();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
    }

    @Override
    public void onLoadMore() {
        // requestData's failure path undoes this increment, except when the status is 10301.
        page++;
        requestData();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top reloads from page 0.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            Animation lp = AnimationUtils.loadAnimation(this,
                    R.anim.up_from_bottom);
            mListView.setAnimation(lp);
            page = 0;
            requestData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed and does nothing.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within 2000 ms of the hint ends the process; e.g. presses at 0
            // ms and 1500 ms exit, while at 0 ms and 2500 ms the second press only shows the hint
            // again.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(this, "再按一次退出",
                        Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }
}
