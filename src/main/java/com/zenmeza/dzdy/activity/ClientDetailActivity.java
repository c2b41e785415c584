/*
 * Shows one media account's profile page: a header with avatar and name above a three-tab pager of
 * live, video and article fragments, each built from the "mediaid" intent extra. Profile and share
 * fields start from intent extras. When the "flag" extra is "1", they are replaced by the reply of
 * HttpData.getUserInfo, fetched on a background thread. For a logged-in user (a non-empty "id" in
 * the "loginmsg" preferences), the follow state is fetched at start, and the follow button calls
 * HttpData.follow and sets its label from the reply. Scrolling the header fades in the title bar,
 * and changing pages restyles the tab labels and tells HeaderViewPager which fragment scrolls.
 */
package com.zenmeza.dzdy.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.alvonix.R;
import com.alvonix.widget.HeaderViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.adapter.ScrollPagerAdatper;
import com.zenmeza.dzdy.fragment.HeaderViewPagerFragment;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.fragment.TabDiscoveryFragment;
import com.zenmeza.dzdy.fragment.ZBKLiveFragment;
import com.zenmeza.dzdy.fragment.ZBKVideoFragment;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.view.CircleImageView;

import java.util.ArrayList;

public class ClientDetailActivity extends FragmentActivity implements View.OnClickListener {
    private HeaderViewPager scrollableLayout;
    private ViewPager viewpager;
    DisplayImageOptions  options;
    private int position_one;
    private int position_two;
    private TextView tv_live; // 直播
    private TextView tv_video; // 视频
    private TextView tv_article; // 文章
    private RelativeLayout rl_top; // 列表头
    /**
     * Index of the selected tab, 0 to 2. onPageSelected reads it as the previous tab before
     * storing the new one.
     */
    private int currIndex = 0;
    private ImageView iv_back; // 返回键
    private ImageView iv_share; // 分享键
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private TextView tv_follow; // 关注
    private String mediaid; // 自媒体ID
    CircleImageView circleicon;
    private TextView tv_username;
    private String username;
    private String title; // 分享title
    private String fxurl; // 分享链接
    private String picurl; // 分享图片
    private String zhaiyao; // 分享摘要
    SharedPreferences prefs;
    private String userid;

    private View titleBar;
    private View titleBar_Bg;
    private TextView titleBar_title;

    /**
     * Replaced in initView by the "flag" extra, which may be null.
     */
    private String flag = "0";
    /**
     * Created while the activity is being built on the main thread, so every runnable the worker
     * threads post to it runs on the UI thread, where the views can be touched.
     */
    private Handler handler = new Handler();
    /**
     * Same order as the pager pages, so a page index also selects the scrollable container in
     * onPageSelected.
     */
    private ArrayList<HeaderViewPagerFragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_detail);
        prefs = getSharedPreferences("loginmsg", Context.MODE_PRIVATE);
        // An empty id means not logged in. It decides whether the follow state is fetched here and
        // whether the follow button sends a request.
        userid = prefs.getString("id", "");

        // initView must run first: setData uses viewpager, scrollableLayout and mediaid, which
        // initView sets.
        initView();
        setData();
        if (!TextUtils.isEmpty(userid)) {
            isFollow();
        }

    }

    private void initView() {
        options = Options.getListOptions();
        mediaid = getIntent().getStringExtra("mediaid");
        flag = getIntent().getStringExtra("flag");
        // Written with the literal first, so a missing extra (null) just skips the request. Its
        // reply is posted to the main thread, so it is applied only after onCreate has returned
        // and the views below are bound.
        if("1".equals(flag)){        	
        	requestUserInfo();
        }
        circleicon = (CircleImageView) findViewById(R.id.circleicon);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tv_follow = (TextView) findViewById(R.id.tv_follow); // 关注
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_live = (TextView) findViewById(R.id.tv_live);
        tv_video = (TextView) findViewById(R.id.tv_video);
        tv_article = (TextView) findViewById(R.id.tv_article);
        tv_live.setTextColor(getResources().getColor(R.color.black));
        // Tab 0 (live) starts out styled as selected, matching the pager's first page.
        toSetText(tv_live, tv_video, tv_article);
        tv_live.setOnClickListener(new MyOnClickListener(0));
        tv_video.setOnClickListener(new MyOnClickListener(1));
        tv_article.setOnClickListener(new MyOnClickListener(2));
        tv_follow.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        // The same extra is kept in username, which the scrolled title bar shows later.
        tv_username.setText(getIntent().getStringExtra("username"));
        username = getIntent().getStringExtra("username");
        imageLoader.displayImage(getIntent().getStringExtra("logo"), circleicon, options);
        try {
            fxurl = getIntent().getStringExtra("fxurl");
            // The logo extra serves both as the avatar and as the share image.
            picurl = getIntent().getStringExtra("logo");
            title = getIntent().getStringExtra("title");
            zhaiyao = getIntent().getStringExtra("zhaiyao");
        } catch (Exception e) {
        }

        scrollableLayout = (HeaderViewPager) findViewById(R.id.scrollableLayout);
        titleBar = findViewById(R.id.titleBar);
        titleBar_Bg = titleBar.findViewById(R.id.bg);
        titleBar_title = (TextView) titleBar.findViewById(R.id.title);
        // The title bar starts fully transparent with no title; onScroll fades it in.
        titleBar_Bg.setAlpha(0);
        titleBar_title.setText("");

    }
    
    private void requestUserInfo(){
    	 new Thread(new Runnable() {

             @Override
             public void run() { 
            	 final String response=HttpData.getUserInfo(mediaid);
            	 handler.post(new Runnable(){
            		@Override
            		public void run() {
            			
            			// The nickname becomes both the shown name and the share title, and "sign"
            			// becomes the share summary. username is left as the intent extra, so the
            			// scrolled title bar keeps showing that value.
            			title=JSONUtil.resolveJson(response, "nick_name");
            			fxurl=JSONUtil.resolveJson(response, "fxurl");
            			zhaiyao=JSONUtil.resolveJson(response, "sign");
            			
            			tv_username.setText(title);            
            			// The avatar is reloaded from the reply's "headpic". picurl is not
            			// changed, so sharing still uses the logo extra.
            			imageLoader.displayImage(JSONUtil.resolveJson(response, "headpic"), circleicon, options); 
            		}            		 
            	 });
             }
    	 
    }).start();
    }

    private void setData() {
        ArrayList<HeaderViewPagerFragment> list = new ArrayList<HeaderViewPagerFragment>();
        fragments = list;

        // Each fragment gets the same media id, so all three tabs load content for this one
        // account.
        ZBKLiveFragment zBKLiveFragment = new ZBKLiveFragment(mediaid);
        ZBKVideoFragment zBKVideoFragment = new ZBKVideoFragment(mediaid);
        TabDiscoveryFragment tabDiscoveryFragment = new TabDiscoveryFragment(mediaid);

        list.add(zBKLiveFragment);
        list.add(zBKVideoFragment);
        list.add(tabDiscoveryFragment);

        ScrollPagerAdatper adapter = new ScrollPagerAdatper(getSupportFragmentManager(), list);
        // A limit of 3 is more than the two neighbours any page can have, so all three fragments
        // stay alive while switching tabs.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(adapter);
        // The live tab is the initial scroll target, to match setCurrentItem(0) below.
        scrollableLayout.setCurrentScrollableContainer(list.get(0));
        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Scroll progress from 0 to 1. Example: currentY 90 with maxY 100 gives f 0.9, so
                // the background alpha is 0.9 and alpha is 90. Since 90 > 80, the title shows
                // username and the dark icons are used. At 80 or below, the title is emptied and
                // the white icons return.
                float f = currentY * 1.0f / maxY;
                titleBar_Bg.setAlpha(f);
                int alpha = (int) (f * 100);
                String titleName = "";
                if (alpha > 80) {
                    titleName = username;
                    iv_back.setImageResource(R.drawable.back_black_icon);
                    iv_share.setImageResource(R.drawable.share_black_icon);
                } else {
                    iv_back.setImageResource(R.drawable.back_white_icon);
                    iv_share.setImageResource(R.drawable.img_sharewhite);
                }
                titleBar_title.setText(titleName);
            }
        });
        viewpager.setCurrentItem(0);
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change and re-applies the title bar height as the header's top
        // offset. The height is only known once the window has been laid out, which is not yet the
        // case in onCreate.
        scrollableLayout.setTopOffset(titleBar.getHeight());
    }

    /**
     * The first argument is styled as the selected tab, with a red underline and black text. The
     * other two get grey text (opaque 0xFF808080) and no background.
     */
    private void toSetText(TextView tv_1, TextView tv_2, TextView tv_3) {
        tv_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_red_line));
        tv_1.setTextColor(getResources().getColor(R.color.black));
        tv_2.setTextColor(0xFF808080);
        tv_3.setTextColor(0xFF808080);
        tv_2.setBackgroundDrawable(null);
        tv_3.setBackgroundDrawable(null);
    }

    // 判断是否关注了
    private void isFollow() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String response = HttpData.isFollow(userid, mediaid);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Status "10000" is read as not followed. Any other status code shows the
                        // followed label.
                        if (JSONUtil.resolveJson(response, "statuses_code").equals("10000")) {
                            tv_follow.setText("关注");
                        } else {
                            tv_follow.setText("已关注");
                        }
                    }
                });
            }
        }).start();
    }

    private void requestFollow() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String response = HttpData.follow(userid, mediaid);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only status 10001 counts as a reply. result_code "1" means now followed
                        // and "0" means now unfollowed, and each shows the server's "msg" text.
                        // Any other result_code changes nothing, and any other status code shows
                        // the failure toast.
                        if (JSONUtil.resolveJson(response, "statuses_code").equals("10001")) {
                            if (JSONUtil.resolveJson(response, "result_code").equals("1")) {
                                tv_follow.setText("已关注");
                                ToastTools.showToast(getApplicationContext(), JSONUtil.resolveJson(response, "msg"));
                            } else if (JSONUtil.resolveJson(response, "result_code").equals("0")) {
                                tv_follow.setText("关注");
                                ToastTools.showToast(getApplicationContext(), JSONUtil.resolveJson(response, "msg"));
                            }
                        } else {
                            ToastTools.showToast(getApplicationContext(), "请求失败!");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Holds the tab index for one label. A click only changes the pager page, and the styling
     * follows from onPageSelected.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            viewpager.setCurrentItem(index);
        }
    };

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            Animation animation = null;
            // Picks a horizontal translation from the previous tab's offset to the new tab's
            // offset, then restyles the labels with the new tab passed first.
            switch (arg0) {
            case 0:
                if (currIndex == 1) {
                    animation = new TranslateAnimation(position_one, 0, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(position_two, 0, 0, 0);
                }
                toSetText(tv_live, tv_video, tv_article);
                break;
            case 1:
                if (currIndex == 0) {
                    animation = new TranslateAnimation(0, position_one, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(position_two, position_one, 0, 0);
                }
                toSetText(tv_video, tv_live, tv_article);
                break;
            case 2:
                if (currIndex == 0) {
                    animation = new TranslateAnimation(0, position_two, 0, 0);
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(position_one, position_two, 0, 0);
                }
                toSetText(tv_article, tv_live, tv_video);
                break;
            }
            currIndex = arg0;
            // Tells the header layout which fragment's scrolling it should follow for the new
            // page.
            scrollableLayout.setCurrentScrollableContainer(fragments.get(arg0));
            animation.setFillAfter(true);
            animation.setDuration(300);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back: // 返回键
            finish();
            break;

        case R.id.tv_follow: // 关注
            // Without a logged-in id, the user is asked to log in and no request is sent.
            if (TextUtils.isEmpty(userid)) {
                ToastTools.showToast(getApplicationContext(), "请先登录!");
            } else {
                requestFollow();
            }
            break;

        case R.id.iv_share: // 分享
            showShare();
            break;

        default:
            break;
        }
    }

    /**
     * Builds a ShareSDK one-key share in dialog mode. fxurl is used as the title link, the shared
     * link and the site link, and title and zhaiyao are the title and summary text.
     */
    public void showShare() {
        OnekeyShare oks = new OnekeyShare();
        String url = fxurl;
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(zhaiyao);
        // With no logo extra, a fixed default image URL is used instead.
        if (!TextUtils.isEmpty(picurl)) {
            oks.setImageUrl(picurl);
        } else {
            oks.setImageUrl("http://share.example/images/logo250.png");
        }
        oks.setUrl(url);
        oks.setComment("分享");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(url);
        oks.setVenueName(getString(R.string.app_name));
        oks.show(this);
    }

}
