/*
 * Shows a topic page. It reads a topic id and title from the launching intent and fetches the
 * topic's details on a worker thread. The response fills a ListView header with the lead image and
 * text, the list body with article items, and a footer with two grids of live and interview
 * videos. The worker parses the HTTP text with Gson and passes the result through a Handler, so
 * all view updates and the stored share fields are set on the main thread. Clicks on list rows and
 * grid cells open detail activities with the chosen item's fields as intent extras.
 */
package com.zenmeza.dzdy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alvonix.R;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.bean.SubjectBean2;
import com.zenmeza.dzdy.bean.SubjectBean2.InterviewVideo;
import com.zenmeza.dzdy.bean.SubjectBean2.LiveVideo;
import com.zenmeza.dzdy.bean.SubData;
import com.zenmeza.dzdy.fragment.adapter.SubjectInfoAdapter;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.view.CircleImageView;
import com.zenmeza.dzdy.view.MyGrideView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener only for the header's title row, whose handler has no cases.
 */
public class SubjectActivity extends Activity implements OnClickListener {

	/**
	 * Topic id taken from the "zjid" extra and passed unchanged to HttpData.getSpecialDetail.
	 */
	String zjid;

	/**
	 * Article items behind the list adapter, replaced on each successful response; the list click
	 * listener reads it with a one-row offset for the header.
	 */
	List<SubData> commonList = new ArrayList<SubData>();
	private ListView mListView;
	Gson gson = new Gson();
	
	private SubjectInfoAdapter recommandAdapter;
	
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	String sc_share_url;
	private String icon;
	String title;
	String main_title;
	private String zhaiyao;
	
	String img_top;
	String video_url;
	
	String ztjieshao;
	String sc_pic;

	ImageView  iv_back;
	DisplayImageOptions options;
	ImageView  iv_top_img,  iv_share,  iv_play_icon;
	TextView tv_description, tv_type, tv_news_title, tv_info;
	Context context;
	
	private RelativeLayout rl_title;
	private MyGrideView gridview;
	private MyGrideView gridview2;
	private List<LiveVideo> liveVideoList;
	private List<InterviewVideo> interviewList;
	
	private boolean flag = false;
	
	private TextView tv_1;
	private TextView tv_2;
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject2);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		options = Options.getListOptions();
		context = this;
		tv_info = (TextView) findViewById(R.id.tv_info);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		
		
		Intent intent = getIntent();
		// The extras "zjid" and "maintitle" are read once here; main_title is shown in tv_info and
		// used as the share title.
		zjid = intent.getStringExtra("zjid");
		main_title = intent.getStringExtra("maintitle");
		mListView = (ListView) findViewById(R.id.xListView);
		
		View view = View.inflate(this, R.layout.view_header_subject,
				null);
		rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
		rl_title.setOnClickListener(this);
		iv_top_img = (ImageView) view.findViewById(R.id.img_top);
		
		
		tv_description = (TextView) view.findViewById(R.id.tv_description);
		tv_type = (TextView) view.findViewById(R.id.tv_type);
		tv_news_title = (TextView) view.findViewById(R.id.tv_news_title);
		iv_play_icon = (ImageView) view.findViewById(R.id.iv_play_icon);
		
		// Header and footer are attached before any adapter is set, because the adapter is only
		// set later when the response arrives; the header takes list position 0.
		mListView.addHeaderView(view);

		View footerView = View.inflate(this, R.layout.view_footer_subject, null);
        gridview = (MyGrideView) footerView.findViewById(R.id.gridview);
        gridview2 = (MyGrideView) footerView.findViewById(R.id.gridview2);
        
        tv_1 = (TextView) footerView.findViewById(R.id.tv_1);
        tv_2 = (TextView) footerView.findViewById(R.id.tv_2);
        
        mListView.addFooterView(footerView);
        // The result is handled only after onCreate returns, since it arrives as a message queued
        // to the main thread, so the listeners below are in place by then.
        requestSubject();

		clickItem();
		
		iv_share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		
		iv_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		gridview.setOnItemClickListener(new GridClick());
		gridview2.setOnItemClickListener(new GridClick2());
	}
	
	private void showShare() {
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
        // The share URL, text and icon come from the last handled 200 message; before one arrives
        // they are still unset.
        String url = sc_share_url;
       
        oks.setTitle(main_title);
        oks.setTitleUrl(url);
        oks.setText(zhaiyao);
        oks.setUrl(url);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(url);
        
        // Falls back to a fixed logo URL when the response gave no picture or an empty one.
        oks.setImageUrl(!TextUtils.isEmpty(icon) ? icon : "http://share.example/images/logo250.png");
        
		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * Runs the blocking request off the main thread and maps the reply to a message code: the
	 * literal text "404" gives 404, JSON containing "statuses_code" with status "10001" gives 200
	 * carrying the parsed bean, and any other text gives 0. JSON with a different status sends no
	 * message at all, so the page stays unfilled.
	 */
	private void requestSubject() {
		new Thread(new Runnable() {
            @Override
            public void run() {
                    String result = HttpData.getSpecialDetail(zjid);
                    if (result.equals("404")) {
                            handler.sendEmptyMessage(404);
                    } else if (result.contains("statuses_code")) {
                            SubjectBean2 subjectBean = gson.fromJson(result,
                                            SubjectBean2.class);
                            if (subjectBean.getStatuses_code().equals("10001")) {
                                    Message msg = new Message();
                                    msg.what = 200;
                                    msg.obj = subjectBean;
                                    handler.sendMessage(msg);
                            }
                    } else {
                            handler.sendEmptyMessage(0);
                    }
            }
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                // Fills the header, list and footer from the parsed bean, and keeps the text and
                // picture URL for showShare.
                case 200:
                        SubjectBean2 sb2 = (SubjectBean2) msg.obj;
                        
                        sc_share_url = sb2.getSc_share_url();
                        imageLoader.displayImage(sb2.getSc_pic(),
                        		iv_top_img, options);
                        
                        tv_description.setText(sb2.getSc_text());
                        zhaiyao = sb2.getSc_text();
                        icon = sb2.getSc_pic();
                        tv_info.setText(main_title);
                        tv_type.setText(sb2.getLabel());
                        tv_news_title.setText(sb2.getViewpoint_title());
                        // The first response creates the adapter; any later one swaps the data
                        // into the existing adapter and refreshes it, so the list keeps its
                        // adapter instance.
                        if (recommandAdapter == null) {
                                commonList = sb2.getData();
                                recommandAdapter = new SubjectInfoAdapter(
                                                context, commonList);
                                mListView.setAdapter(recommandAdapter);
                        } else {
                                commonList = sb2.getData();
                                recommandAdapter.setResult(commonList);
                                recommandAdapter.notifyDataSetChanged();
                        }
                        
                        liveVideoList = sb2.getLivevideolist();
                        // Each grid's heading is shown only when its list has entries, but the
                        // grid adapter is set either way, so an empty list gives an empty grid.
                        if (liveVideoList.size() > 0) {
                        	tv_1.setVisibility(View.VISIBLE);
                        	tv_1.setText(sb2.getLivevideolist_title());
                        } else {
                        	tv_1.setVisibility(View.GONE);
                        }
                        gridview.setAdapter(new GridAdapter(liveVideoList));
                        
                        interviewList = sb2.getInterviewvideolist();
                        if (interviewList.size() > 0) {
                        	tv_2.setVisibility(View.VISIBLE);
                        	tv_2.setText(sb2.getInterviewvideolist_title());
                        } else {
                        	tv_2.setVisibility(View.GONE);
                        }
                        gridview2.setAdapter(new GridAdapter2(interviewList));
                        
                        iv_play_icon.setVisibility(View.GONE);
                        
                        break;
                // Network failure shows a toast and closes the page.
                case 404:
                        ToastTools.showToast(getApplicationContext(), "网络异常!");
                        finish();
                        break;
                // Unparseable data shows a toast but leaves the page open and empty.
                case 0:
                        ToastTools.showToast(getApplicationContext(), "数据格式有问题!");
                        break;
                }
		};
	};
	private void clickItem() {
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header, positions 1 to size map to index position-1, and the
				// footer at size+1 is skipped; with 3 items, positions 1–3 read indices 0–2 and
				// position 4 does nothing.
				if(position!=0 && position <= commonList.size()){
					Intent intent = new Intent(context,  NewsDetailsWebActivity.class);
					// The id is sent as a Long, so an id text that is not a number throws
					// NumberFormatException here.
					intent.putExtra("infoid", Long.valueOf(commonList.get(position-1).getInfoid()));
					intent.putExtra("urldetails", commonList.get(position-1).getWeburl());
					intent.putExtra("zhaiyao", commonList.get(position-1).getZhaiyao());
					String label = commonList.get(position-1).getLabel();
					intent.putExtra("title", commonList.get(position-1).getTitle());
					Log.i("message", commonList.get(position-1).getTitle());
					intent.putExtra("picurl", commonList.get(position-1).getPic_url());
					intent.putExtra("newslabel", label);
					intent.putExtra("fxurl", commonList.get(position-1).getFxurl());
					intent.putExtra("isredpacket", commonList.get(position-1).getRedpacket()); 
					if(label!=null){
						// Labels are split on single spaces, so "a b" becomes ["a","b"]; when
						// label is null the "labels" extra is left out.
						String[]  labels = label.split(" ");
						intent.putExtra("labels", labels);
					}
					intent.putExtra("commentsnum", commonList.get(position-1).getComments_count());
					startActivity(intent);
				}
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	/**
	 * Opens the live details page for the tapped live video; the grid has no header, so the
	 * position indexes liveVideoList directly.
	 */
	class GridClick implements OnItemClickListener {
    	@Override
    	public void onItemClick(AdapterView<?> parent, View view,
    			int position, long id) {
    		Intent intent = new Intent(getApplicationContext(), LiveDetailsActivity.class);
			intent.putExtra("infoid", Long.valueOf(liveVideoList.get(position).getInfoid()));
			startActivity(intent);
		}
	}
	
	/**
	 * Opens the video details page for the tapped interview through playVideo, again indexing the
	 * list by the raw grid position.
	 */
	class GridClick2 implements OnItemClickListener {
	    	@Override
	    	public void onItemClick(AdapterView<?> parent, View view,
	    			int position, long id) {
	    		String infoId = interviewList.get(position).getInfoid();
	        	playVideo(infoId);
			}
		}
	
	/**
     * 进入视频详情页
     */
    private void playVideo(String infoid) {
		// The id text is converted to a Long before it is put in the intent, as in the other
		// launches.
		Intent intent = new Intent();
		intent.putExtra("infoid", Long.valueOf(infoid));
        intent.setClass(this, VideoDetailsActivity.class);
        startActivity(intent);
	}	

    /**
     * Adapter for the live-video grid, holding the list it was built with; a new instance is
     * created for each response.
     */
    class  GridAdapter extends  BaseAdapter{
		private List<LiveVideo> list;

		public GridAdapter(List<LiveVideo> liveVideoList) {
			this.list = liveVideoList;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public LiveVideo getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A layout is inflated only when no recycled view is given; recycled views bring their
			// ViewHolder back via the tag.
			if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_video_vr, null);
                holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_label);
                holder.tv_total_time = (TextView) convertView.findViewById(R.id.tv_total_time);
                holder.circle_icon = (CircleImageView) convertView.findViewById(R.id.circle_icon);
                holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
                holder.tv_jieshao = (TextView) convertView.findViewById(R.id.tv_jieshao);
                holder.tv_canyu = (TextView) convertView.findViewById(R.id.tv_canyu);
                
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
			// The duration view is hidden for every live cell.
			holder.tv_total_time.setVisibility(View.GONE);
			String url = getItem(position).getPic_url();
			
			imageLoader.displayImage(url, holder.iv_pic, options);
			holder.tv_title.setText(getItem(position).getTitle());
			String status = "";
			// Status codes "20", "21" and "22" map to fixed labels for live, replay and upcoming;
			// any other code leaves the label empty.
			if(getItem(position).getStatus().equals("20")){
				status = "正在直播";
			}else if(getItem(position).getStatus().equals("21")){
				status ="视频回放";
			}else if(getItem(position).getStatus().equals("22")){
				status ="直播预告";
			}
			holder.tv_status.setText(status);
			// Shows the view count followed by a fixed suffix, for example 120 becomes "120浏览".
			holder.tv_canyu.setText(getItem(position).getViews()+"浏览");
			return convertView;
		}
    	
    }
	
    /**
     * Adapter for the interview grid; it uses a different cell layout and sets only the picture
     * and title.
     */
    class GridAdapter2 extends  BaseAdapter{
		private List<InterviewVideo> list;

		public GridAdapter2(List<InterviewVideo> interviewList) {
			this.list = interviewList;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public InterviewVideo getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_subject_grid, null);
                holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
			holder.tv_title.setText(list.get(position).getTitle());
			imageLoader.displayImage(list.get(position).getImg_url(), holder.iv_pic, options);
			
			return convertView;
		}
    	
    }
    
	/**
	 * Shared by both grid adapters; GridAdapter2 sets only iv_pic and tv_title, so its other
	 * fields stay null in the cells it makes.
	 */
	class ViewHolder {
		ImageView iv_pic;
		TextView tv_title;
		private TextView tv_total_time;
		private TextView tv_status;
		private CircleImageView circle_icon;
		private TextView tv_username;
		private TextView tv_jieshao;
		private TextView tv_canyu;
	}
	
}
