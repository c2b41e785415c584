/*
 * Shows a media account's detail page: a collapsible header with avatar and name sits above a
 * two-page ViewPager, and the page set is chosen by the "flag" intent extra, with follow and share
 * actions alongside. onCreate reads the stored login id, builds the views from intent extras, then
 * builds the pages, and asks for follow status only when a login id exists. Network calls run on
 * plain threads and post their results through a main-thread Handler, so the views and the title,
 * fxurl and zhaiyao fields used for sharing change only on the UI thread.
 */
package com.zenmeza.dzdy.activity;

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
import com.zenmeza.dzdy.fragment.MyArticleFragment;
import com.zenmeza.dzdy.fragment.TabDiscoveryFragment;
import com.zenmeza.dzdy.fragment.ZBKLiveFragment;
import com.zenmeza.dzdy.fragment.ZBKVideoFragment;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.view.CircleImageView;

import java.util.ArrayList;

public class ZBKDetailActivity extends FragmentActivity implements View.OnClickListener{

	DisplayImageOptions options;
	
	private ViewPager viewpager;
	
	/**
	 * Page index last selected; onPageSelected reads it before overwriting it, to know which tab
	 * was left.
	 */
	private int currIndex = 0; // 当前页卡编号
	private HeaderViewPager scrollableLayout;
	private View titleBar,titleBar_Bg;
	private TextView titleBar_title,tv_username,tv_follow;
	private ImageView iv_back,iv_share;
	private String username;
	private RelativeLayout rl_top;
	private TextView  tv_live,tv_video,tv_article;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	CircleImageView circleicon;
	
	private String title;
	private String fxurl;
	private String zhaiyao;
	private String picurl;
	private String flag="";
	private String userid;
	
	private int position_one;
	private int position_two;
	
	private String mediaid;
	private ArrayList<HeaderViewPagerFragment> fragmentList;
	/**
	 * Created in a field initializer while the activity is built on the main thread, so its
	 * Runnables run there; the background threads below post their UI updates through it.
	 */
	private Handler handler=new Handler();
	SharedPreferences prefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zbk_detail);
		
		// The login id defaults to an empty string, which onCreate and the follow click both treat
		// as not logged in.
		prefs=getSharedPreferences("loginmsg", 0);
		userid=prefs.getString("id", "");
		
		// initView must run first: setData reads flag, mediaid and the tab and pager views that it
		// assigns.
		initView();
		setData();
		if(!TextUtils.isEmpty(userid)){
			isFollow();
		}
	}

	private void initView() {
		options=Options.getListOptions();
		flag=getIntent().getStringExtra("flag");
		mediaid=getIntent().getStringExtra("mediaid");
		
		circleicon=(CircleImageView) findViewById(R.id.circleicon);
		rl_top=(RelativeLayout) findViewById(R.id.rl_top);
		iv_share=(ImageView) findViewById(R.id.iv_share);
		iv_back=(ImageView) findViewById(R.id.iv_back);
		viewpager=(ViewPager) findViewById(R.id.viewpager);
		tv_follow=(TextView) findViewById(R.id.tv_follow);
		tv_username=(TextView) findViewById(R.id.tv_username);
		tv_live=(TextView) findViewById(R.id.tv_live);
		tv_video=(TextView) findViewById(R.id.tv_video);
		tv_article=(TextView) findViewById(R.id.tv_article);
		
		tv_live.setTextColor(getResources().getColor(R.color.black));
		// Marks tv_video, the tab for page 0, as selected and resets tv_live and tv_article to the
		// unselected style.
		toSetText(tv_video, tv_live, tv_article);
		
		// tv_video opens page 0 and tv_live page 1, matching the order in which setData fills
		// fragmentList.
		tv_live.setOnClickListener(new MyOnClickListener(1));
		tv_video.setOnClickListener(new MyOnClickListener(0));
		tv_article.setOnClickListener(new MyOnClickListener(2));
		tv_follow.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		
		tv_username.setText(getIntent().getStringExtra("username"));
		username=getIntent().getStringExtra("username");
		imageLoader.displayImage(getIntent().getStringExtra("logo"), circleicon, options);
		// Seeds the share fields from the intent; for flag "1" or "2", requestUserInfo later
		// overwrites title, fxurl and zhaiyao but not picurl.
		try {
			fxurl=getIntent().getStringExtra("fxurl");
			picurl=getIntent().getStringExtra("logo");
			title=getIntent().getStringExtra("title");
			zhaiyao=getIntent().getStringExtra("zhaiyao");
		} catch (Exception e) {
		}
		
		scrollableLayout = (HeaderViewPager) findViewById(R.id.scrollableLayout);
		titleBar = findViewById(R.id.titleBar);
		titleBar_Bg = titleBar.findViewById(R.id.bg);
		titleBar_title = (TextView) titleBar.findViewById(R.id.title);
		// The title bar starts fully transparent with no text; the scroll listener in setData
		// fades it in.
		titleBar_Bg.setAlpha(0);
		titleBar_title.setText("");
	}
	
	private void setData(){
		fragmentList = new ArrayList<HeaderViewPagerFragment>();//直播  视频  文章
		
		ZBKVideoFragment zbkvideofragment=new ZBKVideoFragment(mediaid);
		
		// Calling equals on the literal keeps a missing flag from throwing. "1" gives posts then
		// videos, "2" gives articles then videos, and any other value, null included, gives videos
		// then live.
		if("1".equals(flag)){
			tv_video.setText("帖子");
			tv_live.setText("视频");
			
			TabDiscoveryFragment fragment=new TabDiscoveryFragment(mediaid);
			fragmentList.add(fragment);
			fragmentList.add(zbkvideofragment);
			
			requestUserInfo();
		}else if("2".equals(flag)){
			tv_video.setText("文章");
			tv_live.setText("视频");
			
			MyArticleFragment articleFragment=new MyArticleFragment(mediaid);
			fragmentList.add(articleFragment);
			fragmentList.add(zbkvideofragment);
			
			requestUserInfo();
		}else{
			ZBKLiveFragment zbkfragment=new ZBKLiveFragment(mediaid);
			fragmentList.add(zbkvideofragment);
			fragmentList.add(zbkfragment);
		}
		
		ScrollPagerAdatper adapter=new ScrollPagerAdatper(getSupportFragmentManager(),fragmentList);
		// A limit of 2 keeps both pages alive, so switching the header's scroll container never
		// points at a destroyed fragment.
		viewpager.setOffscreenPageLimit(2);
		viewpager.setAdapter(adapter);
		// The header needs the first page's scroll container before any scrolling; onPageSelected
		// replaces it on each page change.
		scrollableLayout.setCurrentScrollableContainer(fragmentList.get(0));
        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Ratio of header scroll to its maximum. With currentY 90 and maxY 100, f is 0.9
                // and alpha is 90, which is above 80, so the title and dark icons appear; at
                // exactly 80 the white icons stay.
                float f = (float)currentY / maxY;
                titleBar_Bg.setAlpha(f);
                String titleStr = "";
                int alpha = (int) (f * 100);
                if (alpha > 80) {
                	// Uses the username intent extra, not the nick_name that requestUserInfo later
                	// fetches.
                	titleStr = username;
                	iv_back.setImageResource(R.drawable.back_black_icon);
                	iv_share.setImageResource(R.drawable.share_black_icon);
                } else {
                    iv_back.setImageResource(R.drawable.back_white_icon);
                    iv_share.setImageResource(R.drawable.img_sharewhite);
                }
                titleBar_title.setText(titleStr);
            }
        });
		
        viewpager.setCurrentItem(0);
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	/**
     * 获取主页 数据
     */
    private void requestUserInfo() {
        // HttpData.getUserInfo blocks, so it runs on a new thread; parsing and view updates happen
        // in the Runnable posted to the main-thread handler.
        new Thread(new Runnable(){
        	@Override
        	public void run() {
        		final String response=HttpData.getUserInfo(mediaid);
        		handler.post(new Runnable(){
        			@Override
        			public void run() {
        				title = JSONUtil.resolveJson(response, "nick_name");
        				fxurl= JSONUtil.resolveJson(response, "fxurl");
        				zhaiyao=JSONUtil.resolveJson(response, "sign");
        				tv_username.setText(title);
        				imageLoader.displayImage(JSONUtil.resolveJson(response, "headpic"), circleicon, options);
        				
        			}
        		});
        	}
        }).start();
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// A view's height is 0 until layout, so the title bar's height is passed as the top offset
		// once the window has focus, and again on each later focus change.
		scrollableLayout.setTopOffset(titleBar.getHeight());
	}
	
	
	/* 头标点击监听 */
	public class MyOnClickListener implements View.OnClickListener {
		
		private int index = 0;
		/**
		 * index is the ViewPager page this tab opens.
		 */
		public MyOnClickListener(int position) {
			index = position;
		}
		
		@Override
		public void onClick(View v) {
			viewpager.setCurrentItem(index);
		}
	};
	
	/**
	 * ViewPager切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			// Points the header at the newly shown fragment so that vertical scrolling follows the
			// visible list.
			scrollableLayout.setCurrentScrollableContainer(fragmentList.get(arg0));
			switch (arg0) {
			case 0:
				// The animation is built and the old tab's colour changed only when arriving from
				// the other page.
				if(currIndex == 1){
					animation = new TranslateAnimation(position_one, 0, 0, 0);
					tv_live.setTextColor(getResources().getColor(R.color.black_light_text));
				}
				tv_video.setTextColor(getResources().getColor(R.color.black));
				toSetText(tv_video, tv_live, tv_article);
				break;
			case 1:
				if(currIndex == 0){
					animation = new TranslateAnimation(0, position_one, 0, 0);
					tv_video.setTextColor(getResources().getColor(R.color.black_light_text));
				}
				tv_live.setTextColor(getResources().getColor(R.color.black));
				toSetText(tv_live, tv_video, tv_article);
				break;
			default:
				break;
			}
			// Stored after the switch so that the next call can compare against this page.
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {}
	}
	
	/**
	 * res gets the red underline and black text; the other two get one fixed grey colour and no
	 * background.
	 */
	private void toSetText(TextView res,TextView tv1,TextView tv2){
		res.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_red_line));
		res.setTextColor(getResources().getColor(R.color.black));
		tv1.setTextColor(-8355712);
		tv2.setTextColor(-8355712);
		tv1.setBackgroundDrawable(null);
		tv2.setBackgroundDrawable(null);
	}
	/**
	 * 是否关注
	 */
	private void isFollow(){
		new Thread(new Runnable(){
			@Override
			public void run() {
				// Blocking call made off the main thread. A statuses_code of "10000" shows the
				// follow label, and any other value shows the followed label.
				final String response=HttpData.isFollow(userid, mediaid);
				handler.post(new Runnable(){
					@Override
					public void run() {
						String statuses_code = JSONUtil.resolveJson(response, "statuses_code");
						if(statuses_code.equals("10000"))
							tv_follow.setText("关注");
						else
							tv_follow.setText("已关注");
					}
				});
			}
		}).start();
	}
	/**
	 * 关注请求
	 */
	private void requestFollow(){
		new Thread(new Runnable(){
			@Override
			public void run() {
				// Only statuses_code "10001" counts as success. Then result_code "1" shows the
				// followed label and "0" the follow label, each with the server's msg as a toast;
				// any other result_code changes nothing, and any other status shows a failure
				// toast.
				final String response=HttpData.follow(userid, mediaid);
				handler.post(new Runnable(){
					@Override
					public void run() {
						String statuses_code = JSONUtil.resolveJson(response, "statuses_code");
						if(statuses_code.equals("10001")){
							String result_code = JSONUtil.resolveJson(response, "result_code");
							if(result_code.equals("1")){
								tv_follow.setText("已关注");
								ToastTools.showToast(getApplicationContext(), JSONUtil.resolveJson(response, "msg"));
							}else if(result_code.equals("0")){
								tv_follow.setText("关注");
								ToastTools.showToast(getApplicationContext(), JSONUtil.resolveJson(response, "msg"));
							}
						}else{
							ToastTools.showToast(getApplicationContext(), "请求失败!");
						}
					}
				});
			}
		}).start();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_follow:
			// Without a stored login id, no request is sent and the user is asked to log in.
			if(TextUtils.isEmpty(userid))
				ToastTools.showToast(getApplicationContext(), "请先登录!");
			else
				requestFollow();
			break;
		case R.id.iv_share:
			showShare();
			break;

		default:
			break;
		}
	}
	public void showShare() { 
		OnekeyShare oks = new OnekeyShare();  
		// fxurl, from the intent or replaced by requestUserInfo, serves as the title link, the
		// content link and the site link.
		String url=fxurl;
		oks.setTheme(OnekeyShareTheme.CLASSIC);  
		// 以对话框样式显示分享菜单
		oks.setDialogMode();  
		oks.disableSSOWhenAuthorize();
		// title 标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText(zhaiyao);
		// imageUrl是图片的网络路径，没有时使用默认图标
		oks.setImageUrl(TextUtils.isEmpty(picurl)?"http://cdn.example/images/logo250.png":picurl);
		oks.setUrl(url);
		// comment是我对这条分享的评论
		oks.setComment("分享");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);
		// venueName是分享社区名称
		oks.setVenueName(getString(R.string.app_name));
		// 启动分享
		oks.show(this);
	}
}
