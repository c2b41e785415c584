/*
 * Binds RedPacketList.Data records to item_red_packet rows, each showing the receiver's avatar in
 * a CircleImageView, their nickname, the formatted receive time and the amount. Child views are
 * found once per inflated row and cached in a ViewHodler tag for reuse. setResult replaces the
 * list reference and add appends to the current list; the caller has to call notifyDataSetChanged
 * afterwards for the change to appear.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.bean.RedPacketList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.tool.TimeUtil;
import com.zenmeza.dzdy.view.CircleImageView;

import java.util.List;

public class RedPacketAdapter extends BaseAdapter {
	private List<RedPacketList.Data> list;
	private Context context;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;// 配置图片加载及显示选，缓存选择，支持设置的泛型

	public RedPacketAdapter(Context context, List<RedPacketList.Data> list) {
		super();
		this.list = list;
		this.context = context;
		options = Options.getListOptions();
	}
	
	public void setResult(List<RedPacketList.Data> results){
		this.list=results;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RedPacketList.Data getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void add(List<RedPacketList.Data> results) {
		list.addAll(results);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		View view;
		if (convertView == null) {
			hodler = new ViewHodler();
			// Inflated with no parent, so the row's root layout parameters in item_red_packet are
			// not applied from a parent here.
			view = View.inflate(context, R.layout.item_red_packet, null);
			hodler.iv_icon = (CircleImageView) view.findViewById(R.id.iv_icon);
			hodler.tv_username = (TextView) view.findViewById(R.id.tv_username);
			hodler.tv_time = (TextView) view.findViewById(R.id.tv_time);
			hodler.tv_amount = (TextView) view.findViewById(R.id.tv_amount);
			view.setTag(hodler);
		} else {
			view = convertView;
			hodler = (ViewHodler) view.getTag();
		}
		RedPacketList.Data bean=getItem(position);
		// The avatar is loaded asynchronously with the shared list options; the same ImageLoader
		// singleton serves every row.
		imageLoader.displayImage(bean.getAvatar(), hodler.iv_icon ,options);
		hodler.tv_username.setText(bean.getNickname());
		// The receive time is turned into a String by concatenation before TimeUtil.timestamp2Date
		// converts it for display, so its date format is decided there.
		hodler.tv_time.setText(TimeUtil.timestamp2Date(""+bean.getReceiveTime()));
		// Prefixing an empty string ensures a String reaches setText, so a numeric amount is shown
		// as text rather than read as a resource id.
		hodler.tv_amount.setText(""+bean.getMoney());
		return view;
	}

	public class ViewHodler {
		public TextView tv_username, tv_time,tv_amount;
		private CircleImageView iv_icon;
	}
}
