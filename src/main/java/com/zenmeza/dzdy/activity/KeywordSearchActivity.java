/*
 * Search screen that loads popular content once, when the activity is created, and shows it in a
 * horizontal list through SearchAdapter. It also turns a typed keyword into a launch of
 * SearchResultActivity. Both the keyboard's search action and the search icon go through search(),
 * which trims the text and refuses empty input with a toast. skip() then attaches the keyword as
 * the "keyWord" extra. The loading dialog is shown when the hot-search request starts and hidden
 * when it finishes, whatever the outcome.
 */
package com.zenmeza.dzdy.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvonix.R;
import com.alvonix.bean.HotSearchListBean;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.adapter.KeywordAdapter;
import com.zenmeza.dzdy.adapter.SearchAdapter;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

public class KeywordSearchActivity extends BaseActivity {

	private View layout_view_line;

	private TextView tv_title;

	private ImageView iv_search;

	private ImageView iv_back;
	
	private EditText et_keyword;
	
	private ProgressDialog pdDialog;

	RecyclerView recyclerView;
	
	private KeywordAdapter adapter;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_keyword_search;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		layout_view_line = findView(R.id.layout_view_line);
		// The divider line is hidden on this screen.
		layout_view_line.setVisibility(View.GONE);

		tv_title = (TextView) findView(R.id.tv_title);
		tv_title.setText("搜索");

		iv_back = (ImageView) findView(R.id.iv_back);
		iv_search = (ImageView) findView(R.id.iv_search);
		et_keyword = (EditText) findView(R.id.et_keyword);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		// Hot-search items scroll sideways, without reversed order.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false);
		recyclerView.setLayoutManager(linearLayoutManager);
		
		// 键盘搜索键监听
		et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Both branches return false, so the action is left unconsumed and the editor's
				// default handling still runs after search() is called.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					return false;
				}
				return false;
			}
		});
	}

	private void search() {
		String keyWord = et_keyword.getText().toString().trim();
		if(TextUtils.isEmpty(keyWord)){
			ToastTools.showToast(KeywordSearchActivity.this, "请输入关键词");
		}else{
			// Only a non-empty, trimmed keyword reaches here.
			skip(SearchResultActivity.class, keyWord);
		}
	}
	
	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {
		MyHttpClient.getInstance().sendGet("http://api.carnews.example/search/popular-content", new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showLoadingDialog(true);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastTools.showToast(KeywordSearchActivity.this, "请求失败！");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				
				hideLoadingDialog(true);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String json = new String(responseBody);
				HotSearchListBean hsl = GsonUtil.GsonToBean(json, HotSearchListBean.class);
				setData(hsl);
			}
		});
	}
	
	private void setData(HotSearchListBean hsl) {
		// The list is filled only when the status code is 10001. Otherwise the list stays empty
		// and no message is shown. The reply's article and video lists go to a new adapter each
		// time.
		if(hsl.getStatuses_code() == 10001){
			SearchAdapter adapter = new SearchAdapter(KeywordSearchActivity.this, hsl.getData().getArticle(), hsl.getData().getVideo());
			recyclerView.setAdapter(adapter);
		}
	}

	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
		iv_search.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_search:
			search();
			break;
		default:
			break;
		}
	}
	
	@SuppressWarnings("rawtypes")
	private void skip(Class skipClass, String keyWord) {
		Intent intent = new Intent();
		intent.setClass(KeywordSearchActivity.this, skipClass);
		// The extra is added only for non-empty text, so a target opened through skip() with an
		// empty keyword receives no "keyWord" extra at all.
		if (!TextUtils.isEmpty(keyWord)) {
			intent.putExtra("keyWord", keyWord);
		}
		startActivity(intent);
	}
}
