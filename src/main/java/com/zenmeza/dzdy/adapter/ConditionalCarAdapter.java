/*
 * Adapts ConditionalCarBean.DataBean items into rows showing a name, a price range and a cover
 * image. There are two constructors, and the one without a type leaves type as "0". getView reuses
 * rows through a tagged ViewHolder and makes the whole row open CarDetailWebView with the car's
 * url, name, price and cover. setResult replaces the list, while add appends to it in place;
 * neither notifies, so callers must call notifyDataSetChanged themselves.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.activity.CarDetailWebView;
import com.zenmeza.dzdy.bean.ConditionalCarBean;
import com.zenmeza.dzdy.tool.Options;

import java.util.List;

public class ConditionalCarAdapter extends BaseAdapter{
	private List<ConditionalCarBean.DataBean> list;
	private Context context;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public ConditionalCarAdapter( Context context, List<ConditionalCarBean.DataBean> list){
		this.list=list;
		this.context=context;
		options = Options.getListOptions();  
    }
	DisplayImageOptions options;  
	
	/**
	 * Keeps "0" when the two-argument constructor is used.
	 */
	String type="0";
	public ConditionalCarAdapter( Context context, List<ConditionalCarBean.DataBean> list, String type ){
		this.list=list;
		this.context=context;
		this.type= type;
		options = Options.getListOptions();  
    }
	public void setResult(List<ConditionalCarBean.DataBean> list){
		this.list=list;
		
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ConditionalCarBean.DataBean getItem(int index) {
		return list.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}
	/**
	 * Appends to the list passed in, which must be mutable.
	 */
	public void add(List<ConditionalCarBean.DataBean> list){
		this.list.addAll(list);
	}
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		// A row is inflated only when none is recycled; a reused row gets its views from the
		// holder in its tag.
		if(convertView == null){
			hodler = new ViewHodler();
			convertView = View.inflate(context,R.layout.item_conditional_car, null);

			hodler.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			hodler.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			hodler.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			hodler.tv_rank_position = (TextView) convertView.findViewById(R.id.tv_rank_position);
			convertView.setTag(hodler);
		}else{
			hodler = (ViewHodler) convertView.getTag();
		}
		// Reads the bean through getItem, which indexes the same list that getCount measures.
		final ConditionalCarBean.DataBean bean = getItem(index);
		hodler.tv_name.setText(bean.getName());
		// Example: priceMin 8 and priceMax 12 display as "8-12万".
		hodler.tv_price.setText(bean.getPriceMin()+"-"+bean.getPriceMax()+"万");
		
		imageLoader.displayImage(bean.getCover(),hodler.iv_pic,options);
		// The click target is the whole row, and the listener is replaced on each bind so that it
		// captures the current bean.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CarDetailWebView.class);
				intent.putExtra("url", bean.getWebUrl());
				intent.putExtra("title", bean.getName());
				intent.putExtra("price", bean.getPriceMin()+"-"+bean.getPriceMax());
				intent.putExtra("picture", bean.getCover());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	public class ViewHodler{
		public TextView tv_name,tv_price,tv_rank_position;
		private ImageView iv_pic;
	}
	
}
