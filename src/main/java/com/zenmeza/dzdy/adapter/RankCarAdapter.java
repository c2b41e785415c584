/*
 * Binds CarBean records to ranked rows built from fragment_rank_car, showing a one-based rank
 * number, name, price range, cover image and either a sales figure or a rating. The type string
 * given at construction decides which of the two texts the number column uses for every row. Rows
 * are recycled through a ViewHodler tag, and setResult or add only change the backing list, so the
 * caller must call notifyDataSetChanged for the list to redraw.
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

public class RankCarAdapter extends BaseAdapter {
	private List<CarBean> list;
	private Context context;
	/**
	 * Read only in getView through type.equals("2"), so it must not be null; the two-argument
	 * constructor leaves it at "0", which selects the sales text.
	 */
	String type="0";//2 显示好评度，其余显示销量
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;// 配置图片加载及显示选，缓存选择，支持设置的泛型

	public RankCarAdapter(Context context, List<CarBean> list) {
		super();
		this.list = list;
		this.context = context;
		options = Options.getListOptions();
	}
	
	/**
	 * The type passed here applies to all rows for the adapter's lifetime, since no setter changes
	 * it.
	 */
	public RankCarAdapter(Context context, List<CarBean> list,String type) {
		super();
		this.list = list;
		this.context = context;
		this.type=type;
		options = Options.getListOptions();
	}
	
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

	public void add(List<CarBean> results) {
		list.addAll(results);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		View view;
		if (convertView == null) {
			hodler = new ViewHodler();
			view = View.inflate(context, R.layout.fragment_rank_car, null);
			hodler.tv_name = (TextView) view.findViewById(R.id.tv_name);
			hodler.tv_price = (TextView) view.findViewById(R.id.tv_price);
			hodler.tv_sales_num = (TextView) view.findViewById(R.id.tv_sales_num);
			hodler.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			hodler.tv_rank_position = (TextView) view.findViewById(R.id.tv_rank_position);
			view.setTag(hodler);
		} else {
			view = convertView;
			hodler = (ViewHodler) view.getTag();
		}
		CarBean bean=getItem(position);
		hodler.tv_name.setText(bean.getName());
		hodler.tv_price.setText(bean.getPriceMin()+"-"+bean.getPriceMax()+"万");
		// With type "2" a number of 95 shows as "好评度：95"; any other type shows "销量：95辆".
		if(type.equals("2")){
			hodler.tv_sales_num.setText("好评度："+bean.getNumber());
		}else{
			hodler.tv_sales_num.setText("销量："+bean.getNumber()+"辆");
		}
		
		imageLoader.displayImage(bean.getCover(), hodler.iv_pic,options);
		// Rank is position plus one, so position 0 shows "1"; the empty-string prefix makes this a
		// String, so setText does not treat the int as a resource id.
		hodler.tv_rank_position.setText(""+(position+1));
		// The first three positions get distinct opaque ARGB colours, and the final else resets to
		// grey so a reused row that last showed a top-three rank does not keep its colour.
		if(position==0){//第一名
			hodler.tv_rank_position.setTextColor(0xffee374b);
		}else if(position==1){//第二名
			hodler.tv_rank_position.setTextColor(0xffe7724a);
		}else if(position==2){//第三名
			hodler.tv_rank_position.setTextColor(0xfff4cce6);
		}else {//其余名次
			hodler.tv_rank_position.setTextColor(0xff8a8a8a);
		}
		return view;
	}

	public class ViewHodler {
		public TextView tv_name, tv_price, tv_sales_num,tv_rank_position;
		 private ImageView iv_pic;
	}
}
