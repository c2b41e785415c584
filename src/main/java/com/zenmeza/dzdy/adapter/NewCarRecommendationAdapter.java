/*
 * Adapts GriedSelectBean.RecommendBean items into rows with a cover image and a name. getView
 * reuses rows through a tagged ViewHolder, and a tap on the row opens CarDetailWebView with the
 * car's url, name, price range and cover. add appends to the held list in place and setResult
 * replaces it; neither calls notifyDataSetChanged, so callers must do that.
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
import com.zenmeza.dzdy.bean.GriedSelectBean;
import com.zenmeza.dzdy.tool.Options;

import java.util.List;

public class NewCarRecommendationAdapter extends BaseAdapter {
protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	List<GriedSelectBean.RecommendBean> list;
	private String status;
	private Context context;
	public NewCarRecommendationAdapter(Context context, List<GriedSelectBean.RecommendBean> list,String status) {
		this.context = context;
		// The list is kept by reference, so add changes the caller's list too.
		this.list = list;
		this.status=status;
		options = Options.getListOptions();
	}
	/**
	 * The list must be mutable for addAll to succeed.
	 */
	public void add(List<GriedSelectBean.RecommendBean> list) {
		this.list.addAll(list);
	}
	public void setResult(List<GriedSelectBean.RecommendBean> list) {
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GriedSelectBean.RecommendBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}
	 DisplayImageOptions options;
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A layout is inflated only when no recycled row is given.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_newcareecommendation, null);

			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final GriedSelectBean.RecommendBean bean = list.get(pos);
		// The cover is requested on every bind, so a reused row switches to the image for its new
		// position.
		imageLoader.displayImage(bean.getCover(), holder.iv_pic, options);
		holder.tv_name.setText(bean.getName());
		// The whole row is the click target, and the listener captures the bean for the current
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CarDetailWebView.class);
				intent.putExtra("url", bean.getWebUrl());
				intent.putExtra("title", bean.getName());
				// The price is sent as "min-max", for example "10-15", even though the row does
				// not show it.
				intent.putExtra("price", bean.getPriceMin()+"-"+bean.getPriceMax());
				intent.putExtra("picture", bean.getCover());
				context.startActivity(intent);
			}
		});

		
		
		return convertView;
	}

	
	class ViewHolder {
		ImageView iv_pic;
		TextView tv_name;
	}
}
