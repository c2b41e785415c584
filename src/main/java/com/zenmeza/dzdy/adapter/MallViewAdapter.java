/*
 * Provides adapter-style count, item, id and row-view methods for MallBean.Data.Show entries
 * without implementing any Android adapter type, so it cannot be set on a list view directly and
 * its methods must be called explicitly. Each row shows a cover image loaded asynchronously by the
 * shared ImageLoader, the topic, the original price prefixed with ¥, and the sale count followed
 * by a fixed text.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvonix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.bean.MallBean;
import com.zenmeza.dzdy.tool.Options;

import java.util.List;

public class MallViewAdapter {
	private List<MallBean.Data.Show> info;

	private LayoutInflater mInflater;
	private Context mContext;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public MallViewAdapter(Context context, List<MallBean.Data.Show> list) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.info = list;
		options = Options.getListOptions();
	}

	public int getCount() {
		return info.size();
	}

	public MallBean.Data.Show getItem(int position) {
		return info.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and caches the child views once per row; recycled rows read them back from the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_mallview, parent, false);
			holder.ll_mall = (LinearLayout) convertView
					.findViewById(R.id.ll_mall);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_tj = (TextView) convertView.findViewById(R.id.tv_tj);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any exception during binding, such as an out-of-range position, is caught and ignored,
		// and the row is returned as far as it was filled. On a recycled row, the views not yet
		// reached keep their earlier content.
		try {
			imageLoader.displayImage(info.get(position).getCover(), holder.iv_pic, options);
			MallBean.Data.Show show = info.get(position);
			holder.tv_name.setText(show.getTopic());
			holder.tv_tj.setText("¥" + show.getOriginalPrice());
			holder.tv_num.setText(show.getSaleCount() + "人购买");
		}catch (Exception e) {}
		return convertView;
	}

	class ViewHolder {
		TextView tv_num;
		ImageView iv_pic;
		TextView tv_name;
		TextView tv_tj;
		LinearLayout ll_mall;
	}
  

}
