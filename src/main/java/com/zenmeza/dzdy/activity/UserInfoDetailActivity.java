/*
 * Shows one user's profile page. The user id arrives as the "mediaid" intent extra, and
 * requestUserInfo fetches the profile over HTTP. On a 10001 status, fillData fills in the name,
 * avatar and follow label, then picks a tab row and builds a ViewPager of 2, 3 or 4 content
 * fragments from the user's identity value. Scrolling the collapsible header fades in the title
 * bar, and page-change listeners restyle the tab labels to mark the selected page. The follow
 * button posts a follow or cancel request depending on isFollow, and the share button opens a
 * share dialog. The nickname, avatar, share link and introduction are cached only by fillData, so
 * the title bar and share dialog have them only after the profile response has been handled.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.bean.BaseBean;
import com.alvonix.bean.UserBean;
import com.alvonix.http.MyHttpClient;
import com.alvonix.widget.HeaderViewPager;
import com.alvonix.widget.ShareDialogFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenmeza.dzdy.adapter.ScrollPagerAdatper;
import com.zenmeza.dzdy.fragment.HeaderViewPagerFragment;
import com.zenmeza.dzdy.fragment.MyArticleFragment;
import com.zenmeza.dzdy.fragment.MyLiveFragment;
import com.zenmeza.dzdy.fragment.MyPostFragment;
import com.zenmeza.dzdy.fragment.MyVideoFragment;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zenmeza.dzdy.view.CircleImageView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class UserInfoDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Id read from the intent, 0 when the extra is missing; it is sent as userId in the profile
     * GET, as attentionId in follow requests, and put into every tab fragment's arguments.
     */
    private long mediaid;
    /**
     * Starts at 0 to match setCurrentItem(0) in setData; each page listener writes the newly
     * selected index here.
     */
    private int currIndex = 0;//当前页卡编号
    private int position_one;//页卡标题滚动条、页卡图片滚动条二:原始位置1
    private int position_two;//页卡标题滚动条、页卡图片滚动条三:原始位置2
    private HeaderViewPager scrollableLayout;
    private LinearLayout rl_tab;
    private TextView tv_live, tv_video, tv_post, tv_article;
    private RelativeLayout rl, rl_2, rl_3;
    private ImageView iv_back, iv_share;
    /**
     * Its height becomes the header's top offset in onWindowFocusChanged, and its background view
     * and title text are driven by the scroll listener.
     */
    private android.view.View titleBar;
    private android.view.View titleBar_Bg;
    private TextView titleBar_title;


    private ViewPager viewpager;
    private TextView tv_follow, tv_username;
    CircleImageView circleicon;

    /**
     * Set from the profile response and flipped only after a successful follow or cancel response;
     * it selects which endpoint requestFollow calls and which label follows.
     */
    private boolean isFollow = false;

    /**
     * Share link cached by fillData; it stays null until the profile response has been handled,
     * and share passes it on as it is.
     */
    private String fxurl;

    /**
     * Avatar URL, nickname and introduction cached by fillData for the share dialog; title is also
     * shown in the title bar once the header is scrolled past 80 percent.
     */
    private String picurl;
    private String title;
    private String zhaiyao;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_zbk_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Tab label views are not looked up here, because which tab row and ids are used depends
        // on the identity value; fillData binds them later.
        circleicon = findViewById(R.id.circleicon);
        rl_tab = findViewById(R.id.rl_tab);
        iv_share = findViewById(R.id.iv_share);
        iv_back = findViewById(R.id.iv_back);

        viewpager = findViewById(R.id.viewpager);
        tv_follow = findViewById(R.id.tv_follow);
        tv_username = findViewById(R.id.tv_username);
        rl = findViewById(R.id.rl);
        rl_2 = findViewById(R.id.rl_2);
        rl_3 = findViewById(R.id.rl_3);

        scrollableLayout = findViewById(R.id.scrollableLayout);

        titleBar = findViewById(R.id.titleBar);
        titleBar_Bg = titleBar.findViewById(R.id.bg);
        titleBar_title = titleBar.findViewById(R.id.title);
        // Starts fully transparent with no text, so the title bar only appears once the scroll
        // listener raises the alpha.
        titleBar_Bg.setAlpha(0);
        titleBar_title.setText("");
    }


    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {

        mediaid = intent.getLongExtra("mediaid", 0);

        // Tabs and pages are built only when this request succeeds, so until then the pager has no
        // adapter.
        requestUserInfo();
    }

    @Override
    protected void setListener() {
        tv_follow.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_follow:

                // An empty stored user id counts as logged out: a toast is shown and no request is
                // sent.
                if (StringUtils.isEmpty(Preference.getUserid())) {

                    ToastTools.showToast(getApplicationContext(), "请先登录!");
                    return;
                }

                requestFollow();
                break;
            case R.id.iv_share:

                showShare();

                break;

            case R.id.iv_back:
                finish();

                break;
        }
    }

    /**
     * Builds the pages for the given tab count; fillData calls it only with 2, 3 or 4, and all
     * fragments share one Bundle holding mediaid.
     */
    private void setData(int size) {

        ArrayList<HeaderViewPagerFragment> fragmentList = new ArrayList<>();

        Bundle bundle = new Bundle();

        bundle.putLong("mediaid", mediaid);


        // Page order here must match the tab row and the page listener for the same count: 2 gives
        // video, live; 3 gives video, post, article; 4 gives video, live, post, article.
        switch (size) {
            case 2:

                MyVideoFragment fragment_1 = new MyVideoFragment();
                MyLiveFragment fragment_2 = new MyLiveFragment();

                fragment_1.setArguments(bundle);
                fragment_2.setArguments(bundle);

                fragmentList.add(fragment_1);
                fragmentList.add(fragment_2);

                break;

            case 3:


                MyVideoFragment fragment_1_v2 = new MyVideoFragment();
                MyPostFragment fragment_2_v2 = new MyPostFragment();
                MyArticleFragment fragment_3_v2 = new MyArticleFragment();

                fragment_1_v2.setArguments(bundle);
                fragment_2_v2.setArguments(bundle);
                fragment_3_v2.setArguments(bundle);


                fragmentList.add(fragment_1_v2);
                fragmentList.add(fragment_2_v2);
                fragmentList.add(fragment_3_v2);

                break;
            case 4:

                MyVideoFragment fragment_1v3 = new MyVideoFragment();
                MyLiveFragment fragment_2v3 = new MyLiveFragment();
                MyPostFragment fragment_3v3 = new MyPostFragment();
                MyArticleFragment fragment_4v3 = new MyArticleFragment();

                fragment_1v3.setArguments(bundle);
                fragment_2v3.setArguments(bundle);
                fragment_3v3.setArguments(bundle);
                fragment_4v3.setArguments(bundle);

                fragmentList.add(fragment_1v3);
                fragmentList.add(fragment_2v3);
                fragmentList.add(fragment_3v3);
                fragmentList.add(fragment_4v3);

                break;
        }

        ScrollPagerAdatper adatper = new ScrollPagerAdatper(getSupportFragmentManager(), fragmentList);
        // A limit equal to the page count keeps every page's fragment attached, so switching tabs
        // does not recreate them.
        viewpager.setOffscreenPageLimit(size);

        viewpager.setAdapter(adatper);
        // Points the header at the first page's scrollable content, matching the page selected
        // below.
        scrollableLayout.setCurrentScrollableContainer(fragmentList.get(0));

        //滚动监听
        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {

                // Fraction of the header scrolled, used directly as the background alpha. Example:
                // currentY 90 of maxY 100 gives 0.9 and percent 90, so the nickname and black
                // icons show; at currentY 40 the percent is 40, the title is cleared and the white
                // icons return.
                float precent = (float) currentY / maxY;

                titleBar_Bg.setAlpha(precent);
                String title = "";
                int percent = (int) (precent * 100);

                if (percent > 80) {
                    title = UserInfoDetailActivity.this.title;
                    iv_back.setImageResource(R.drawable.back_black_icon);
                    iv_share.setImageResource(R.drawable.share_black_icon);
                } else {
                    iv_back.setImageResource(R.drawable.back_white_icon);
                    iv_share.setImageResource(R.drawable.img_sharewhite);
                }

                titleBar_title.setText(title);
            }
        });

        viewpager.setCurrentItem(0);

        // The listener matches the tab count, since each one maps page indices onto the tab views
        // that fillData bound for that count.
        if (size == 2) {
            viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        } else if (size == 3) {
            viewpager.setOnPageChangeListener(new MyOnPageChangeListener2());
        } else if (size == 4) {
            viewpager.setOnPageChangeListener(new MyOnPageChangeListener3());
        }
    }

    /**
     * 网络请求用户详情
     */
    private void requestUserInfo() {

        MyHttpClient.getInstance().sendGet("http://api.appservice.example/user/info?userId=" + mediaid, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Decoded with the platform default charset before Gson parsing.
                String result = new String(bytes);
                UserBean bean = GsonUtil.GsonToBean(result, UserBean.class);
                // Only status 10001 fills the page; any other code shows the same failure toast as
                // a transport failure.
                if (10001 == bean.getStatuses_code()) {
                    fillData(bean);
                } else {
                    ToastTools.showToast(UserInfoDetailActivity.this, "获取用户信息失败！");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastTools.showToast(UserInfoDetailActivity.this, "获取用户信息失败！");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    /**
     * 填充数据
     *
     * @param bean
     */
    private void fillData(UserBean bean) {
        // The response can arrive after the activity is gone; stopping here avoids touching its
        // views and Glide loading into a destroyed activity.
        if (isDestroyed()) {
            return;
        }

        tv_username.setText(bean.getData().getNickname());
        Glide.with(UserInfoDetailActivity.this).load(bean.getData().getAvatar()).into(circleicon);

        fxurl = bean.getData().getShareUrl();
        picurl = bean.getData().getAvatar();
        title = bean.getData().getNickname();
        zhaiyao = bean.getData().getIntroduction();

        if (bean.getData().isAttention()) {//已关注
            tv_follow.setText("已关注");
            isFollow = true;
        } else {
            tv_follow.setText("关注");
            isFollow = false;
        }


        // Each branch shows one of three tab rows (rl, rl_3, rl_2), binds that row's labels, marks
        // the first label as selected and calls setData with the matching page count.
        int myidentity = (int) bean.getData().getIdentity();

        // identity 3: two tabs; identity 2 and 4: four tabs; others: three tabs
        switch (myidentity){
            case 3:

                rl.setVisibility(View.VISIBLE);
                tv_live = findViewById(R.id.tv_live);
                tv_video = findViewById(R.id.tv_video);

                toSetText(tv_video, tv_live);

                // Indices match setData(2): video is page 0 and live is page 1.
                tv_live.setOnClickListener(new MyOnClickListener(1));
                tv_video.setOnClickListener(new MyOnClickListener(0));
                setData(2);

                break;

            case 2:
            case 4:

                rl_3.setVisibility(View.VISIBLE);

                tv_video = findViewById(R.id.tv_video3);
                tv_live = findViewById(R.id.tv_live3);
                tv_post = findViewById(R.id.tv_post3);
                tv_article = findViewById(R.id.tv_article3);

                toSetText3(tv_video, tv_live, tv_post, tv_article);

                setData(4);

                break;
            default:

                rl_2.setVisibility(View.VISIBLE);

                tv_video = findViewById(R.id.tv_video2);
                tv_post = findViewById(R.id.tv_post);
                tv_article = findViewById(R.id.tv_article);

                toSetText2(tv_video, tv_post, tv_article);

                setData(3);

                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The title bar's height is only known after layout, so the top offset is applied here on
        // every focus change, keeping the collapsed header below the title bar.
        scrollableLayout.setTopOffset(titleBar.getHeight());
    }


    /**
     * 头标点击监听
     */
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * Page index fixed at construction; a tap jumps the pager to it.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;

        }

        @Override
        public void onClick(View arg0) {
            viewpager.setCurrentItem(index);


        }
    }

    /**
     * Marks v1 as the selected tab with the red underline and black text, and resets v2 to gray
     * with no background; toSetText2 and toSetText3 do the same for three and four labels, always
     * treating the first argument as selected.
     */
    private void toSetText(TextView v1, TextView v2) {
        v1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_red_line));
        v1.setTextColor(getResources().getColor(R.color.black));

        v2.setTextColor(0xff808080);
        v2.setBackgroundDrawable(null);
    }

    private void toSetText2(TextView v1, TextView v2, TextView v3) {
        v1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_red_line));
        v1.setTextColor(getResources().getColor(R.color.black));

        v2.setTextColor(0xff808080);
        v3.setTextColor(0xff808080);
        v2.setBackgroundDrawable(null);
        v3.setBackgroundDrawable(null);
    }

    private void toSetText3(TextView v1, TextView v2, TextView v3, TextView v4) {
        v1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_red_line));
        v1.setTextColor(getResources().getColor(R.color.black));

        v2.setTextColor(0xff808080);
        v3.setTextColor(0xff808080);
        v4.setTextColor(0xff808080);
        v2.setBackgroundDrawable(null);
        v3.setBackgroundDrawable(null);
        v4.setBackgroundDrawable(null);
    }


    /**
     * 头标滑动监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {


        }

        /**
         * Restyles the two labels of the identity 3 row so that the newly selected page's label is
         * the underlined one.
         */
        @Override
        public void onPageSelected(int arg0) {
            Animation animation = null;

            switch (arg0) {
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, 0, 0, 0);
                        tv_live.setTextColor(getResources().getColor(R.color.black_light_text));

                    }

                    tv_video.setTextColor(getResources().getColor(R.color.black));
                    toSetText(tv_video, tv_live);

                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, position_one, 0, 0);
                        tv_video.setTextColor(getResources().getColor(R.color.black_light_text));
                    }

                    tv_live.setTextColor(getResources().getColor(R.color.black));
                    toSetText(tv_live, tv_video);

                    break;
            }

            // Stored after the switch so the next selection can tell which page it came from.
            currIndex = arg0;
            animation.setFillAfter(true);//True:图片停在动画结束位置
            animation.setDuration(300);
        }


    }

    /**
     * layout2滑动监听
     */
    public class MyOnPageChangeListener2 implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {


        }

        /**
         * Page index to label: 0 video, 1 post, 2 article, as built by setData(3).
         */
        @Override
        public void onPageSelected(int arg0) {

            Animation animation = null;

            switch (arg0) {
                case 0:

                    if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, 0, 0, 0);

                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, 0, 0, 0);
                    }

                    toSetText2(tv_video, tv_post, tv_article);

                    break;
                case 1:

                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, position_one, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, position_one, 0, 0);
                    }

                    toSetText2(tv_post, tv_video, tv_article);

                    break;

                case 2:

                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, position_two, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, position_two, 0, 0);
                    }

                    toSetText2(tv_article, tv_post, tv_video);

                    break;
            }

            currIndex = arg0;
            animation.setFillAfter(true);//True:图片停在动画结束位置
            animation.setDuration(300);
        }


    }

    /**
     * layout3滑动监听
     */
    public class MyOnPageChangeListener3 implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {


        }

        /**
         * Page index to label: 0 video, 1 live, 2 post, 3 article, as built by setData(4); the
         * first argument of toSetText3 is the one underlined.
         */
        @Override
        public void onPageSelected(int arg0) {

            switch (arg0) {
                case 0:


                    toSetText3(tv_video, tv_live, tv_post, tv_article);

                    break;
                case 1:


                    toSetText3(tv_live, tv_video, tv_post, tv_article);

                    break;

                case 2:

                    toSetText3(tv_post, tv_video, tv_live, tv_article);
                    break;
                case 3:

                    toSetText3(tv_article, tv_video, tv_live, tv_post);
                    break;
            }

            currIndex = arg0;
        }


    }


    /**
     * Chooses the endpoint from isFollow. When not following, it posts to the follow URL and, on
     * status 10001, changes the label to followed and sets isFollow true; when following, the
     * cancel URL reverses both.
     */
    private void requestFollow() {
        // attentionId    要关注的id
        RequestParams requestParams = new RequestParams();
        requestParams.put("attentionId", mediaid);
        String url;
        if (isFollow) {
            url = "http://api.appservice.example/attention/cancel";
        } else {
            url = "http://api.appservice.example/attention";
        }
        // Shown before sending; onFinish hides it after either success or failure.
        showLoadingDialog(false);
        MyHttpClient.getInstance().sendPost(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                BaseBean baseBean = GsonUtil.GsonToBean(result, BaseBean.class);
                // Label and flag flip only on 10001, so a failed request leaves both unchanged.
                if (baseBean.getStatuses_code() == 10001) {
                    if (isFollow) {
                        tv_follow.setText("关注");
                        isFollow = false;
                    } else {
                        tv_follow.setText("已关注");
                        isFollow = true;
                    }
                } else {
                    ToastTools.showToast(UserInfoDetailActivity.this, "网络请求失败！");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastTools.showToast(UserInfoDetailActivity.this, "网络请求失败！");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog(false);
            }
        });
    }


    /**
     * 分享
     */
    public void showShare() {

        share(getSupportFragmentManager());
    }

    /**
     * Builds share arguments from the values cached by fillData, using a fixed image URL when no
     * avatar URL is set.
     */
    private void share(FragmentManager fragmentManager) {
        String url = fxurl;

        String iconurl;

        if (!TextUtils.isEmpty(picurl)) {
            iconurl = picurl;
        } else {
            iconurl = "http://img.appservice.example/2019-09-12/d3d33ed4-0b06-4031-8753-62660cef6493.jpg";
        }

        String title = this.title;
        String content = this.zhaiyao;

        String tag = "moment_share_dialog";
        // Any share dialog already attached under this tag is removed first, so an earlier one is
        // dropped before the new one is shown.
        Fragment prev = fragmentManager.findFragmentByTag(tag);
        if (prev != null) {
            fragmentManager.beginTransaction().remove(prev).commit();
        }

        // Passes the nickname, introduction, image and link to the dialog as arguments under these
        // four keys.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("image", iconurl);
        bundle.putString("url", url);

        ShareDialogFragment dialogFragment = new ShareDialogFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.show(fragmentManager, tag);
    }
}
