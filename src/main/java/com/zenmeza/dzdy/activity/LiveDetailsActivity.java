/*
 * Shows one live room: it reads the room id from the launching intent, fetches the room details
 * over HTTP, and then plays the live stream, plays the recorded video or shows a cover image,
 * depending on the status the server returns. Below the player, a two-page ViewPager holds the
 * live-info and chat-room fragments. Both get the same id bundle and are switched by the header
 * tabs or by swiping. The player controller is built in two stages: fixed components before the
 * request, and the live or VOD bar once the status is known, so initParams must run before
 * setData. Toolbar buttons handle back, share, comment, report and, for permitted users, delete,
 * and a Timer-to-Handler chain can poll the online count.
 */
package com.zenmeza.dzdy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.bean.LiveBean;
import com.alvonix.http.MyHttpClient;
import com.alvonix.widget.ShareDialogFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.adapter.ChatAdatper;
import com.zenmeza.dzdy.fragment.ChatRoomFragment;
import com.zenmeza.dzdy.fragment.LiveFragment;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zenmeza.dzdy.view.CommonDialog;
import com.zenmeza.dzdy.view.InputTextMsgDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.LiveControlView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;

public class LiveDetailsActivity extends BaseVideoActivity<VideoView> implements View.OnClickListener,
		InputTextMsgDialog.CallBack {

	/**
	 * Index of the last selected ViewPager page; onPageSelected compares it with the new page to
	 * decide whether a slide animation is built.
	 */
	private int currIndex = 0;
	private TextView tv_live;
	private TextView tv_chatroom;
	private TextView tv_comment;
	private ImageView iv_back;
	private ImageView iv_share;
	private ImageView iv_delete;

	private ImageView iv_report;
	private int status; // 直播状态，1:显示封面、2:直播、3:点播回放
	/**
	 * Horizontal offset, in pixels, that the tab slide animation moves between.
	 */
	private int position_one;
	private int position_two;
	/**
	 * Room id read from the "infoid" extra, or 0 when the extra is absent. It is sent in the
	 * detail and online-count requests and passed to both fragments and to the comment dialog.
	 */
	private long infoid;
	private Intent intent;

	/**
	 * Static, so every instance shares it; it is incremented after each timer run and reset to 0
	 * by stopTimer.
	 */
	private static int count = 0;
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	/**
	 * Milliseconds before the first run and between run starts. Each run sleeps at least 5000 ms
	 * on the Timer's single thread, so the next run starts as soon as the previous one returns,
	 * giving about one poll every 5 s.
	 */
	private static int delay = 1000;
	private static int period = 1000;
	private static final int UPDATE_TEXTVIEW = 0;
	private Handler mHandler = null;
	/**
	 * While true, a running timer task keeps sleeping in 5-second steps, which holds back later
	 * runs; onStop clears it.
	 */
	private boolean isPause = false;
	private boolean isStop = true;
	private InputTextMsgDialog inputTextMsgDialog;

	private ViewPager viewpager;
	private LiveBean bean;

	private ImageView iv_thumb;
	ConstraintLayout view_super_player;
	StandardVideoController controller;
	private TitleView titleView;
	private TextView tv_picture_name;
	private TextView tv_right;
	private TextView tv_comments_count;
	String state;
	String resultCode;


	/**
	 * The keep-screen-on flag is set on the window before super.onCreate, so it applies for the
	 * whole time the screen is up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//keep the screen on
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_live_details;
	}

	@Override
	protected void initView() {
		view_super_player = findViewById(R.id.view_super_player);
		tv_comment = findViewById(R.id.tv_comment);
		mVideoView = findViewById(R.id.player);
		iv_back = findViewById(R.id.iv_back);
		iv_share = findViewById(R.id.iv_share);
		iv_delete = findViewById(R.id.iv_delete);
		iv_thumb = findViewById(R.id.iv_thumb);
		viewpager = findViewById(R.id.viewpager);
		tv_live = findViewById(R.id.tv_live);
		tv_chatroom = findViewById(R.id.tv_chatroom);
		tv_comments_count = findViewById(R.id.tv_comments_count);
		iv_report = findViewById(R.id.iv_report);
		// Sizes the cover to full screen width at 16:9. The integer division happens first: a
		// width of 1080 gives 1080 / 16 = 67, then 67 * 9 = 603 px, a little under the exact
		// 607.5.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_thumb.getLayoutParams();
		layoutParams.width = ScreenSizeUtil.getScreenWidth(this);
		layoutParams.height = ScreenSizeUtil.getScreenWidth(this) / 16 * 9;
		iv_thumb.setLayoutParams(layoutParams);

		iv_delete.setVisibility(View.INVISIBLE);

		iv_back.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		tv_comment.setOnClickListener(this);
		iv_delete.setOnClickListener(this);
		iv_report.setOnClickListener(this);

		// Must run before requestData, because setData later adds more components to the
		// controller built here.
		initParams(); //初始化VideoView相关

		intent = getIntent();
		// 计时器
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case UPDATE_TEXTVIEW:
					getLiveNumber();
					break;
				default:
					break;
				}
			}
		};

		requestData();
	}
	/**
	 * Fetches the room details asynchronously. The response is stored in bean whatever its code,
	 * which is what share checks against null, but setData runs only when the status code equals
	 * 10001.
	 */
	private void requestData() {
		infoid = intent.getLongExtra("infoid", 0);

		MyHttpClient.getInstance().sendGet("http://api.videoapp.example/live/detail?id=" + infoid, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String json = new String(responseBody);
				bean = GsonUtil.GsonToBean(json, LiveBean.class);

				if (bean.getStatuses_code() == 10001) {
					setData(bean);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastTools.showToast(LiveDetailsActivity.this, "直播详情请求失败！");
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * @param bean
	 */
	private void setData(LiveBean bean) {
		LiveBean.Data data = bean.getData();
		status = data.getStatus();
		tv_comments_count.setText(data.getCommentCount() + "评论");
		// A missing target id is passed on as 0.
		initViewPager(bean.getData().getTargetId() != null?bean.getData().getTargetId():0);
		// The status picks the media: 2 plays the live playUrl, 3 plays the recorded videoUrl and
		// 1 shows the cover image. Any other value leaves the player and the cover at their layout
		// defaults.
		if (status == 2) {
			view_super_player.setVisibility(View.VISIBLE);
			iv_thumb.setVisibility(View.GONE);
			initVideo(data.getPlayUrl(), true, data.getTitle());
		} else if (status == 3) {
			view_super_player.setVisibility(View.VISIBLE);
			iv_thumb.setVisibility(View.GONE);
			initVideo(data.getVideoUrl(),false, data.getTitle());
		} else if (status == 1) {
			view_super_player.setVisibility(View.GONE);
			iv_thumb.setVisibility(View.VISIBLE);
			Glide.with(this).load(data.getCover()).into(iv_thumb);
		}

		// Delete becomes visible for user type "4", or for type "2" when the stored user id
		// matches the room owner's id. Otherwise it stays INVISIBLE, as set in initView.
		if (Preference.getUserType().equals("4")) {
			iv_delete.setVisibility(View.VISIBLE);
		}else if (Preference.getUserType().equals("2") && Preference.getUserid().equals(bean.getData().getUserId() +"")){

			iv_delete.setVisibility(View.VISIBLE);
		}

	}
	/**
	 * Builds the controller parts that don't depend on live or recorded mode: the click-to-start
	 * prepare view and the completion, error and title views.
	 */
	private void initParams() {
		controller = new StandardVideoController(this);
		//根据屏幕方向自动进入/退出全屏
		controller.setEnableOrientation(true);
		PrepareView prepareView = new PrepareView(this);//准备播放界面
		prepareView.setClickStart();
		controller.addControlComponent(prepareView);
		controller.addControlComponent(new CompleteView(this));//播放完成界面
		controller.addControlComponent(new ErrorView(this));//错误界面
		titleView = new TitleView(this);//标题栏
		controller.addControlComponent(titleView);
	}
	/**
	 * Adds the mode-specific bottom bar and the gesture view, attaches the controller, sets the
	 * title and URL, and starts playback. Seeking is turned off for live streams. Each call adds
	 * these components again, so it should run only once per controller.
	 */
	private void initVideo(String playUrl, boolean isLive, String title) {
		//根据是否为直播设置不同的底部控制条
		if (isLive) {
			controller.addControlComponent(new LiveControlView(this));
		} else {
			VodControlView vodControlView = new VodControlView(this);
			controller.addControlComponent(vodControlView);
		}
		GestureView gestureControlView = new GestureView(this);
		controller.addControlComponent(gestureControlView);

		controller.setCanChangePosition(!isLive);
		//设置标题


		mVideoView.setVideoController(controller);
		titleView.setTitle(title);
		mVideoView.setUrl(playUrl);

		mVideoView.addOnStateChangeListener(mOnStateChangeListener);
		mVideoView.start();
	}

	/**
	 * Requests the room's online count; when the status code is 10001, the "data" field is taken
	 * out of the response.
	 */
	private void getLiveNumber() {
		MyHttpClient.getInstance().sendGet("http://api.videoapp.example/live/online-number?id=" + infoid,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] result) {
						String str = new String(result);
						int codes = GsonUtil.resolveJson(str, "statuses_code");
						if (codes == 10001) {
							String json = GsonUtil.resolveJsonStr(str, "data");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] result, Throwable error) {
						ToastTools.showToast(LiveDetailsActivity.this, "请求失败！");
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	/**
	 * Reuses the existing Timer and task if there are any, then schedules the task. Each run logs
	 * count, posts UPDATE_TEXTVIEW to mHandler, sleeps 5 s (again and again while isPause is true)
	 * and then increments count.
	 */
	private void startTimer() {
		if (mTimer == null) {
			mTimer = new Timer();
		}
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					Log.i("live---", "count: " + String.valueOf(count));
					sendMessage(UPDATE_TEXTVIEW);
					do {
						try {
							Log.i("live---", "sleep(1000)...");
							Thread.sleep(5000);
						} catch (InterruptedException e) {
						}
					} while (isPause);
					count++;
				}
			};
		}

		if (mTimer != null && mTimerTask != null)
			mTimer.schedule(mTimerTask, delay, period);
	}

	/**
	 * Cancels and drops both the timer and the task so that the next startTimer builds fresh ones,
	 * and resets the shared count.
	 */
	private void stopTimer() {

		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		count = 0;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing isPause lets a task that is sleeping in its loop finish after the current sleep
		// instead of looping on.
		isPause = false;
		stopTimer();
	}

	/**
	 * 发送消息
	 *
	 * @param what ：消息标识
	 */
	public void sendMessage(int what) {
		// mHandler is created only in initView; any message sent before that is dropped.
		if (null == mHandler)
			return;
		Message msg = Message.obtain(mHandler, what);
		mHandler.sendMessage(msg);
	}

	/**
	 * Both fragments get the same Bundle instance, holding infoid, targetId and the push URL. The
	 * live tab starts selected, and an offscreen limit of 1 keeps both pages alive.
	 */
	private void initViewPager(long targetId) {
		tv_live.setTextColor(getResources().getColor(R.color.black_light_text));
		toSetText(tv_live, tv_chatroom);

		tv_live.setOnClickListener(new MyOnClickListener(0));
		tv_chatroom.setOnClickListener(new MyOnClickListener(1));
		ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();
		LiveFragment liveFragment = new LiveFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("infoid", infoid);
		bundle.putLong("targetId", targetId);
		// Reads bean directly, so this may run only after requestData has stored a response.
		bundle.putString("pushUrl", bean.getData().getPushUrl());
		liveFragment.setArguments(bundle);
		ChatRoomFragment chatRoomFragment = new ChatRoomFragment();
		chatRoomFragment.setArguments(bundle);
		fragmentsList.add(liveFragment); //当前直播
		fragmentsList.add(chatRoomFragment); //聊天室

		ChatAdatper fAdapter = new ChatAdatper(getSupportFragmentManager(), fragmentsList);
		viewpager.setOffscreenPageLimit(1);
		viewpager.setAdapter(fAdapter);
		viewpager.setCurrentItem(0);

		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	/**
	 * Keeps the header tabs in step with swipes: the chosen tab turns black with the red
	 * underline, and the other is dimmed.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public MyOnPageChangeListener() {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			switch (arg0) {
			case 0:
				// A slide animation from the previous tab position is built only when arriving
				// from the other page.
				if (currIndex == 1) {
					animation = new TranslateAnimation(position_one, 0, 0, 0);
					tv_chatroom.setTextColor(getResources().getColor(R.color.black_light_text));
				}

				tv_live.setTextColor(getResources().getColor(R.color.black));
				toSetText(tv_live, tv_chatroom);
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_one, 0, 0);
					tv_live.setTextColor(getResources().getColor(R.color.black_light_text));
				}

				tv_chatroom.setTextColor(getResources().getColor(R.color.black));
				toSetText(tv_chatroom, tv_live);
				break;
			}
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
		}
	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * Page this tab selects: 0 for live info, 1 for the chat room.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewpager.setCurrentItem(index);

		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches the toolbar clicks by view id.
		int id = v.getId();
		if (id == R.id.iv_back) {
			finish();
		} else if (id == R.id.iv_share) {
			showShare();
		} else if (id == R.id.tv_comment) {
			// With no stored user id, the login screen opens instead of the comment dialog.
			if (StringUtils.isEmpty(Preference.getUserid())) {
				startActivity(new Intent(this, PreLoginActivity.class));
				overridePendingTransition(R.anim.translate_in_right, R.anim.translate_out_left);
			} else {
				viewpager.setCurrentItem(1);
				// dismissInputDialog always sets the field to null, so the null check below always
				// passes and each tap shows a freshly built dialog for this room.
				dismissInputDialog();
				if (inputTextMsgDialog == null) {
					inputTextMsgDialog = new InputTextMsgDialog(LiveDetailsActivity.this, R.style.dialog_center,
							infoid, 4);
				}
				showInputTextMsgDialog();
			}

		} else if (id == R.id.iv_delete) {
			// Deletion runs only after the user confirms in this dialog; the cancel button does
			// nothing.
			CommonDialog dialog = new CommonDialog(this, "是否删除此直播间?", "确定", new CommonDialog.DialogClickListener() {
				@Override
				public void onClick(CommonDialog dialog) {
					//确定
					deleteLive();
				}
			}, "取消", new CommonDialog.DialogClickListener() {
				@Override
				public void onClick(CommonDialog dialog) {//取消
				}
			});
			dialog.show();

		} else if (id == R.id.iv_report) {
			report();
		}
	}

	private void report() {
		// Collects report text in a dialog. Empty text is rejected with a toast; otherwise a
		// success toast is shown and the dialog closes.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("举报");
		LayoutInflater inflater = getLayoutInflater();
		final View view = inflater.inflate(R.layout.dialog_report, null);
		builder.setView(view);
		builder.setPositiveButton("提交", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String msg = ((EditText) view.findViewById(R.id.et_report)).getText().toString();
				if (TextUtils.isEmpty(msg)) {
					Toast.makeText(LiveDetailsActivity.this, "举报内容不能为空!", Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(LiveDetailsActivity.this, "提交成功!", Toast.LENGTH_SHORT).show();

				dialog.cancel();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.show();
	}

	/**
	 * 删除直播间
	 */
	private void deleteLive() {
		// Uses the id from the loaded details rather than infoid. On success, the activity
		// finishes with result code 2; any other code, or a network failure, only shows a toast.
		MyHttpClient.getInstance().sendGet("http://api.videoapp.example/live/delete?id=" + bean.getData().getId(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] result) {
						String str = new String(result);
						int codes = GsonUtil.resolveJson(str, "statuses_code");
						if (codes == 10001) {
							ToastTools.showToast(LiveDetailsActivity.this, "删除直播间成功！");
							Intent intent = new Intent();
							setResult(2, intent);
							finish();
						} else {
							ToastTools.showToast(LiveDetailsActivity.this, "删除直播间失败！");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] result, Throwable error) {
						ToastTools.showToast(LiveDetailsActivity.this, "删除直播间失败！");
					}
				});
	}

	/**
	 * 分享
	 */
	private void showShare() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		share(fragmentManager);
	}

	private void share(FragmentManager fragmentManager) {
		// Does nothing until the details have loaded. A share dialog still registered under the
		// same tag is removed first, so only one is shown.
		if (bean == null) {
			return;
		}
		String url = bean.getData().getShareUrl();
		String imageUrl = bean.getData().getCover();
		String title = bean.getData().getTitle();

		Fragment prev = fragmentManager.findFragmentByTag("moment_share_dialog");
		if (prev != null) {
			fragmentManager.beginTransaction().remove(prev).commit();
		}
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		// The title doubles as the share content text.
		bundle.putString("content", title);
		bundle.putString("image", imageUrl);
		bundle.putString("url", url);
		bundle.putInt("type", 1);
		ShareDialogFragment fragment = new ShareDialogFragment();
		fragment.setArguments(bundle);
		fragment.show(fragmentManager, "moment_share_dialog");
	}

	private void toSetText(TextView tv1, TextView tv2) {
		// Gives tv1 the red-underline background and clears tv2's, which marks tv1 as the selected
		// tab.
		tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_red_line));
		tv2.setBackgroundDrawable(null);
	}
	public String getId() {
		// Always returns the constant "1".
		return "1";
	}
	// 发送通知
	@Override
	public void process() {
		// Implements the InputTextMsgDialog callback by sending a broadcast with the action
		// "notify".
		Intent appIntent = new Intent();
		appIntent.setAction("notify");
		sendBroadcast(appIntent);
	}

	private void dismissInputDialog() {
		// Dismisses the dialog if it is showing, cancels it and drops the reference, so the next
		// comment tap builds a new one.
		if (inputTextMsgDialog != null) {
			if (inputTextMsgDialog.isShowing()) {
				inputTextMsgDialog.dismiss();
			}
			inputTextMsgDialog.cancel();
			inputTextMsgDialog = null;
		}
	}


	private void showInputTextMsgDialog() {
		// Expects inputTextMsgDialog to be non-null; onClick creates it just before calling.
		inputTextMsgDialog.show();
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Releases the player only while it is still preparing; a playing or paused video is left
		// as it is.
		if (mVideoView.getCurrentPlayState() == VideoView.STATE_PREPARING) {
			mVideoView.release(); //onPause时退出直播播放
		}
	}
	/**
	 * Logs the decoded video width and height once playback reaches the playing state; all other
	 * states are ignored.
	 */
	private BaseVideoView.OnStateChangeListener mOnStateChangeListener = new BaseVideoView.SimpleOnStateChangeListener() {
		@Override
		public void onPlayStateChanged(int playState) {
			switch (playState) {
			case VideoView.STATE_PLAYING: //播放中...
				int[] videoSize = mVideoView.getVideoSize();
				L.d("视频宽：" + videoSize[0]);
				L.d("视频高：" + videoSize[1]);
				break;
			}
		}

		@Override
		public void onPlayerStateChanged(int playerState) {
		}
	};
}
