/*
 * Shows one channel's news list in a pull-to-refresh XListView and loads it each time the fragment
 * becomes visible to the user. The raw JSON comes from the "config" SharedPreferences, keyed by
 * the channel id, or else from HttpData.getcolumnlist, after which it is cached under that key.
 * Background threads fetch the data and hand it to handler, which parses it with ApiParser and
 * binds a HeadClientInfoAdapter. Refresh and load-more go through xListViewListener, and tapping a
 * row opens SubjectActivity or DetailsWebViewActivity. onCreateView must have set mListView before
 * any handler message arrives.
 */
package com.zenmeza.dzdy.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;

import com.alvonix.R;
import com.example.pultorefreshlist.view.XListView;
import com.zenmeza.dzdy.activity.DetailsWebViewActivity;
import com.zenmeza.dzdy.activity.SubjectActivity;
import com.zenmeza.dzdy.bean.ClientHome;
import com.zenmeza.dzdy.bean.ClientHomeInfo;
import com.zenmeza.dzdy.bean.ClientHomePic;
import com.zenmeza.dzdy.bean.Pics;
import com.zenmeza.dzdy.fragment.adapter.HeadClientInfoAdapter;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.parser.ApiParser;
import com.zenmeza.dzdy.util.viewpager.AsyncImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import m.framework.ui.widget.viewpager.ViewPagerAdapter;

@SuppressLint("HandlerLeak")
public class CommonFragment extends Fragment {

	/**
	 * Message code for a JSON string that is ready to parse and bind; the literal 404 is the
	 * failure code.
	 */
	public final static int SET_NEWSLIST = 0;

	private final static String TAG = "CommonFragment";
	/**
	 * Replaced on every full load or refresh, and indexed by clickItem, so it has to match the
	 * rows the adapter shows.
	 */
	List<ClientHomeInfo> commonList = new ArrayList<ClientHomeInfo>();
	private HeadClientInfoAdapter recommandAdapter;
	private XListView mListView;
	private ViewPagerAdapter adapter;
	private ViewPager mViewPager;
	private ArrayList<ImageView> images;
	int screenWidth;
	SharedPreferences sp;
	String text;
	int channel_id;
	/**
	 * Load-more page counter: a refresh resets it to 1, and each load-more increments it before
	 * its request.
	 */
	int page = 1;

	Activity activity;
	LayoutInflater inflater;
	Bitmap defaultbmp;
	View headerView;
	boolean flag;
	AsyncImageLoader asyncImageLoader;
	Handler mHandler;
	List<Pics> picsList;

	boolean flagVisible = true;

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		screenWidth = ScreenSizeUtil.getScreenWidth(getActivity());
		Bundle args = getArguments();
		// With no arguments, text is "" and channel_id is 0, so the cache key becomes "0".
		text = args != null ? args.getString("text") : "";
		channel_id = args != null ? args.getInt("id", 0) : 0;// 获得fragment传过来的id，使用默认值为0的方式，防止从未赋值的地方取数据报错退出
		super.onCreate(savedInstanceState);
		// Cache store: the key is the channel id as a string and the value is the raw JSON
		// response.
		sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.listview_recommand2, null);
		mListView = (XListView) view.findViewById(R.id.xListView);

		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)// 预加载的数据
	{

		// Each time the hint turns true a new loading thread starts, so a tab shown again reloads.
		if (isVisibleToUser) {

			// 加载数据
			new Thread(new Runnable() {

				public void run() {
					try {

						// 如果缓存中有数据直接取出进行解析，没有数据则从网络中获取
						if (!TextUtils.isEmpty(sp.getString(channel_id + "", ""))
								&& sp.getString(channel_id + "", "").contains(
										"statuses_code")) {
							Message msg = new Message();
							msg.what = SET_NEWSLIST;
							msg.obj = sp.getString(channel_id + "", "");
							handler.sendMessage(msg);

						} else {
							// 从网络获取数据
							String result = HttpData.getcolumnlist("0", channel_id
									+ "", "", "", screenWidth + "", "" + 1);
							// Only responses containing "statuses_code" are cached and posted; any
							// other response sends nothing, so the list stays as it was.
							if (result.contains("statuses_code")) {
								Editor editor = sp.edit();
								editor.putString(channel_id + "", result);
								editor.commit();
								Message msg = new Message();
								msg.what = SET_NEWSLIST;
								msg.obj = result;
								handler.sendMessage(msg);
							}

						}

					} catch (Exception e) {
						// Any exception, such as a network failure, posts 404, which stops the
						// list indicators and shows a toast.
						handler.sendEmptyMessage(404);

					}
				}
			}).start();

		}

		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Created when the fragment is constructed, so it is bound to that thread's looper; background
	 * threads send it messages so that all adapter and view work runs there.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 404: // 网络连接异常
				onLoad();
				ToastTools.showToast(getActivity(), "网络访问异常!");
				break;

			case SET_NEWSLIST:
				String jsonStr = (String) msg.obj;
				ClientHome clientHome = ApiParser.parseClientHome(jsonStr);
				// A full load replaces the list and builds a new adapter, then enables pull-up
				// loading and attaches the refresh listener and the click handler.
				commonList = clientHome.getData();
				recommandAdapter = new HeadClientInfoAdapter(activity,
						commonList);
				mListView.setAdapter(recommandAdapter);
				mListView.setXListViewListener(xListViewListener);
				mListView.setPullLoadEnable(true);
				clickItem();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Resetting to 1 makes the next load-more request page 2.
					page = 1;
					String result = HttpData.getcolumnlist("0", channel_id + "",
							"", "", "", page + "");
					// Only the exact string "404" counts as a failure here; any other result,
					// empty included, is written to the cache before the emptiness check.
					if (result.equals("404")) {
						handler.sendEmptyMessage(404);
					} else {
						Editor editor = sp.edit();
						editor.putString(channel_id + "", result);
						editor.commit();
						if (!TextUtils.isEmpty(result)) {
							final ClientHome clientHome = ApiParser
									.parseClientHome(result);
							// A zero delay runs this on the handler's thread as soon as possible;
							// it creates the adapter if no full load has bound one yet, and
							// otherwise swaps in the new data.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (recommandAdapter == null) {
										commonList = clientHome.getData();
										recommandAdapter = new HeadClientInfoAdapter(
												getActivity(), commonList);
										mListView.setAdapter(recommandAdapter);
									} else {
										commonList = clientHome.getData();
										recommandAdapter.setResult(commonList);
										recommandAdapter.notifyDataSetChanged();
									}
									onLoad();
								}
							}, 0);
						} else {
							handler.sendEmptyMessage(404);
						}
					}
				}
			}).start();
		}

		@Override
		public void onLoadMore() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Example: after a refresh sets page to 1, the first load-more requests page 2
					// and the next one page 3.
					page++;
					String result = HttpData.getcolumnlist("0", channel_id + "",
							"", "", "", page + "");
					if (!TextUtils.isEmpty(result) && !result.equals("404")) {
						String statuses_code = JSONUtil.resolveJson(result,
								"statuses_code");
						// Only status "10001" appends rows. Any other status only stops the
						// load-more indicator.
						if (statuses_code.equals("10001")) {
							final ClientHome clientHome = ApiParser
									.parseClientHome(result);
							final List<ClientHomeInfo> recommendList = clientHome
									.getData();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									recommandAdapter.add(recommendList);
									recommandAdapter.notifyDataSetChanged();
									onLoad();
								}
							}, 0);
						} else {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									onLoad();
								}
							}, 0);
						}
					} else {
						handler.sendEmptyMessage(404);
					}
				}
			}).start();
		}

	};

	private void onLoad() {
		// Both indicators are stopped because this one method ends both refresh and load-more; the
		// refresh time is stamped with the local date string.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
		Log.i("======", "onLoad");
	}

	/**
	 * Called after each full load, so the listener always reads the latest commonList.
	 */
	private void clickItem() {
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 当点击的是推荐专辑不是新闻时
				if (commonList.get(position - 1).getCornermark().equals("3")) {
					Intent subjectIntent = new Intent(getActivity(),
							SubjectActivity.class);
					subjectIntent.putExtra("zjid",
							commonList.get(position - 1).getInfoid());
					startActivity(subjectIntent);
				} else {
					Intent intent = new Intent(getActivity(),
							DetailsWebViewActivity.class);
					// For every other row, infoid is passed as a long.
					intent.putExtra("infoid", Long.valueOf(commonList.get(position - 1)
							.getInfoid()));
					System.out
							.println("commonList.get(position-1).getTitle()"
									+ commonList.get(position - 1).getTitle());
					intent.putExtra("title", commonList.get(position - 1)
							.getTitle());
					// The first title picture's URL is passed, so each row here needs at least one
					// picture.
					intent.putExtra("picurl",
							((ClientHomePic) commonList.get(position - 1).getTitle_pic()
									.get(0)).getPic_url());
					String label = commonList.get(position - 1).getLabel();
					System.out.println("------------label" + label);
					intent.putExtra("newslabel", label);
					// "newslabel" is always set, and a non-null label is also split on single
					// spaces, so "a b" becomes ["a", "b"].
					if (label != null) {
						String[] labels = label.split(" ");
						intent.putExtra("labels", labels);
					}
					startActivity(intent);
				}

			}
		});
	}

}
