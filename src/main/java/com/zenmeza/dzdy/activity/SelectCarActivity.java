/*
 * Shows a car brand picker made of three parts: a grid of recommended brands placed as a list
 * header, an alphabetical brand list with an A–Z side index, and a right drawer. initView wires
 * the views and listeners. The brand request in initData fills the grid from getRecommend and
 * builds CarModel rows from getBrandList, sorting them by pinyin before creating the SortAdapter.
 * Choosing a brand in either the grid or the list stores its id through setInfoid, then unlocks
 * and opens the drawer. On open, a new RightFragment replaces the drawer content, and on close the
 * drawer is locked shut so it cannot be swiped open.
 */
package com.zenmeza.dzdy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.alvonix.R;
import com.alvonix.http.MyHttpClient;
import com.alvonix.sortlist.CarModel;
import com.alvonix.sortlist.CharacterParser;
import com.alvonix.sortlist.PinyinComparator;
import com.alvonix.sortlist.SideBar;
import com.alvonix.sortlist.SortAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.adapter.BrandTypeAdapter;
import com.zenmeza.dzdy.bean.CarTypeBean;
import com.zenmeza.dzdy.fragment.RightFragment;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zenmeza.dzdy.view.MyGrideView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择车型的界面
 */

public class SelectCarActivity extends BaseActivity {
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private ImageView iv_back;
	private DrawerLayout mDrawerLayout;

	/** 汉字转换成拼音的类 */
	private CharacterParser characterParser;
	/**
	 * Brand rows built by fillData and sorted by their sort letters; the SortAdapter is created
	 * over this list.
	 */
	private List<CarModel> SourceDateList;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	private Context context = this;
	/** 热门品牌 */
	MyGrideView grid_brand;
	private TextView tv_title;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_select_car;
	}

	@Override
	protected void initData(Intent intent, Bundle bundle) {
		String url = "http://api.autoguide.example/car/brand";
		MyHttpClient.getInstance().sendGet(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String json = new String(responseBody);
				// Kept in a field because the grid's tap handler reads the recommended list from
				// it later.
				bean = GsonUtil.GsonToBean(json, CarTypeBean.class);
				setCarType(bean);
				SourceDateList = fillData(bean);
	
				// 根据a-z进行排序源数据
				Collections.sort(SourceDateList, pinyinComparator);
				adapter = new SortAdapter(
						context,
						SourceDateList);
				sortListView.setAdapter(adapter);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				ToastTools.showToast(getApplicationContext(), "网络请求失败");
			}

		});
	}
	/**
	 * Id of the most recently chosen brand, set just before the drawer opens and exposed through
	 * the public getter.
	 */
	private String infoid;
	private CarTypeBean bean;

	private void setCarType(CarTypeBean data) {
		List<CarTypeBean.Brand> list = data.getRecommend();
		grid_brand.setAdapter(new BrandTypeAdapter(context, list));
	}
	@Override
	protected void initView(Bundle bundle) {
		iv_back = (ImageView) findView(R.id.iv_back);
		tv_title = (TextView) findView(R.id.tv_title);
		tv_title.setText("新车");
		
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		// 设置右侧[A-Z]快速导航栏触摸监听
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		View item_hot = View.inflate(context, R.layout.header_item_hot_car,
				null);
		// The header takes list position 0, so data rows sit one position below their adapter
		// index.
		sortListView.addHeaderView(item_hot);
		grid_brand = (MyGrideView) item_hot.findViewById(R.id.grid_brand);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (adapter == null) {
					return;
				}
				// The letter's first character is passed to getPositionForSection, which returns
				// the adapter row to jump to or -1 when there is none. Header rows are added
				// because setSelection counts them; for example, a first "B" row at index 3 with
				// one header selects position 4.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position + sortListView.getHeaderViewsCount());
				}
			}
		});

		
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 这里要利用adapter.getItem(position)来获取当前position所对应的对象
				if (adapter == null || position < sortListView.getHeaderViewsCount()) {
					return;
				}
				// Converts a list position to an adapter index by removing the one header; for
				// example, position 5 reads item 4.
				String brandid = ((CarModel) adapter.getItem(position
						- 1 )).getInfoid();
				setInfoid(brandid);
				mDrawerLayout.openDrawer(Gravity.RIGHT);
				// Unlocked so the open drawer can be dragged closed; onDrawerClosed restores the
				// closed lock.
				mDrawerLayout
						.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
			}
		});

		// 抽屉
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_main_layout);
		// 设置抽屉不可滑动
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
				Gravity.RIGHT);
		mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {
				
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				// A fresh fragment is created on each open, replacing whatever the drawer
				// container held.
				RightFragment rightFrag = new RightFragment();
				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.id_right_menu, rightFrag);
				transaction.commit();

			}

			@Override
			public void onDrawerClosed(View drawerView) {
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
						Gravity.RIGHT);
			}
		});

	}
	/**
	 * 为ListView填充数据
	 * 
	 * @param data
	 * @return
	 */
	private List<CarModel> fillData(CarTypeBean data) {
		List<CarModel> mSortList = new ArrayList<CarModel>();

		// One row per brand, in response order; the caller sorts them afterwards.
		for (int i = 0; i < data.getBrandList().size(); i++) {
			CarTypeBean.Brand bean = (CarTypeBean.Brand) data.getBrandList().get(i);
			CarModel sortModel = new CarModel();
			sortModel.setIcon_url(bean.getCover()); //设置UrL

			sortModel.setName(bean.getName());
			sortModel.setInfoid(bean.getId() + "");

			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(bean.getName());
			// Takes the first pinyin letter in upper case, for example "b" becomes "B", and any
			// non-letter becomes "#". This assumes getSelling returns at least one character.
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
		grid_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 热门品牌表格显示的是推荐品牌列表
				String brandid = bean.getRecommend().get(position).getId()+"";
				setInfoid(brandid);
				mDrawerLayout.openDrawer(Gravity.RIGHT);
				mDrawerLayout
						.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
			}
		});
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}
	public String getInfoid() {
		return infoid;
	}

	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

}
