/*
 * Lets the user write a comment and post it for the item id passed as the "infoid" extra.
 * Submitting trims the text and rejects empty input with a toast. Otherwise it POSTs id, content
 * and type COMMENT. A reply status code of 10001 shows a success toast, sets result code 1 and
 * closes the screen; any other code shows a failure toast and leaves the text for another try.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvonix.R;
import com.alvonix.bean.BaseBean;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

public class ISayCommentActivity extends BaseActivity implements View.OnClickListener{
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_my_comment;
	}

	private TextView tv_submit;
	private EditText et_comment;
	private ImageView iv_back;
	private long infoid;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		et_comment = (EditText) findViewById(R.id.et_comment);

	}

	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {
		// Becomes 0 when the extra is absent, and that value is posted unchanged.
		infoid = intent.getLongExtra("infoid", 0L);
	}

	@Override
	protected void setListener() {
		tv_submit.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back://返回操作
			finish();
			break;
		case R.id.tv_submit://提交评论
			startThread();
			break;

		default:
			break;
		}
	}

	private void startThread(){
		String comment = et_comment.getText().toString().trim();
		if(TextUtils.isEmpty(comment)){
			Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
		}else{
			RequestParams params = new RequestParams();
			params.put("id", infoid);
			params.put("content", comment);
			params.put("type", "COMMENT");
			MyHttpClient.getInstance().sendPost("http://api.carnews.example/attitude/comment",params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String json = new String(responseBody);
					BaseBean bean = GsonUtil.GsonToBean(json, BaseBean.class);
					setData(bean);
				}
				
				@Override
				public void onStart() {
					super.onStart();
					showLoadingDialog(false);
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// Shows the throwable's text rather than a fixed message.
					ToastTools.showToast(ISayCommentActivity.this, error.toString()); // 用于观察请求失败输出异常信息
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
					hideLoadingDialog(false);
					
				}
			});
		}
	}
	
	private void setData(BaseBean bean){
		if(bean.getStatuses_code() == 10001){
			ToastTools.showToast(ISayCommentActivity.this,"评论成功！");
			// A caller sees result code 1 only after a successful post; leaving by the back icon
			// keeps the default canceled result.
			setResult(1);
			finish();
		}else{
			ToastTools.showToast(ISayCommentActivity.this,"评论失败！");
		}
	}
}
