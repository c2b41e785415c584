/*
 * Binds a list of CarBean records to list rows, one row per element, showing name, price range,
 * cover image, release date and a model-type label. getView inflates item_new_car only when no
 * recycled row is offered and keeps its child views in a ViewHodler stored as the row's tag.
 * setResult swaps the backing list and add appends to it; neither notifies observers, so the
 * caller has to call notifyDataSetChanged afterwards for the list to redraw.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.bean.CarBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.tool.Options;

import java.util.List;

public class NewCarAdapter extends BaseAdapter {
	private List<CarBean> list;
	private Context context;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;// 配置图片加载及显示选，缓存选择，支持设置的泛型

	public NewCarAdapter(Context context, List<CarBean> list) {
		super();
		this.list = list;
		this.context = context;
		options = Options.getListOptions();
	}
	
	/**
	 * Keeps the caller's list object itself, so a later add appends into that same list.
	 */
	public void setResult(List<CarBean> results){
		this.list=results;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CarBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends in place to whichever list is current, growing getCount by results.size().
	 */
	public void add(List<CarBean> results) {
		list.addAll(results);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		View view;
		// A null convertView means no row is available for reuse, so the layout is inflated and
		// every child looked up once; otherwise the tag set below returns the cached views and
		// findViewById is skipped.
		if (convertView == null) {
			hodler = new ViewHodler();
			view = View.inflate(context, R.layout.item_new_car, null);
			hodler.tv_name = (TextView) view.findViewById(R.id.tv_name);
			hodler.tv_price = (TextView) view.findViewById(R.id.tv_price);
			hodler.tv_sales_num = (TextView) view.findViewById(R.id.tv_sales_num);
			hodler.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			hodler.tv_date = (TextView) view.findViewById(R.id.tv_date);
			view.setTag(hodler);
		} else {
			view = convertView;
			hodler = (ViewHodler) view.getTag();
		}
		CarBean bean=getItem(position);
		hodler.tv_name.setText(bean.getName());
		// Joins both prices with a dash and the 万 unit, e.g. min 10.5 and max 15 give "10.5-15万".
		hodler.tv_price.setText(bean.getPriceMin()+"-"+bean.getPriceMax()+"万");
		imageLoader.displayImage(bean.getCover(), hodler.iv_pic,options);
		// The parts are concatenated without zero padding, so single-digit months and days appear
		// as one digit.
		hodler.tv_date.setText(bean.getYear()+"-"+bean.getMonth()+"-"+bean.getDay());
		int type=bean.getType();
		/**
		 * 车型-类型 1全新车型 2换代车型 3改款车型 4新增车型
		 */
		switch (type) {
		case 1:
			hodler.tv_sales_num.setText("全新车型");
			break;

		case 2:
			hodler.tv_sales_num.setText("换代车型");
			break;
		case 3:
			hodler.tv_sales_num.setText("改款车型");
			break;
		case 4:
			hodler.tv_sales_num.setText("新增车型");
			break;
		// Types outside 1–4, including 0, fall back to a decorated new-model label; because every
		// branch sets the text, a reused row never keeps the previous item's label.
		default:
			hodler.tv_sales_num.setText("-全新车型-");
			break;
		}
		
		return view;
	}

	public class ViewHodler {
		public TextView tv_name, tv_price, tv_sales_num,tv_date;
		 private ImageView iv_pic;
	}
}
