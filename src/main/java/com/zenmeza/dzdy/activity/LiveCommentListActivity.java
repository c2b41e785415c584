/*
 * Shows the comment list for one item, whose id and title come from the launching Intent, and lets
 * the user post a new comment on it. Pages are fetched on background threads through
 * HttpData.getcommentlist. The first page comes back to mHandler as a message with what 200 and
 * replaces the adapter's list. Later pages from a pull-up are appended through a Runnable posted
 * to mHandler. Posting runs HttpData.publishComment on a thread, and the second handler reloads
 * from page 1 when it succeeds. The shared page field decides which page each fetch asks for.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvonix.R;
import com.example.pultorefreshlist.view.XListView;
import com.zenmeza.dzdy.adapter.CommentAdapter;
import com.zenmeza.dzdy.bean.Comment;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.ToastTools;

import java.lang.ref.SoftReference;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 直播评论
 */
public class LiveCommentListActivity extends Activity {
	private SharedPreferences prefs;
	private XListView mListView;
	private ImageView iv_publish_click;
	private Handler mHandler;
	/**
	 * Message codes sent by the posting thread in startThread and handled by the handler field.
	 */
	protected static final int COMMENT_SUCCESS = 10;
	protected static final int COMMENT_FAILED = 11;
	private TextView tv_picture_name, tv_comments_count;
	private EditText et_comments;
	CommentAdapter latestCommentsAdapter;
	Context context;
	/**
	 * Reassigned to the parsed list on each first-page response; pages appended on pull-up go into
	 * the adapter and not into this field.
	 */
	List<Comment> commentList = new LinkedList<Comment>();
	private HashMap<String, SoftReference<Bitmap>> hashMap = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * One-based page number, read on the fetch threads; onLoadMore increments it, and a refresh or
	 * a successful post sets it back to 1.
	 */
	int page = 1;// 获取评论列表默认页数
	String userid = "";// 用户id
	private String id, title;
	/**
	 * Written by the posting thread, not on the main thread.
	 */
	String resultCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getApplicationContext().getSharedPreferences("loginmsg", Context.MODE_PRIVATE);
		// The default is the empty string, so a missing "id" key ends up as "0" through the check
		// below.
		userid = prefs.getString("id", userid);
		if(TextUtils.isEmpty(userid)){
			userid = "0";
		}
		context = this;
		setContentView(R.layout.activity_pictures_comments);
		// Must come after setContentView, since init looks up the views of that layout.
		init();
	}

	private void init() {
		tv_picture_name = (TextView) findViewById(R.id.tv_picture_name);
		tv_comments_count = (TextView) findViewById(R.id.tv_comments_count);
		et_comments = (EditText) findViewById(R.id.et_comments);
		iv_publish_click=(ImageView) findViewById(R.id.iv_publish_click);
		et_comments = (EditText) findViewById(R.id.et_comments);
		mListView = (XListView) findViewById(R.id.xListView);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		// Item id used both to fetch this list and to post a comment to it.
		id = intent.getStringExtra("id");
		tv_picture_name.setText(title);
		iv_publish_click.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startThread();
			}
		});
		initView();
	}

	private void initView() {
		mListView.setXListViewListener(xListViewListener);
		// Created before loadData is called below, so the fetch thread always finds a handler;
		// being created on the main thread, its handleMessage runs on the UI thread.
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 200:
					String result = (String) msg.obj;
					if (result != null && !result.equals("")) {
						// A statuses_code of "10000" means there are no comments; any other code
						// makes the "data" field get parsed into comments.
						String resultCode = JSONUtil.resolveJson(result,
								"statuses_code");
						String comment_count = JSONUtil.resolveJson(result,
								"comment_count");
						// The count is shown even when the server reports no comments.
						tv_comments_count.setText(comment_count);
						if (resultCode.equals("10000")) {
							Toast.makeText(context, "没有相关评论",
									Toast.LENGTH_SHORT).show();
						} else {
							String data = JSONUtil.resolveJson(result, "data");
							commentList = JSONUtil.TransformComment(data);
							// Pull-up loading is switched on only when the first page holds more
							// than 5 comments, so 6 comments enable it and 5 leave it as the
							// layout set it.
							if (commentList.size() > 5) {
								mListView.setPullLoadEnable(true);
							}
							// The adapter is built on the first response, and later responses swap
							// in the new list.
							if (latestCommentsAdapter == null) {
								latestCommentsAdapter = new CommentAdapter(context,
										(List) commentList);
								mListView.setAdapter(latestCommentsAdapter);
							} else {
								latestCommentsAdapter.setResult((List) commentList);
								latestCommentsAdapter.notifyDataSetChanged();
							}
						}
					} else {
						// A null or empty response, for example when the request fails, is
						// reported as a timeout.
						Toast.makeText(context, "网络连接超时", Toast.LENGTH_LONG)
								.show();
					}
					break;
				}
			};
		};
		loadData();
	}

	/** 刷新listview */
	private void refreshListview() {
		page = 1;
		loadData();
	}

	/** 在此加载要加载的数据 */
	public void loadData() {
			// Runs the request off the main thread and hands the raw JSON to mHandler as message
			// 200.
			new Thread(new Runnable() {
				public void run() {
					String jsonStr = HttpData.getcommentlist(page
							+ "", id);
					Message msg = new Message();
					msg.what = 200;
					msg.obj = jsonStr;
					mHandler.sendMessage(msg);
				}
			}).start();
	}

	/** xListView下拉刷新，和上拉加载 */
	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		public void onRefresh() {
			// A delay of 0 queues the reload on the handler's thread behind the work already
			// queued.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					page = 1;
					loadData();
					onLoad();
				}
			}, 0);
		}

		@Override
		public void onLoadMore() {
			// The page is advanced before the request and stays advanced even when the server
			// reports no more comments.
			page++;
			new Thread(new Runnable() {
				public void run() {
			final String result = HttpData.getcommentlist(
					page + "", id);
			// The result is posted back to the main thread because the adapter and the toasts must
			// be touched there.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// An empty response gets the same "no more comments" toast as status "10000".
					if (TextUtils.isEmpty(result)) {
						ToastTools.showToast(context, "没有更多的评论了");
					} else {
						if (JSONUtil.resolveJson(result, "statuses_code")
								.equals("10000")) {
							Toast.makeText(context, "没有更多的评论了",
									Toast.LENGTH_SHORT).show();
							onLoad();
							return;
						} else {
							String data = JSONUtil.resolveJson(result, "data");
							List<Comment> commentList = JSONUtil
									.TransformComment(data);
							// Appends to the adapter's existing rows; this local list hides the
							// commentList field, which stays unchanged.
							latestCommentsAdapter.add((List) commentList);
							latestCommentsAdapter.notifyDataSetChanged();
						}
					}
					onLoad();
				}
			}, 0);
				}
			}).start();
		}
	};

	/**
	 * Ends both the pull-down and the pull-up indicators and stamps the current time as the last
	 * refresh.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
	}

	private void getmoreList() {
		++page;
		String result = HttpData.getcommentlist(
				"" + page, id);
		if (result == null || result.equals("")) {
			Toast.makeText(context, "网络连接超时", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Takes a View so it matches the signature of a click handler; it closes the screen.
	 */
	public void btnBack(View view) {
		finish();
	}

	private void startThread() {
		// Trimmed, so a comment of only spaces counts as empty.
		final String comment = et_comments.getText().toString().trim();
		if (TextUtils.isEmpty(comment)) {
			Toast.makeText(context, "评论不能为空", Toast.LENGTH_SHORT).show();
		} else {
			new Thread(new Runnable() {
				public void run() {
					String result = HttpData
							.publishComment(id, userid, comment);
					System.out.println("----pinglun" + result +"id"+id);
					resultCode = JSONUtil.resolveJson(result, "statuses_code");
					// Only "10001" counts as success; any other status code is reported as a
					// failure.
					if(resultCode.equals("10001")){
						Message msg = new Message();
						msg.what = COMMENT_SUCCESS;
						handler.sendMessage(msg);
					}else{
						Message msg = new Message();
						msg.what = COMMENT_FAILED;
						handler.sendMessage(msg);
					}
				}
			}).start();
		}
	}

	/**
	 * Built during construction on the main thread, so the results of posting run on the UI
	 * thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case COMMENT_SUCCESS:
				showToast(context, "评论成功");
				et_comments.setText("");
				// Reloads from the first page so the list is fetched again after the new comment
				// is posted.
				refreshListview();
				break;
			case COMMENT_FAILED:
				showToast(context, "评论失败");
				// The input is cleared after a failure as well.
				et_comments.setText("");
				break;
			}
		}
	};

	public void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
