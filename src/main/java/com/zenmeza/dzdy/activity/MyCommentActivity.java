/*
 * Lets the user write a comment on the item whose id is passed in, posts it on a background thread
 * through HttpData.publishComment, and then closes the screen. On success, when the "say" extra is
 * true, it posts the string "issay:<position>" on the default EventBus, so subscribers receive the
 * position passed in. The screen registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvonix.R;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.ToastTools;
import com.ypy.eventbus.EventBus;

public class MyCommentActivity extends Activity implements View.OnClickListener {
	private ImageView iv_back;
	private TextView tv_submit;
	private EditText et_comment;
	int position;
	private SharedPreferences prefs;
	String userid = "";
	private String id;
	boolean isSay = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_comment);
		// The check avoids registering the same instance twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		initView();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(String state) {

	}

	private void initView() {
		prefs = getApplicationContext().getSharedPreferences("loginmsg", Context.MODE_PRIVATE);
		// The default is empty, so a missing "id" key falls back to "0" just below.
		userid = prefs.getString("id", userid);
		if (TextUtils.isEmpty(userid)) {
			userid = "0";
		}
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		et_comment = (EditText) findViewById(R.id.et_comment);
		tv_submit.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		// Both extras default when missing: "say" to false and "position" to 0.
		isSay = getIntent().getBooleanExtra("say", false);
		position = getIntent().getIntExtra("position", 0);
		id = getIntent().getStringExtra("id");
	}

	private void startThread() {
		final String comment = et_comment.getText().toString().trim();
		if (TextUtils.isEmpty(comment)) {
			Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
		} else {
			new Thread(new Runnable() {
				public void run() {
					String result = HttpData.publishComment(id, userid, comment);
					final String resultCode = JSONUtil.resolveJson(result, "statuses_code");
					// The result is handled on the main thread through handler, because the toasts
					// and finish must run there.
					handler.post(new Runnable() {
						public void run() {
							if (resultCode.equals("10001")) { // 成功
								// The event is posted only when the comment succeeded and the
								// screen was opened with "say" set.
								if (isSay) {
									EventBus.getDefault().post("issay:" + position);
								}
								ToastTools.showToast(getApplicationContext(), "评论成功!");
							} else {
								ToastTools.showToast(getApplicationContext(), "评论失败!");
							}
							// The screen closes after success and after failure alike, so the
							// typed text is lost after a failure.
							finish();
						}
					});
				}
			}).start();
		}
	}
	/**
	 * Created during construction on the main thread, so the Runnables posted to it run on the UI
	 * thread.
	 */
	private Handler handler = new Handler();

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_submit:
			startThread();
			break;
		default:
			break;
		}
	}

}
