/*
 * Lists a vote's options, each row a title and a check box. Which boxes are ticked is kept in one
 * static map keyed by option index, so every instance shares it. The constructor resets the map to
 * false for each option, and bind reads it to set each box.
 */
package com.zenmeza.dzdy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.bean.DataBean;

import java.util.HashMap;
import java.util.List;

/**
 * The options of a vote, each with its box. Which are ticked is kept by option index, in the map
 * getIsSelected() gives (the screen ticks them).
 */
public class VoteAdapter extends RowListAdapter<DataBean> {

    /**
     * Because the map is static, building a second VoteAdapter wipes the ticks of the first.
     */
    @SuppressLint("UseSparseArrays")
    private static final HashMap<Integer, Boolean> isSelected = new HashMap<>();

    public static class ViewHolder {
        public CheckBox cb;
        TextView title;
    }

    public VoteAdapter(Context context, List<DataBean> list) {
        super(context, list, R.layout.item_vote_option);
        // Clearing first drops indexes left from an earlier vote with more options, so afterwards
        // the keys run exactly from 0 to size minus 1.
        isSelected.clear();
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
        }
    }

    /**
     * Returns the live map, not a copy, so putting true at an index ticks that option once its row
     * is bound again.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    @Override
    void bind(View row, DataBean option, int position) {
        // A reused row carries its holder in its tag, which skips the findViewById lookups.
        ViewHolder holder = (ViewHolder) row.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.cb = row.findViewById(R.id.cb);
            holder.title = row.findViewById(R.id.tv_option);
            row.setTag(holder);
        }
        holder.title.setText(option.getTitle());
        // Boolean.TRUE.equals counts a missing or null entry as unticked, instead of failing on
        // unboxing.
        holder.cb.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
    }
}
