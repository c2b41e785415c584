/*
 * Builds a grid of picked image paths followed by one trailing "add photo" tile. Every image cell
 * carries a delete button that removes its path and refreshes the grid. The cell size is computed
 * once in the constructor as a third of the screen width after spacing is taken off. updateData
 * replaces the path list and redraws the grid.
 */
package com.zenmeza.dzdy.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvonix.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;

import java.util.ArrayList;

/**
 * @Description 车主图片九宫格
 */
public class CarOwnerImageAdapter extends BaseAdapter{
	private Context context;

	private int imageW;
	private ArrayList<String> paths;

	public CarOwnerImageAdapter(Activity context, ArrayList<String> paths) {
		this.context = context;
		this.paths = paths;

		int allSpace = ScreenSizeUtil.Dp2Px(context, 50.0F);
		int screenW = ScreenSizeUtil.getScreenWidth(context);
		// Three cells share the width left after 50dp of spacing; with a 1080-pixel screen and 150
		// pixels of spacing, each cell is 310 pixels square.
		imageW = (screenW-allSpace) / 3;
	}

	@Override
	public int getCount() {
		// One extra cell is always counted for the add tile: 0 paths give 1 cell and 3 paths give
		// 4.
		return paths.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for the add tile's position and whenever the list is empty.
		if(paths!=null && paths.size()!=0){
			if (position == paths.size()){
				return null;
			}else {
				return paths.get(position);
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh cell is built on every call and convertView is ignored, so each cell's listener
		// is tied to the position it was built for.
		RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(new AbsListView.LayoutParams(imageW,imageW));

		ImageView image = new ImageView(context);
		image.setLayoutParams(new RelativeLayout.LayoutParams(imageW,imageW));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);

		ImageView deleteButton = new ImageView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		deleteButton.setPadding(20, 10, 10, 20);
		deleteButton.setLayoutParams(params);
		deleteButton.setImageResource(R.drawable.clear_red);
		layout.addView(image);


		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing a path shifts the later paths down one index; notifyDataSetChanged
				// rebuilds every cell so each listener gets its new position.
				paths.remove(position);
				notifyDataSetChanged();
			}
		});
		// The add tile gets no delete button; its placeholder is centered inside a gray
		// background.
		if (position == paths.size()){
			image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			image.setImageResource(R.drawable.add_photo);
			image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rect_gray));
			//第四个item不显示
			if (position ==3){
				// Position 3 is the add tile only when three paths fill the cells before it, so
				// the add image is hidden at that point.
				image.setVisibility(View.GONE);
			}
		}else {
			layout.addView(deleteButton);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(paths.get(position), image);   //加载展示图片
		}


		return layout;
	}

	/**
	 * Unlike setResult in the list adapters, this method redraws right away.
	 */
	public void updateData(ArrayList<String> paths) {
		this.paths = paths;
		notifyDataSetChanged();
	}

}
