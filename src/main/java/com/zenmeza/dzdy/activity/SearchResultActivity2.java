/*
 * Builds a search result screen on a plain Activity, titled with the intent's keyWord, and reads
 * the saved user id from shared preferences. requestData calls HttpData.searchKey on a new thread
 * and posts the response string back to the main thread for setData. Paging here starts at 1:
 * load-more raises page and a pull from the top resets it to 1. Item taps parse the row type from
 * recommendList and show a toast if that fails.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.zenmeza.dzdy.bean.ItemBean;
import com.zenmeza.dzdy.bean.SlidePicBean;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.tool.ToastTools;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity2 extends Activity implements SwipyRefreshLayout.OnRefreshListener,
		ExpertXListView.IXListViewListener, AdapterView.OnItemClickListener {
	List<ItemBean> recommendList = new ArrayList<ItemBean>();

	FrameLayout fl_vp;
	private Handler handler;
	LayoutInflater inflater;
	Bitmap defaultbmp;
	SlidePicBean item;
	ImageView imageView;
	TextView tv_image_title;
	int screenWidth;
	int imgHeight;
	String text;
	ImageView iv_back;
	private String keyWord;
	private TextView tv_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext and the preferences are set before any view work, because later setup reads
		// screen size through mContext.
		mContext = this;
		sp = getSharedPreferences("config", Activity.MODE_PRIVATE);
		prefs = getApplicationContext().getSharedPreferences("loginmsg",
				MODE_PRIVATE);
		// The user id falls back to "0" when no login entry is stored.
		userid = prefs.getString("id", "0");
		keyWord = getIntent().getStringExtra("keyWord");
		// A Handler made here in onCreate is bound to the main thread's looper, so runnables
		// posted to it run on the UI thread.
		handler = new Handler();
		setContentView(R.layout.activity_search_result);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(keyWord);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		screenWidth = ScreenSizeUtil.getScreenWidth(mContext);
		// Integer division happens first: a 1920-pixel-high screen gives 1920 / 5 = 384, then 384
		// * 2 = 768.
		imgHeight = ScreenSizeUtil.getScreenHeight(mContext) / 5 * 2;
		swipe_refresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red,
				R.color.refresh_blue, R.color.refresh_yellow,
				R.color.refresh_green);
		mListView = (ExpertXListView) findViewById(R.id.listView);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		// List pull-to-refresh is off and its header removed, leaving top refresh to the
		// SwipyRefreshLayout.
		mListView.removeHeaderView(mListView.getHeaderView());
		initViewPager();
		mListView.setOnItemClickListener(this);
		// The first page is requested as soon as the views exist.
		requestData();
	}

	private void requestData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The blocking HTTP call runs off the main thread; the page number is sent as a
				// string.
				final String response = HttpData.searchKey(page + "", keyWord,
						"0");
				// The response goes back through the handler because setData touches views, which
				// is allowed only on the main thread.
				handler.post(new Runnable() {

					@Override
					public void run() {
						setData(response);
					}
				});
			}
		}).start();
	}

	private void initViewPager() {
		inflater = LayoutInflater.from(mContext);
		// The default item bitmap is decoded once and kept in a field for reuse.
		defaultbmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.default_item);
	}

	SharedPreferences prefs;

	private void setData(String response) {
	}

	private ExpertXListView mListView;
	private SwipyRefreshLayout swipe_refresh;

	private SharedPreferences sp;

	private Context mContext;

	private String userid;

	private void onLoad() {
		swipe_refresh.setVisibility(View.VISIBLE);
		swipe_refresh.setRefreshing(false);
		mListView.stopLoadMore();
	}

	/**
	 * Paging starts at 1 here, and top refresh resets it to 1.
	 */
	int page = 1;

	public static final int SET_NEWSLIST = 0;

	/**
	 * Returns true on the first network that reports CONNECTED, and false when the service or
	 * array is missing or nothing is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {

			return false;
		} else {

			NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
			if (networkInfos != null) {
				for (int i = 0; i < networkInfos.length; i++) {
					if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
						Log.i("NetWorkState", "Availabel");
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onLoadMore() {
		// The page is raised before each request, and only a top refresh brings it back down.
		page++;
		requestData();
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.up_from_bottom);
			mListView.setAnimation(animation);
			page = 1;
			requestData();
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// An index outside recommendList or a non-numeric type string lands in the catch,
			// which shows a toast instead of throwing.
			int type = Integer.parseInt(recommendList.get(position).getType());
			ItemBean bean = recommendList.get(position);
		} catch (Exception e) {
			ToastTools.showToast(getApplicationContext(), "数据格式出现问题!");
		}
	}

}
