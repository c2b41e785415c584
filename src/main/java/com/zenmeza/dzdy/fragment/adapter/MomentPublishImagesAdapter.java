/*
 * Feeds a grid of picked image paths followed by one add-photo cell, each drawn as a square built
 * in code. Every image cell gets a delete badge that removes its path from the shared list and
 * refreshes the grid, while updateData swaps in another list. Once nine paths are in the list, the
 * trailing add cell is hidden.
 */
package com.zenmeza.dzdy.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvonix.R;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.util.FileUtil;

import java.util.ArrayList;

public class MomentPublishImagesAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> paths;
    private int imageW;

    public MomentPublishImagesAdapter(Activity context, ArrayList<String> paths) {
        super();
        this.context = context;
        this.paths = paths;
        int dp2Px = ScreenSizeUtil.Dp2Px(context, 50);
        int screenWidth = ScreenSizeUtil.getScreenWidth(context);
        // Four square cells share the screen width minus 50dp; on a 1080 px screen where 50dp is
        // 150 px, each cell is (1080 - 150) / 4 = 232 px.
        imageW = (screenWidth - dp2Px) / 4;
    }

    @Override
    public int getCount() {
        // The extra slot at index paths.size() is the add-photo cell.
        return paths.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list and for the add cell; otherwise the path string.
        if ((paths == null) || paths.size() == 0)
            return null;
        if (position == paths.size()) {
            return null;
        }
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is never reused; each call builds a fresh cell, so the click listener
        // captures the position the cell was drawn for.
        RelativeLayout relativeLayout = new RelativeLayout(context);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(imageW, imageW);
        relativeLayout.setLayoutParams(layoutParams);
        final ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(imageW, imageW);
        imageView.setLayoutParams(layoutParams2);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        final ImageView iv = new ImageView(context);
        RelativeLayout.LayoutParams layoutParamsr = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsr.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iv.setPadding(20, 10, 10, 20);
        iv.setLayoutParams(layoutParamsr);
        iv.setImageResource(R.drawable.clear_red);

        relativeLayout.addView(imageView);

        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Removes from the list the caller passed in, so the owner's list shrinks too,
                // then rebuilds all cells with shifted positions.
                paths.remove(position);

                notifyDataSetChanged();
            }
        });
        if (position == paths.size()) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(R.drawable.add_photo);
            imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rect_gray));
            // Position 9 as the trailing cell means nine paths are already chosen, so the add cell
            // is hidden to stop further picks.
            if (position == 9) {
                imageView.setVisibility(View.GONE);
            }

        } else {
            // Only real image cells get the delete badge, added after the image so it draws on top
            // at the right edge.
            relativeLayout.addView(iv);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // FileUtil.rotatingImageView is called again for the path on every getView call.
            imageView.setImageBitmap(FileUtil.rotatingImageView(paths.get(position)));
        }

        return relativeLayout;
    }

    public void updateData(ArrayList<String> paths) {
        // Keeps the given list itself rather than a copy, so later delete clicks edit the new
        // caller's list.
        this.paths = paths;
        this.notifyDataSetChanged();
    }

}
