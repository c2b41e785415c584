/*
 * Lets the user write and submit a comment on one item, with the item and user ids taken from the
 * "infoid" and "userid" intent extras. A trimmed, non-empty comment is sent with
 * HttpData.publishComment on a background thread. The result is reported to handler as a success
 * or failure message code, and both outcomes show a toast and clear the input.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alvonix.R;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;

public class CommentActivity extends Activity implements View.OnClickListener {

	private SharedPreferences prefs;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		context = this;
		initView();
		Intent intent = getIntent();
		// Read after initView; both ids are used only when a comment is submitted.
		infoid = intent.getStringExtra("infoid");
		userid = intent.getStringExtra("userid");

	}

	/**
	 * Message codes sent from the worker thread to handler, telling it which result to show.
	 */
	protected static final int COMMENT_SUCCESS = 10;
	protected static final int COMMENT_FAILED = 11;
	String infoid;
	String comment;
	String resultCode;
	String userid;
	EditText et_comment;

	private void initView() {
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		ImageView iv_submit = (ImageView) findViewById(R.id.iv_submit);
		iv_back.setOnClickListener(this);
		iv_submit.setOnClickListener(this);
		et_comment = (EditText) findViewById(R.id.et_comment);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_submit:
			// Trimmed first, so input made only of whitespace counts as empty and shows the
			// empty-comment toast.
			comment = et_comment.getText().toString().trim();
			if (TextUtils.isEmpty(comment)) {
				showToast(context, "评论不能为空");
			} else {
				startThread();
			}
			break;
		}
	}

	private void startThread() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				String result = HttpData.publishComment(infoid, userid,
						comment);
				System.out.println("tijiao" + result);
				// Only a "result" value of "1" counts as success; anything else is reported as
				// failure.
				resultCode = JSONUtil.resolveJson(result, "result");
				if (resultCode.equals("1")) {
					Message msg = new Message();
					msg.what = COMMENT_SUCCESS;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = COMMENT_FAILED;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs on the UI thread and can
	 * change et_comment. The worker thread reaches it only through sendMessage.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COMMENT_SUCCESS:
				showToast(context, "评论成功");
				et_comment.setText("");
				break;

			case COMMENT_FAILED:
				showToast(context, "评论失败");
				// The input is cleared on failure as well, the same as on success.
				et_comment.setText("");
				break;
			}
		}
	};

	public void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
