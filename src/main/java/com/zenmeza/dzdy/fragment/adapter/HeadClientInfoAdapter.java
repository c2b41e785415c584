/*
 * Shows the older news channel rows: each row gets the item's title and its first title picture,
 * loaded through ImageLoader. The list is held by reference; setResult replaces it and add appends
 * to it. Neither call notifies the list view, so the caller must call notifyDataSetChanged.
 */
package com.zenmeza.dzdy.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.bean.ClientHomeInfo;
import com.zenmeza.dzdy.tool.Options;

import java.util.List;

/**
 * Rows of the older news channel (CommonFragment): the first title picture and the title.
 */
public class HeadClientInfoAdapter extends BaseAdapter {

    private final Context context;
    private List<ClientHomeInfo> list;

    public HeadClientInfoAdapter(Context context, List<ClientHomeInfo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps in the new list without refreshing the view.
     */
    public void setResult(List<ClientHomeInfo> list) {
        this.list = list;
    }

    /**
     * Appends in place, so the current list must be mutable and non-null.
     */
    public void add(List<ClientHomeInfo> more) {
        list.addAll(more);
    }

    @Override
    public int getCount() {
        // Throws if the adapter was built with, or given, a null list.
        return list.size();
    }

    @Override
    public ClientHomeInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is; the title and picture below are set again on every call,
        // so no old content is left showing.
        if (view == null) {
            view = View.inflate(context, R.layout.item_client_info, null);
        }
        ClientHomeInfo info = getItem(position);
        ((TextView) view.findViewById(R.id.tv_title)).setText(info.getTitle());
        // With no title pictures, null is handed to ImageLoader instead of indexing an empty list.
        String pic = info.getTitle_pic() == null || info.getTitle_pic().isEmpty() ? null
                : info.getTitle_pic().get(0).getPic_url();
        ImageLoader.getInstance().displayImage(pic, (ImageView) view.findViewById(R.id.iv_pic), Options.getListOptions());
        return view;
    }
}
