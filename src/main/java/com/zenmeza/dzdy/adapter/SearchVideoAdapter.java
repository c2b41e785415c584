/*
 * Shows a ranked list of hot-search videos in a RecyclerView, one row per entry with a rank
 * number, title and cover image. The first three rows get a highlight color for the rank; the
 * others get back the rank view's original colors, which each holder saves when it is created. A
 * tap on a row goes to the listener given to setOnClick. setOnClick must be called before any row
 * is tapped, since the click handler calls the listener directly.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.bean.HotSearchListBean;
import com.zenmeza.dzdy.app.AppApplication;

import java.util.List;

public class SearchVideoAdapter extends RecyclerView.Adapter<SearchVideoAdapter.ViewHolder> {
	private List<HotSearchListBean.Video> videoList;
	private ItemClickListener itemClickListener;
	private Context context;

	public SearchVideoAdapter(Context context, List<HotSearchListBean.Video> videoList) {
		this.videoList = videoList;
		this.context = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_video,
				viewGroup, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		// The int addition runs before the string concatenation, so position 0 shows "1" and
		// position 9 shows "10".
		holder.tv_position.setText(position + 1 + "");
		if (position < 3) {
			holder.tv_position.setTextColor(AppApplication.getContext().getResources().getColor(R.color.search_blue));
		} else {
			// Holders are reused, so a row that was highlighted at a top-three position must get
			// its default colors back when it is bound further down.
			holder.tv_position.setTextColor(holder.defaultPositionColors);
		}

		holder.tv_title.setText(videoList.get(position).getTitle());
		Glide.with(context).load(videoList.get(position).getCover()).into(holder.iv);

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read when the tap happens, not when the row was bound, so it
				// matches the row's current place in the layout.
				itemClickListener.onItemClick2(holder.itemView, holder.getLayoutPosition());
			}
		});
	}

	@Override
	public int getItemCount() {
		return videoList.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		private TextView tv_title;
		private TextView tv_position;
		private ImageView iv;
		private ColorStateList defaultPositionColors;

		public ViewHolder(View view) {
			super(view);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_position = (TextView) view.findViewById(R.id.tv_position);
			// The colors are read here, before any bind has changed them, so they are the colors
			// the layout defines.
			defaultPositionColors = tv_position.getTextColors();
			iv = (ImageView) view.findViewById(R.id.iv);
		}
	}

	public void setOnClick(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface ItemClickListener {
		void onItemClick2(View v, int position);
	}
}
