/*
 * Shows saved addresses as item_addr rows with the contact name, phone number, a joined address
 * line and a default-address tag. Child views are looked up once per inflated row and kept in a
 * ViewHolder tag for reuse. setResult and add change the data without notifying the view, so
 * notifyDataSetChanged must follow them.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.bean.AddrList;
import com.zenmeza.dzdy.tool.Options;

import java.util.List;

public class AddrListAdapter extends BaseAdapter {

	private List<AddrList.Data> list;
	private Context context;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	
	public AddrListAdapter(Context context, List<AddrList.Data> list) {
		this.context = context;
		this.list = list;
		options = Options.getListOptions();
	}

	/**
	 * Swaps the list reference only; the view is not refreshed until notifyDataSetChanged is
	 * called.
	 */
	public void setResult(List<AddrList.Data> list){
		this.list = list;
	}

	/**
	 * Appends into the held list object, which must accept addAll; the caller's list sees the new
	 * entries.
	 */
	public void add(List<AddrList.Data> list) {
		this.list.addAll(list);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AddrList.Data getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		// The null is only a placeholder, because both branches below assign the holder.
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(context, R.layout.item_addr, null);

			viewHolder.tv_username = (TextView) view.findViewById(R.id.tv_username);
			viewHolder.tv_phone_num = view.findViewById(R.id.tv_phone_num);
			viewHolder.tv_detail_addr = view.findViewById(R.id.tv_detail_addr);
			viewHolder.tv_moren = view.findViewById(R.id.tv_moren);
			viewHolder.tv_bianji = view.findViewById(R.id.tv_bianji);
			viewHolder.tv_shanchu = view.findViewById(R.id.tv_shanchu);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		AddrList.Data map = list.get(position);
		// Only status "1" shows the tag. Other values set it to GONE, so a recycled row that
		// showed a default address does not keep the tag.
		if (map.getStatus().equals("1")){//默认地址标识
			viewHolder.tv_moren.setVisibility(View.VISIBLE);
		}else {
			viewHolder.tv_moren.setVisibility(View.GONE);
		}
		viewHolder.tv_username.setText(map.getLinkman());
		viewHolder.tv_phone_num.setText(map.getPhone());
		// The parts are joined with no separator: province "A", city "B" and supAddress "C" give
		// "ABC".
		viewHolder.tv_detail_addr.setText(map.getProvince()+map.getCity()+map.getSupAddress());

		return view;
	}

	public static final int STATUS_EDIT = 10003;

	class ViewHolder {
		TextView tv_username, tv_phone_num, tv_detail_addr, tv_moren;
		ImageView tv_bianji, tv_shanchu;
	}
	
}
