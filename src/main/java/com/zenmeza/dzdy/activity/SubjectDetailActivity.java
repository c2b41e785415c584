/*
 * Shows one topic's detail: initData requests oneLevelDetail with the zjid extra, and setData
 * fills the summary and cover, builds one to three pager pages (articles always, videos and live
 * items only when present) and relabels or hides the three tab labels to match. Tab clicks move
 * the ViewPager, and MyOnPageChangeListener moves the highlight onto the selected tab, with
 * currIndex remembering the previous page. Scrolling the HeaderViewPager fades in the title bar
 * and swaps between dark and light icons. The share button packs title, summary, cover and share
 * URL into a ShareDialogFragment.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.bean.SubDataBean;
import com.alvonix.bean.SubjectDetailsBean;
import com.alvonix.http.MyHttpClient;
import com.alvonix.widget.HeaderViewPager;
import com.alvonix.widget.ShareDialogFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.adapter.ScrollPagerAdatper;
import com.zenmeza.dzdy.fragment.HeaderViewPagerFragment;
import com.zenmeza.dzdy.fragment.SubjectLiveFragment;
import com.zenmeza.dzdy.fragment.SubjectNewsFragment;
import com.zenmeza.dzdy.fragment.SubjectVideoFragment;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.T;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class SubjectDetailActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewpager;
    private TextView tv_description,tv_live,tv_video,tv_article;
    /**
     * Optional video and live pages; each is created only when the response has items for it.
     */
    HeaderViewPagerFragment fragment2,fragment3;
    private HeaderViewPager scrollableLayout;
    private View titleBar;
    private TextView titleBar_title;
    private View titleBar_Bg;
    /**
     * Topic id from the launching intent; 0 when the extra is missing.
     */
    private long zjid;
    /**
     * main_title starts from the maintitle extra and is replaced by the response title; the scroll
     * listener and the share dialog both read it.
     */
    private String main_title,sc_share_url;
    private RelativeLayout rl_top;
    private ImageView iv_top_img,iv_back,iv_share;
    private String zhaiyao,title,icon,picurl,fxurl;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_subject_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_top = findViewById(R.id.rl_top);
        iv_share= findViewById(R.id.iv_share);
        iv_top_img = findViewById(R.id.iv_top_img);
        iv_back = findViewById(R.id.iv_back);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tv_description = findViewById(R.id.tv_description);
        tv_live = findViewById(R.id.tv_live);
        tv_video = findViewById(R.id.tv_video);
        tv_article = findViewById(R.id.tv_article);
        tv_live.setTextColor(getResources().getColor(R.color.black));
        // The article tab starts selected; toSetText gives its first argument the underline and
        // black text and greys the other two.
        toSetText(tv_article,tv_video,tv_live);
        // Each label maps to a fixed pager index, so when pages are missing, the labels for the
        // higher indexes are the ones hidden.
        tv_article.setOnClickListener(new MyOnClickListener(0));
        tv_video.setOnClickListener(new MyOnClickListener(1));
        tv_live.setOnClickListener(new MyOnClickListener(2));
         scrollableLayout = findViewById(R.id.scrollableLayout);

         titleBar = findViewById(R.id.titleBar);
        titleBar_Bg = titleBar.findViewById(R.id.bg);
        titleBar_title = ((TextView) titleBar.findViewById(R.id.title));
        // The title bar starts transparent and untitled; onScroll raises its alpha as the header
        // scrolls away.
        titleBar_Bg.setAlpha(0);
        titleBar_title.setText("");
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        zjid = intent.getLongExtra("zjid",0);
        main_title = intent.getStringExtra("maintitle");
        MyHttpClient.getInstance().sendGet("http://api.autonews.example/special/oneLevelDetail?id="+zjid, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog(true);
            }


            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                SubjectDetailsBean subjectDetailsBean = GsonUtil.GsonToBean(new String(bytes), SubjectDetailsBean.class);
                setData(subjectDetailsBean);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Failure only toasts and leaves the screen with its empty layout.
                ToastTools.showToast(SubjectDetailActivity.this,"获取专题失败！");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog(true);
            }
        });
    }


    private void setData(SubjectDetailsBean subjectDetailsBean){
        // The response can arrive after the activity is gone, and Glide refuses loads into a
        // destroyed activity, so nothing is updated then.
        if (isDestroyed()) {
            return;
        }
        if (subjectDetailsBean.getStatuses_code() == 10001){
            main_title = subjectDetailsBean.getData().getTitle();
            sc_share_url = subjectDetailsBean.getData().getShareUrl();
            zhaiyao = subjectDetailsBean.getData().getSummary();
            icon = subjectDetailsBean.getData().getCover();
            tv_description.setText(subjectDetailsBean.getData().getSummary());
            Glide.with(this).load(subjectDetailsBean.getData().getCover()).into(iv_top_img);
            // Pages in display order; the article page is always index 0, and the video and live
            // pages each take the next free index only when present.
            ArrayList<HeaderViewPagerFragment> f = new ArrayList<>();
            SubjectNewsFragment fragment = new SubjectNewsFragment();
            Bundle bundle = new Bundle();
            // The cast needs the bean's list to be an ArrayList at runtime, and its items must be
            // Parcelable to go into the bundle.
            bundle.putParcelableArrayList("newslist", (ArrayList<? extends Parcelable>) subjectDetailsBean.getData().getArticle());
            fragment.setArguments(bundle);
            f.add(fragment);
            List<SubDataBean> video = subjectDetailsBean.getData().getVideo();
            if (video!=null&&video.size()>0){
             fragment2 = new SubjectVideoFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putParcelableArrayList("videolist", (ArrayList<? extends Parcelable>) video);
                fragment2.setArguments(bundle2);
                f.add(fragment2);
            }

            List<SubDataBean> live = subjectDetailsBean.getData().getLive();
            if (live!=null&&live.size()>0){
                fragment3 = new SubjectLiveFragment();
                Bundle bundle3 = new Bundle();
                bundle3.putParcelableArrayList("livelist", (ArrayList<? extends Parcelable>) live);
                fragment3.setArguments(bundle3);
                f.add(fragment3);
            }

            ScrollPagerAdatper adatper = new ScrollPagerAdatper(getSupportFragmentManager(),f);
            // The header scroll is tied to the first page's scrollable content.
            scrollableLayout.setCurrentScrollableContainer(f.get(0));
            scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
                @Override
                public void onScroll(int currentY, int maxY) {
                    // Fraction of the header scrolled away; e.g. currentY 450 of maxY 500 gives
                    // 0.9, so alpha 0.9 and, since 90 exceeds 80, the title plus dark icons; 250
                    // of 500 gives 50 and the light icons.
                    float f = currentY * 1.0f / maxY;
                    titleBar_Bg.setAlpha(f);
                    if ((int) (f * 100)>80){
                        titleBar_title.setText(main_title);
                        iv_back.setImageResource(R.drawable.back_black_icon);
                        iv_share.setImageResource(R.drawable.share_black_icon);
                    }else {
                        titleBar_title.setText("");
                        iv_back.setImageResource(R.drawable.back_white_icon);
                        iv_share.setImageResource(R.drawable.img_sharewhite);
                    }

                }
            });
            // With only articles, both extra labels are hidden and the pager keeps its single
            // page.
            if (f.size()==1){
                tv_video.setVisibility(View.GONE);
                tv_live.setVisibility(View.GONE);
                viewpager.setOffscreenPageLimit(1);
            }
            if (f.size()==2){
                // Two pages with live items means video was empty, so page 1 is the live page and
                // the video label is relabelled for it; the live label, which points at index 2,
                // is hidden either way.
                if (live!=null&&live.size()>0){
                    tv_video.setText("直播");
                }
                tv_live.setVisibility(View.GONE);
                // The offscreen limit equals the page count, so every page stays created once
                // shown.
                viewpager.setOffscreenPageLimit(2);
            }
            if (f.size()==3){
                viewpager.setOffscreenPageLimit(3);
            }
            viewpager.setAdapter(adatper);
            viewpager.setCurrentItem(0);
            viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        }else {
            T.showMsgS(this,"获取数据失败！");
            finish();
        }
    }


    /**
     * Index of the previously selected page; onPageSelected reads it to choose the slide's start
     * offset and then overwrites it.
     */
    private int currIndex = 0;  //  当前页卡编号
    private  int position_one;
    private  int position_two ;
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int arg0) {
            Animation animation =null;
            // Each case picks a slide from the old tab's offset to the new one and passes the new
            // tab first to toSetText so it gets the highlight.
            switch (arg0) {
                case 0:
                    if(currIndex == 1) {
                        animation = new TranslateAnimation(position_one, 0, 0, 0);
                    } else if(currIndex == 2) {
                        animation = new TranslateAnimation(position_two, 0, 0, 0);
                    }
                    toSetText(tv_article,tv_video,tv_live);
                    break;
                case 1:
                    if(currIndex == 0) {
                        animation = new TranslateAnimation(0, position_one, 0, 0);
                    } else if(currIndex== 2) {
                        animation = new TranslateAnimation(position_two, position_one, 0, 0);
                    }
                    toSetText(tv_video,tv_article,tv_live);
                    break;
                case 2:
                    if(currIndex == 0) {
                        animation = new TranslateAnimation(0, position_two, 0, 0);
                    } else if(currIndex== 1) {
                        animation = new TranslateAnimation(position_one, position_two, 0, 0);
                    }
                    toSetText(tv_live,tv_article,tv_video);
                    break;
            }
            currIndex = arg0;
            animation.setFillAfter(true);
            animation.setDuration(300);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }
    public class MyOnClickListener implements View.OnClickListener {

        /**
         * Target page fixed at construction; setCurrentItem then fires onPageSelected, which moves
         * the highlight.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            viewpager.setCurrentItem(index);
        }
    };

    @Override
    protected void setListener() {
        iv_share.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_share) {
            showShare();
        } else if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The title bar's height is known only after layout, so it is applied as the header's top
        // offset whenever window focus changes.
        scrollableLayout.setTopOffset(titleBar.getHeight());
    }


    private void toSetText(TextView textView1,TextView textView2,TextView textView3){
        textView1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_red_line));
        textView1.setTextColor(getResources().getColor(R.color.black));
        // Unselected tabs get opaque grey text and lose the underline.
        textView2.setTextColor(0xff808080);
        textView3.setTextColor(0xff808080);
        textView2.setBackgroundDrawable(null);
        textView3.setBackgroundDrawable(null);
    }

    /**
     * 快捷分享
     */
    public void showShare() {
        share(getSupportFragmentManager());
    }

    private void share(FragmentManager fragmentManager) {
        // Values come from the last successful setData; before that only main_title from the
        // intent is set, and the image falls back to a fixed URL.
        String sc_share_url1 = sc_share_url;
        String imgUrl2 = (TextUtils.isEmpty(icon))?
                "http://img.autonews.example/2019-09-12/d3d33ed4-0b06-4031-8753-62660cef6493.jpg":icon;
        String title1 = main_title;
        String text1 = zhaiyao;
        // A dialog still registered under the tag is removed first, so a repeated tap does not
        // stack two share dialogs.
        Fragment f = fragmentManager.findFragmentByTag("moment_share_dialog");
        if (f != null) {
            fragmentManager.beginTransaction().remove(f).commit();
        }

        Bundle bundle = new Bundle();
        bundle.putString("title", title1);
        bundle.putString("content", text1);
        bundle.putString("image", imgUrl2);
        bundle.putString("url",  sc_share_url1);
        ShareDialogFragment screenshot = new ShareDialogFragment();
        screenshot.setArguments(bundle);
        screenshot.show(fragmentManager, "moment_share_dialog");
    }

}
