package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvonix.R;
import com.zenmeza.dzdy.bean.LabelBean;
import com.zenmeza.dzdy.util.TestObServernotice;

import java.util.List;

/**
 * The user's channels in the drag grid. When a drag puts a channel down in a new place, the home
 * tab hears the new order (TestObServernotice, notice 111).
 */
public class DragAdapter extends BaseAdapter {

    /** The notice that carries the channels in their new order. */
    public static final int NOTICE_CHANNELS = 111;

    private final Context context;
    private final List<LabelBean> channels;
    private boolean moved;

    /** isUser: the grid of the user's own channels. */
    public DragAdapter(Context context, List<LabelBean> channels, boolean isUser) {
        this.context = context;
        this.channels = channels;
    }

    /** Moves the channel at from to to, the others shifting. */
    public void exchange(int from, int to) {
        channels.add(to, channels.remove(from));
        moved = true;
        notifyDataSetChanged();
    }

    /** The dragged channel was put down. */
    public void dropped() {
        notifyDataSetChanged();
        if (moved) {
            moved = false;
            TestObServernotice.getInstance().notifyObserver(NOTICE_CHANNELS, 0, null, null, channels);
        }
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public LabelBean getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_channel, null);
        }
        convertView.setAlpha(1f);
        ((TextView) convertView.findViewById(R.id.tv_channel_name)).setText(getItem(position).getName());
        return convertView;
    }
}
