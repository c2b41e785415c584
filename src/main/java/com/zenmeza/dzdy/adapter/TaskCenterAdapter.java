/*
 * Binds TaskBean records to item_task_center rows showing a task title, finish rewards in gold and
 * points, the amounts already claimed, a progress fraction and a state label. Claimed amounts and
 * progress are rendered through Html.fromHtml so the numbers appear in black. The state string
 * selects both the label text and its colour resource. add appends to the list and setResult
 * replaces it; the caller then has to call notifyDataSetChanged for rows to refresh.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvonix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.bean.TaskBean;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.util.CustomTextView;

import java.util.List;

public class TaskCenterAdapter extends BaseAdapter {
	List<TaskBean> list;
	private Context context;
	DisplayImageOptions options;// 配置图片加载及显示选，缓存选择，支持设置的泛型
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public TaskCenterAdapter(Context context, List<TaskBean> list) {
		super();
		this.context = context;
		this.list = list;
		options = Options.getListOptions();
	}

	public void add(List<TaskBean> results) {
		list.addAll(results);
	}

	public void setResult(List<TaskBean> results) {
		list = results;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TaskBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		View view;
		if (convertView == null) {
			vh = new ViewHolder();
			view = View.inflate(context, R.layout.item_task_center, null);
			vh.tv_title = (TextView) view.findViewById(R.id.tv_title);
			vh.tv_jinbi1 = (TextView) view.findViewById(R.id.tv_jinbi1);
			vh.tv_jifen1 = (TextView) view.findViewById(R.id.tv_jifen1);
			vh.tv_yilingqu = (TextView) view.findViewById(R.id.tv_yilingqu);

			vh.tv1_4 = (TextView) view.findViewById(R.id.tv1_4);
			vh.tv1_5 = (CustomTextView) view.findViewById(R.id.tv1_5);
			// Placeholder texts for a freshly inflated row; every bind below overwrites both
			// views, so they show only until the first bind completes.
			vh.tv1_4.setText(Html.fromHtml("<font color='#000000'>0</font>/1"));
			vh.tv_yilingqu.setText(Html.fromHtml("已领取<font color='#000000'>0</font>积分 <font color='#000000'>0</font>金币"));
			view.setTag(vh);
		} else {
			view = convertView;
			vh = (ViewHolder) view.getTag();
		}
		TaskBean bean = list.get(position);

		// With points 10 and gold 5 this renders "已领取10积分 5金币", with both numbers in black.
		String s = "已领取<font color='#000000'>" + bean.getPoints() + "</font>积分"+" <font color='#000000'>" + bean.getGold() + "</font>金币";
		vh.tv_yilingqu.setText(Html.fromHtml(s));

		vh.tv_title.setText(bean.getName());
		vh.tv_jinbi1.setText(bean.getFinish_gold());
		vh.tv_jifen1.setText(bean.getFinish_points());

		
		//vh.tv1_4显示任务完成进度，已领取时为1/1，否则为0/1
		//vh.tv1_5按bean.getStates_id()显示：0为任务的提交文案，1为【领取】，2为【已领取】，3为【审核中】
		vh.tv1_4.setText(Html.fromHtml("<font color='#000000'>0</font>/1"));
		// getStates_id must not be null because equals is called on it; states 0–3 are compared as
		// strings, not integers.
		if (bean.getStates_id().equals("0")) {
			vh.tv1_5.setText(bean.getSubmit());
			// The state 0 label comes from the task's own submit text rather than a fixed string.
			vh.tv1_5.setTextColor(context.getResources().getColor(R.color.task0));
		} else if(bean.getStates_id().equals("1")){
			vh.tv1_5.setText("领取");
			vh.tv1_5.setTextColor(context.getResources().getColor(R.color.task1));
		}else if(bean.getStates_id().equals("2")){
			// Only state 2 overrides the progress set just above to 1/1; the unconditional reset
			// before the branches keeps a reused row from showing 1/1 for another state.
			vh.tv1_4.setText(Html.fromHtml("<font color='#000000'>1</font>/1"));
			vh.tv1_5.setText("已领取");
			vh.tv1_5.setTextColor(context.getResources().getColor(R.color.task2));
		}
		else if(bean.getStates_id().equals("3")){
			// The pending-review state reuses the task2 colour of the claimed state.
			vh.tv1_5.setText("审核中");
			vh.tv1_5.setTextColor(context.getResources().getColor(R.color.task2));
		}
		
		return view;
	}

	class ViewHolder {
		TextView tv_title, tv_jinbi1, tv_jifen1, tv_yilingqu;
		TextView tv1_4;
		CustomTextView tv1_5;

	}
}
