/*
 * Renders topic entries as item_all_brand rows, each with a round cover image, a title, an
 * activity count and a participant count. A row's child views are found once and cached in a
 * ViewHodler tag, so recycled rows reuse them. setResult replaces the data and add extends it;
 * neither refreshes the view on its own.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvonix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.bean.TopicSubjectBean;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.view.CircleImageView;

import java.util.List;

/**
 * @Description 话题适配器
 */
public class AllBrandAdapter extends BaseAdapter{

	private List<TopicSubjectBean.Data> list;
	private Context context;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	public AllBrandAdapter(Context context, List<TopicSubjectBean.Data> list) {
		this.list = list;
		this.context = context;
		options = Options.getListOptions();
	}

	/**
	 * Replaces the list reference without notifying; call notifyDataSetChanged afterwards.
	 */
	public void setResult(List<TopicSubjectBean.Data> list){
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TopicSubjectBean.Data getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Adds to the held list object in place, so that list must support addAll.
	 */
	public void add(List<TopicSubjectBean.Data> list) {
		this.list.addAll(list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHodler hodler;
		if (view == null) {
			hodler = new ViewHodler();
			view = View.inflate(context, R.layout.item_all_brand, null);

			hodler.iv_pic = view.findViewById(R.id.iv_pic);
			hodler.tv_title = view.findViewById(R.id.tv_title);
			hodler.tv_dongtai = view.findViewById(R.id.tv_dongtai);
			hodler.tv_canyu = view.findViewById(R.id.tv_canyu);

			view.setTag(hodler);
		} else {
			hodler = (ViewHodler) view.getTag();
		}

		TopicSubjectBean.Data bean = getItem(position);

		hodler.tv_title.setText(bean.getTitle());
		// The count is wrapped in fixed text, so an action of 5 shows "动态5个".
		hodler.tv_dongtai.setText("动态"+bean.getAction() + "个");
		// In the same way, 8 people shows "参与8人".
		hodler.tv_canyu.setText("参与"+bean.getPeople()+"人");

		// The cover goes into a CircleImageView, which the holder declares in place of a plain
		// ImageView.
		imageLoader.displayImage(bean.getImgurl(), hodler.iv_pic, options);

		return view;
	}
	
	public class ViewHodler {
		private CircleImageView iv_pic;
		public TextView tv_title;
		public TextView tv_dongtai;
		public TextView tv_canyu;
	}
		
}
