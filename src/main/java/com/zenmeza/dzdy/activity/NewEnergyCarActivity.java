/*
 * Shows a monthly sales ranking for new energy cars on a one-page pager. onCreate starts a
 * sales-rank request, seeds `year` and `month` from the device calendar and binds the views. When
 * the response arrives, the server's year and month replace those defaults, the date label is
 * updated, and initFragment builds one RankCarFragment whose arguments carry the month. Picking a
 * date in the dialog rewrites the same `year` and `month` fields and rebuilds the fragment, so
 * both paths feed initFragment through that shared state.
 */
package com.zenmeza.dzdy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alvonix.R;
import com.alvonix.bean.HotSalesBean;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.adapter.NewsFragmentPagerAdapter;
import com.zenmeza.dzdy.bean.CarTypeModel;
import com.zenmeza.dzdy.fragment.RankCarFragment;
import com.zenmeza.dzdy.tool.DatePickerDialog;
import com.zenmeza.dzdy.tool.ParentViewPager;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NewEnergyCarActivity extends FragmentActivity implements View.OnClickListener {

	private List<CarTypeModel> channelList;
	private ImageView iv_back;
	private ParentViewPager mViewPager;
	private TextView tv_date, tv_title;
	private Calendar c;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private String year = "";
	private String month = "";
	private int positionTag = 0;
	protected AsyncHttpClient httpClient;
	private boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_energy_car);
		// The request only starts here. Its callback writes `year`, `month` and `tv_date`, and
		// `tv_date` is bound by initView below.
		requestData();
		c = Calendar.getInstance();
		year = "" + c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January (0) becomes "1".
		month = "" + (c.get(Calendar.MONTH) + 1);
		initView();
	}

	private void requestData() {
		httpClient = MyHttpClient.getHttpClient();
		String url = "http://api.carnews.example/car/saleRank?page=0";
		httpClient.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				HotSalesBean bean = GsonUtil.GsonToBean(
						new String(responseBody), HotSalesBean.class);
				// The server's year and month override the calendar defaults set in onCreate, and
				// later fragment arguments use them.
				year = "" + bean.getData().getYear();
				month = "" + bean.getData().getMonth();
				tv_date.setText(year + "年" + month + "月");
				// The fragment is built only on success; after a failure the pager gets no adapter
				// and only the toast appears.
				initColumnData();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				ToastTools.showToast(NewEnergyCarActivity.this, "网络请求失败");
			}
		});

	}

	private void initView() {
		mViewPager = (ParentViewPager) findViewById(R.id.mViewPager);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_date.setText(year + "年" + month + "月");
		tv_title.setText("新能源");

		tv_date.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	/**
	 * 初始化栏目
	 */
	private void initColumnData() {
		initFragment();
	}

	/**
	 * 初始化Fragment，并把对应的ID传过去
	 */
	private void initFragment() {
		// Clearing first keeps the list at exactly one fragment when a date pick calls this again.
		fragments.clear();

		Bundle data = new Bundle();
		data.putInt("type", 1);
		data.putString("infoid", "18");
		data.putString("year", year);
		data.putString("month", month);
		RankCarFragment fragment = new RankCarFragment();
		fragment.setArguments(data);
		fragments.add(fragment);

		// Each call installs a fresh adapter, which replaces the pages built for the previous
		// month.
		NewsFragmentPagerAdapter adapter = new NewsFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		// ViewPager treats limits below 1 as 1, so this still keeps one neighbouring page.
		mViewPager.setOffscreenPageLimit(0);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(pageListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_date:
			(new DatePickerDialog(this, 0, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					flag = false;
					NewEnergyCarActivity.this.year = year + "";
					// monthOfYear is zero-based like Calendar.MONTH, so 0 is stored as "1".
					NewEnergyCarActivity.this.month = (monthOfYear + 1) + "";
					// Here `year` is the callback's int parameter and `month` is the field just
					// set, so the label matches the stored values.
					tv_date.setText(year + "年" + month + "月");
					initFragment();
					// Returns to the page last recorded by pageListener, which is 0 while the
					// adapter holds a single fragment.
					mViewPager.setCurrentItem(positionTag);

				}

			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
					.get(Calendar.DAY_OF_MONTH))).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Records the selected page in positionTag so a rebuilt pager can return to it.
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			positionTag = position;
			mViewPager.setCurrentItem(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
}
