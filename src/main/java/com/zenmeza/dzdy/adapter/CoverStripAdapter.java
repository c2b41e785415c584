/*
 * Gives the horizontal strips the views for their items. Subclasses supply only the count and each
 * item's cover URL and title. getView inflates or reuses a view and fills it from those.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.R;
import com.bumptech.glide.Glide;

/**
 * Base of the adapters of the horizontal strips (MyHorizontalScrollView*): each item a cover with
 * its title under it.
 */
abstract class CoverStripAdapter {

    private final Context context;

    CoverStripAdapter(Context context) {
        this.context = context;
    }

    public abstract int getCount();

    abstract String cover(int position);

    abstract String title(int position);

    public View getView(int position, View convertView, ViewGroup parent) {
        // A given view is reused; a null one means a new item_horizontal_cover is inflated.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_horizontal_cover, parent, false);
        // The cover is loaded on every call, so a reused view shows this position's cover.
        Glide.with(context).load(cover(position)).into((ImageView) view.findViewById(R.id.iv_pic));
        ((TextView) view.findViewById(R.id.tv_title)).setText(title(position));
        return view;
    }
}
