/*
 * Bottom-anchored comment box: the user types text and taps send, and the text is posted to a
 * comment endpoint chosen by the status passed in. onCreate inflates the layout and wires the
 * listeners. The send click dismisses the dialog and calls requestData, whose HTTP callback passes
 * the parsed BaseBean to setData. On success the hosting context is told through CallBack.process,
 * so that context must implement CallBack.
 */
package com.zenmeza.dzdy.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alvonix.R;
import com.alvonix.bean.BaseBean;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

public class CommentDialog extends AlertDialog {
	private Context context;
	private BackEditText editText;
	private TextView send;
	private long infoid;
	private int status;
	private String content;
	private String url;
	/**
	 * Sent unchanged as the type parameter on every request.
	 */
	private String type="COMMENT";

	protected CommentDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	/**
	 * infoid is sent as the id parameter; status picks the endpoint in requestData.
	 */
	public CommentDialog(Context context, long infoid, int status) {
		this(context, R.style.CustomDialog2);
		this.context = context;
		this.infoid = infoid;
		this.status = status;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(getContext());
	}

	private void init(Context mContext) {
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		View view = View.inflate(mContext, R.layout.dialog_comment, null);
		initView(view);
		initListener();
		setContentView(view);
		// Window attributes are changed after setContentView: full width, content height, pinned
		// to the bottom of the screen.
		WindowManager.LayoutParams manager = getWindow().getAttributes();
		manager.width = WindowManager.LayoutParams.MATCH_PARENT;
		manager.height = WindowManager.LayoutParams.WRAP_CONTENT;
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(manager);
	}

	private void initListener() {
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// AlertDialog windows can carry FLAG_ALT_FOCUSABLE_IM, which keeps the soft
				// keyboard away from the field; clearing it on focus and asking for a visible
				// input state lets the keyboard open.
				if(hasFocus){
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				}

			}

		});
		editText.setCallBack(new BackEditText.PressBackCallBack() {

			@Override
			public void callBack() {
				CommentDialog.this.dismiss();
			}
		});
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Whitespace-only input counts as empty and only shows a toast, leaving the dialog
				// open.
				if (TextUtils.isEmpty(editText.getText().toString().trim())) {
					Toast.makeText(getContext(), "评论点什么吧", Toast.LENGTH_SHORT).show();
				} else {
					// The dialog closes before the request is sent; content holds the trimmed text
					// that requestData reads.
					CommentDialog.this.dismiss();
					content = editText.getText().toString().trim();
					requestData();
				}

			}
		});
	}

	private void initView(View view) {

		editText = (BackEditText) view.findViewById(R.id.edit_text);
		send = (TextView) view.findViewById(R.id.send);
	}

	private void requestData() {
		RequestParams params = new RequestParams();
		params.put("id", infoid);
		params.put("content", content);
		params.put("type", type);
		// Status 1 to 5 map to the article, post, video, live and attitude comment paths; any
		// other value leaves url unchanged.
		switch (status) {
		case 1:
			url = "http://api.carnews.example/article/comment";
			break;
		case 2:
			url = "http://api.carnews.example/post/comment";
			break;
		case 3:
			url = "http://api.carnews.example/video/comment";
			break;
		case 4:
			url = "http://api.carnews.example/live/comment";
			break;
		case 5:
			url = "http://api.carnews.example/attitude/comment";
			break;
		default:
			break;
		}
		MyHttpClient.getInstance().sendPost(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The body is decoded with the platform default charset and mapped onto BaseBean
				// by Gson.
				BaseBean bean = GsonUtil.GsonToBean(new String(responseBody),BaseBean.class);
				setData(bean);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// Network or HTTP errors show the throwable's text as a toast.
				ToastTools.showToast(context, error.toString());
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});
	}
	private void setData(BaseBean bean) {
		// 10001 is the only code handled as success; any other code shows a failure toast.
		if (bean.getStatuses_code()==10001) {
			ToastTools.showToast(context, "评论成功！");
			// The dialog's context is cast to CallBack, so a context that does not implement it
			// throws ClassCastException here.
			callBack((CallBack) context);
			this.dismiss();
		}else {
			ToastTools.showToast(context, "评论失败！");
		}
	}

	private void callBack(CallBack callBack){
		callBack.process();
	}
	public interface CallBack{
		void  process();
	}
}
