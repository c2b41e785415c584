/*
 * Builds the car-selection home screen: a grid of recommended cars, with a header holding a
 * condition grid and shortcut tiles, and a footer holding a horizontally scrolling row of popular
 * cars. initView inflates and wires these views and reads the type argument. initData fetches one
 * index endpoint, and its response fills all three areas together. The same request repeats on a
 * top swipe or a load-more call, each time creating fresh adapters, and onLoad stops the refresh
 * spinner once a result or failure arrives. Clicks on the header and footer entries open the
 * matching activity.
 */
package com.zenmeza.dzdy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alvonix.R;
import com.alvonix.http.MyHttpClient;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.activity.ConditionalCarSelectionActivity;
import com.zenmeza.dzdy.activity.HaoPingBangActivity;
import com.zenmeza.dzdy.activity.MessageActivity;
import com.zenmeza.dzdy.activity.NewCarListActivity;
import com.zenmeza.dzdy.activity.NewEnergyCarActivity;
import com.zenmeza.dzdy.adapter.GrideViewSelectAdapter;
import com.zenmeza.dzdy.adapter.NewCarRecommendationAdapter;
import com.zenmeza.dzdy.adapter.SelectCarFootViewAdapter;
import com.zenmeza.dzdy.bean.GriedSelectBean;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zenmeza.dzdy.view.GridViewWithHeaderAndFooter;
import com.zenmeza.dzdy.view.SelectCarFootView;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 选车
 *
 */
public class TabCarFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener, View.OnClickListener{


	/**
	 * Clickable header tiles; their ids choose the target screen in onClick.
	 */
	LinearLayout rl_xinche,rl_rexiao,rl_renqi;
	LinearLayout select_more,ll_sellcarmore,ll_xny;
	
	/**
	 * 自定义View 办法
	 */
	private SelectCarFootViewAdapter mAdapter;
	/**
	 * Footer view that lays out the popular cars supplied through SelectCarFootViewAdapter.
	 */
	SelectCarFootView mHorizontalScrollView;
	
	int ismore = 0;
	int page = 0;
	GrideViewSelectAdapter mAdapter1;
	NewCarRecommendationAdapter mAdapter2;
	
	GridView gridview_select;//头部的条件表格
	private GridViewWithHeaderAndFooter mGridView;
	protected AsyncHttpClient httpClient;
	/**
	 * Passed to the recommendation and popular-car adapters. It is an empty string when there are
	 * no arguments, and null when the bundle lacks the key.
	 */
	private String type;
	
	List<GriedSelectBean.ConditionBean> list1;
	List<GriedSelectBean.RecommendBean> list2;
    private SwipyRefreshLayout swipe_refresh;

	@Override
	public View initView() {

		View view = View.inflate(getActivity(), R.layout.tab_fragment_recommmend, null);
		
        swipe_refresh = (SwipyRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        
		swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);
		
		mGridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.gridview);
		
		View header = View.inflate(getActivity(), R.layout.item_select_car, null);
		View footer = View.inflate(getActivity(), R.layout.item_select_car_foot, null);

		rl_rexiao = (LinearLayout) header.findViewById(R.id.rl_rexiao);
		rl_xinche = (LinearLayout) header.findViewById(R.id.rl_xinche);
		rl_renqi = (LinearLayout) header.findViewById(R.id.rl_renqi);
		ll_xny = (LinearLayout) header.findViewById(R.id.ll_xny);
		select_more = (LinearLayout) header.findViewById(R.id.select_more);
		ll_sellcarmore = (LinearLayout) footer.findViewById(R.id.ll_sellcarmore);
		
		gridview_select = (GridView) header.findViewById(R.id.gridview_select);
		
		mHorizontalScrollView = (SelectCarFootView) footer.findViewById(R.id.id_horizontalScrollView);
		
		// Header and footer are attached once here; a reload only swaps the adapters and does not
		// re-add these views.
		mGridView.addHeaderView(header);
		mGridView.addFooterView(footer);
		
		//设置点击事件
		select_more.setOnClickListener(this);
		ll_sellcarmore.setOnClickListener(this);
		rl_rexiao.setOnClickListener(this);
		rl_xinche.setOnClickListener(this);
		rl_renqi.setOnClickListener(this);		
		ll_xny.setOnClickListener(this);
		
		Bundle bundle = getArguments();
		type = (bundle != null ? bundle.getString("type"): "");
		return view;
	}

	private void initListview() {
		String url = "http://api.autoapp.example/car/index";
		// The request carries no page or filter parameters, so every call, including load-more,
		// fetches the same index data.
		MyHttpClient.getInstance().sendGet(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String json = new String(responseBody);
				GriedSelectBean bean = GsonUtil.GsonToBean(json, GriedSelectBean.class);
				// Status 10001 fills the condition grid, the recommendation grid and the popular
				// row. Any other code is shown as a network failure and only stops the spinner.
				if (bean.getStatuses_code() == 10001) {
					list1 = bean.getCondition();
					list2 = bean.getRecommend();
					setData(list1, list2);
					List<GriedSelectBean.HotCar> list3 = bean.getPopular();
					mAdapter = new SelectCarFootViewAdapter(getActivity(), list3,type);
					// The count passed is 0 when the response has no popular list, so the footer
					// view still receives a valid size.
					mHorizontalScrollView.initDatas(mAdapter,list3 == null ? 0 : list3.size());
				} else {
					ToastTools.showToast(getActivity(), "网络请求失败");
					TabCarFragment.this.onLoad();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
				ToastTools.showToast(getActivity(), "网络请求失败！");
				TabCarFragment.this.onLoad();
			}
		});
	}

	/**
	 * Builds new adapters on every call instead of updating the old ones, so each reload replaces
	 * the whole content. It ends with onLoad to stop the spinner.
	 */
	protected void setData(List<GriedSelectBean.ConditionBean> list1,	List<GriedSelectBean.RecommendBean> list2) {

		mAdapter1 = new GrideViewSelectAdapter(getActivity(), list1);
		gridview_select.setAdapter(mAdapter1);

		mAdapter2 = new NewCarRecommendationAdapter(getActivity(),list2,type);
		mGridView.setAdapter(mAdapter2);
		onLoad();
	}

	@Override
	public void initData() {
		initListview();
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
		page++;
		initListview();

	}

	@Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {

        // Only a pull from the top reloads: the counters reset to 0 and the grid animates before
        // the request.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
        	
        	Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.up_from_bottom);
        	mGridView.setAnimation(animation);

            page = 0;
            ismore = 0;
        	initListview();
        }
    }
	
	/**
	 * Stops only the swipe spinner; this screen has no load-more footer to stop.
	 */
	private void onLoad() {
		swipe_refresh.setVisibility(View.VISIBLE);
		swipe_refresh.setRefreshing(false);
	}

	@Override
	public void onClick(View v) {
		
		// One intent is reused and each case sets its target class. The sales-ranking tile and the
		// bottom all-cars footer both open MessageActivity, and an unknown id starts nothing.
		Intent intent = new Intent();
		
		switch (v.getId()) {
		
		case R.id.select_more://条件选车
			
			intent.setClass(getActivity(), ConditionalCarSelectionActivity.class);
			startActivity(intent);
			
			break;
		
		case R.id.rl_rexiao://销量排行
			intent.setClass(getActivity(), MessageActivity.class);
			startActivity(intent);
			break;
		
		case R.id.ll_sellcarmore://最底部显示所有车
			intent.setClass(getActivity(), MessageActivity.class);
			startActivity(intent);
			break;
			
		case R.id.rl_xinche://go to 新车列表
			intent.setClass(getActivity(), NewCarListActivity.class);
			startActivity(intent);
			break;
			
		case R.id.rl_renqi://go to 车的满意排行
			intent.setClass(getActivity(), HaoPingBangActivity.class);
			startActivity(intent);
			break;		
			
		case R.id.ll_xny://go to 新能源汽车
			intent.setClass(getActivity(), NewEnergyCarActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
