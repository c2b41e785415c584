/*
 * Shows a person's media in three swipeable pages (live, video, article), each a fragment given
 * the same mediaid from the launching intent. Tapping a tab label moves the ViewPager.
 * MyOnPageChangeListener then restyles the labels through toSetText, records the page in flag and
 * currIndex, and shows the edit icon only on the article page. onClick reads flag to choose which
 * editor activity the edit icon opens, so flag must stay in step with the selected page.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alvonix.R;
import com.zenmeza.dzdy.adapter.ChatAdatper;
import com.zenmeza.dzdy.fragment.MyLiveFragment;
import com.zenmeza.dzdy.fragment.MyPostFragment;
import com.zenmeza.dzdy.fragment.MyVideoFragment;

import java.util.ArrayList;

public class PersonDetailActivity extends FragmentActivity implements View.OnClickListener{
	private TextView tv_live, tv_video, tv_article;
	private ViewPager viewpager;
	private int currIndex = 0;
	private int position_one, position_two;
	private ImageView iv_back,iv_edit;
	private int flag = 0;// 当前页签 0:直播 1:视频 2:文章
	private long mediaid = 0;
	
	private String title ;
	private String picurl ;
	private String zhaiyao ;// 文章摘要
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_detail);
		initView();
		setData();
	}

	private void initView(){
		// Falls back to the field's initial 0 when the intent has no "mediaid" extra.
		mediaid = getIntent().getLongExtra("mediaid", mediaid);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_edit = (ImageView) findViewById(R.id.iv_edit);
		viewpager = (ViewPager)findViewById(R.id.viewpager);
		tv_live = (TextView)findViewById(R.id.tv_live);
		tv_video = (TextView)findViewById(R.id.tv_video);
		tv_article = (TextView)findViewById(R.id.tv_article);
		// Starts with the live tab styled as selected, matching setCurrentItem(0) in setData.
		tv_live.setTextColor(getResources().getColor(R.color.black));
		toSetText(tv_live, tv_video, tv_article);
		tv_live.setOnClickListener(new MyOnClickListener(0));
		tv_video.setOnClickListener(new MyOnClickListener(1));
		tv_article.setOnClickListener(new MyOnClickListener(2));
		iv_back.setOnClickListener(this);
		iv_edit.setOnClickListener(this);
		// Hidden at start because the first page is live; onPageSelected shows it only for the
		// article page.
		iv_edit.setVisibility(View.GONE);

	}
	
	private void setData(){
		
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		// One Bundle is shared by all three fragments, so each reads the same mediaid argument.
		Bundle bundle = new Bundle();
		bundle.putLong("mediaid", mediaid);
		
		MyLiveFragment myLiveFragment = new MyLiveFragment();
		MyVideoFragment myVideoFragment = new MyVideoFragment();
		MyPostFragment myPostFragment = new MyPostFragment();
		
		myLiveFragment.setArguments(bundle);
		myVideoFragment.setArguments(bundle);
		myPostFragment.setArguments(bundle);
		
		fragmentList.add(myLiveFragment);
		fragmentList.add(myVideoFragment);
		// This order fixes the page indices as 0 live, 1 video and 2 article, matching the tab
		// listeners and the values of flag.
		fragmentList.add(myPostFragment);
		
		ChatAdatper adapter = new ChatAdatper(getSupportFragmentManager(), fragmentList);
		// With three pages, a limit of 3 keeps every fragment alive, so switching tabs does not
		// recreate them.
		viewpager.setOffscreenPageLimit(3);
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(0);
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		
	}
    /**
     * Binds a tab label to a fixed page index; the page change listener, not this click, does the
     * restyling.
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
    }
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int arg0) {
            Animation animation = null;
            // Builds a horizontal translation between the tab offsets 0, position_one and
            // position_two, chosen by the page held in currIndex. For example, moving from page 0
            // to page 2 slides from 0 to position_two.
            switch (arg0) {
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, 0, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, 0, 0, 0);
                    }
                    toSetText(tv_live, tv_video, tv_article);
                    flag = 0;
                    iv_edit.setVisibility(View.GONE);
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, position_one, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, position_one, 0, 0);
                    }
                    toSetText(tv_video, tv_live, tv_article);
                    flag = 1;
                    iv_edit.setVisibility(View.GONE);
                    break;
                case 2:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, position_two, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, position_two, 0, 0);
                    }
                    toSetText(tv_article, tv_live, tv_video);
                    flag = 2;
                    iv_edit.setVisibility(View.VISIBLE);
                    break;
            }
            // Saved after the switch so that the next selection knows which page it left.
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

    /**
     * The first label is styled as selected, with the red underline and black text; the other two
     * turn grey with no background. For example, page 1 passes tv_video first.
     */
    private void toSetText(TextView tv1, TextView tv2, TextView tv3) {
    	Drawable drawable = getResources().getDrawable(R.drawable.bottom_red_line);
        tv1.setBackgroundDrawable(drawable);
        tv1.setTextColor(getResources().getColor(R.color.black));
        tv2.setTextColor(0xFF808080);
        tv3.setTextColor(0xFF808080);
        tv2.setBackgroundDrawable(null);
        tv3.setBackgroundDrawable(null);

    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {
			finish();
		} else if (id == R.id.iv_edit) {
			// flag 1 opens the video editor and flag 2 the post writer; when flag is 0 the tap
			// does nothing.
			if(flag == 1){
				Intent intent = new Intent(this,ReleaseVideoActivity.class);
				startActivity(intent);
			}else if(flag == 2){
				Intent intent = new Intent(this,WritePosttActivity.class);
				startActivity(intent);
			}
		}
	}
}
