/*
 * Search entry screen. A keyword opens SearchResultActivity with a "keyWord" extra in three ways:
 * from the edit box via the search icon, from a grid item, or from a tag. onCreate binds the views
 * and starts SearchAsyncTask, which shows a progress dialog, fetches the keyword list in the
 * background and keeps its "data" field. Back on the UI thread, one styled TextView tag is added
 * to the flow layout for each keyword, each with its own CustomListener. Both tv_back and
 * left_btn_search close the screen.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.R;
import com.zenmeza.dzdy.bean.DataKey;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity implements View.OnClickListener {
	TextView tv_back;
	private EditText edit_search;
	private Button left_btn_search;
	private ImageView iv_sear;
	private String keyResponse;
	private int keySize;
	private String[] arrTie;
	private FlowLayout flowlayout_tags;
	private ProgressDialog pdDialog;
	private GridView gridView_search;
	ArrayAdapter<String> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		
		tv_back=findViewById(R.id.tv_back);
		gridView_search=findViewById(R.id.gridView_search);
		edit_search = (EditText) findViewById(R.id.edit_search);
		left_btn_search = (Button) findViewById(R.id.left_btn_search);
		flowlayout_tags=findViewById(R.id.flowlayout_tags);
		left_btn_search.setOnClickListener(this);
		iv_sear = (ImageView) findViewById(R.id.iv_sear);
		iv_sear.setOnClickListener(this);
		tv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		// Starts after the views are bound, because onPostExecute adds tags to `flowlayout_tags`.
		new SearchAsyncTask().execute();

		gridView_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The item's text is copied into the edit box and read back, so the extra equals
				// the item's toString.
				edit_search.setText(parent.getItemAtPosition(position).toString());
				String keyWord = edit_search.getText().toString();
				Intent intent = new Intent(getApplicationContext(),
						SearchResultActivity.class);
				intent.putExtra("keyWord", keyWord);
				startActivity(intent);
			}
		});
	}
	

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.left_btn_search:
			finish();
			break;
		case R.id.iv_sear:
			 // The text is sent as typed; an empty box still opens the result screen with an empty
			 // keyword.
			 String keyWord=edit_search.getText().toString();
			 Intent intent = new Intent(getApplicationContext(),
						SearchResultActivity.class);
				intent.putExtra("keyWord", keyWord);
				startActivity(intent);
			break;
		}

	}
	 /**
	  * Every tag gets 8 to the left and 10 on top through ScreenSizeUtil.fromDipToPx, with zero
	  * right and bottom margins.
	  */
	 private ViewGroup.MarginLayoutParams getmarginLayout() {
	        
	        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
	                ViewGroup.LayoutParams.WRAP_CONTENT);
	        params.leftMargin = ScreenSizeUtil.fromDipToPx(SearchActivity.this,8);
	        params.rightMargin=0;
	        params.topMargin = ScreenSizeUtil.fromDipToPx(SearchActivity.this,10);
	        params.bottomMargin=0;
	        
	        return params;
	    }

	 /**
	  * Builds one tag view: a background drawable, padding of 5 on each side and text size 16 sp.
	  */
	 private TextView getTxtView() { 
	        TextView txt=new TextView(this); 
	        txt.setBackgroundResource(R.drawable.msg_parnter_sort_bg);
	        txt.setPadding(ScreenSizeUtil.fromDipToPx(SearchActivity.this,5), ScreenSizeUtil.fromDipToPx(SearchActivity.this,5),
	        		ScreenSizeUtil.fromDipToPx(SearchActivity.this,5), ScreenSizeUtil.fromDipToPx(SearchActivity.this,5));
	        txt.setTextSize(16);
	        return txt;
	    }
	 /**
	  * Holds the keyword of one tag, so each tag opens results for its own text.
	  */
	 class CustomListener implements View.OnClickListener{
			private String keyWord;
			public CustomListener(String keyWord){
				this.keyWord=keyWord;
			}
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(), SearchResultActivity.class);
				intent.putExtra("keyWord", keyWord);
				startActivity(intent);
			}
		}
   // 标签集合
   public class SearchAsyncTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown before the background work starts and dismissed first in onPostExecute.
			pdDialog = new ProgressDialog(SearchActivity.this);
			pdDialog.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// Any exception in the fetch or parse returns null, and then no tags are added.
			try {
				keyResponse = HttpData.returnkey();
				// Only the "data" field of the response is returned; onPostExecute turns it into
				// DataKey items.
				return JSONUtil.resolveJson(keyResponse, "data");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		protected void onPostExecute(String result) {
			pdDialog.dismiss();
			super.onPostExecute(result);
			// A null result skips tag building, so the flow layout stays empty.
			if (result != null) {
				List<DataKey> keyList = JSONUtil.TransformObjectkey(result);
				List<TextView> textViews=new ArrayList<TextView>();
				// One params object is shared by all tags, since every tag uses the same margins.
				ViewGroup.MarginLayoutParams params = getmarginLayout();  

				for (int i = 0; i < keyList.size(); i++) {
					TextView textview=getTxtView();
					textview.setText(keyList.get(i).getKey_name());
					
					textview.setLayoutParams(params);
					flowlayout_tags.addView(textview,params);
					textview.setOnClickListener(new CustomListener(keyList.get(i).getKey_name()));
				}
			}
			
		}

	}

}
