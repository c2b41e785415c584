/*
 * Binds a sorted CarModel list to rows and uses each brand's first sort letter as its section. A
 * row shows its letter header only when it is the first position with that section. The list must
 * therefore already be grouped by letter, as PinyinComparator sorts it, for each letter to head
 * one block.
 */
package com.alvonix.sortlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alvonix.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The A-Z brand list: each brand with its logo; the first brand of a letter shows the letter
 * above it.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {

    private final Context context;
    private final List<CarModel> list;

    public SortAdapter(Context context, List<CarModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are reused, so every field is set on each bind, including the header's
            // visibility; this keeps a recycled row from showing an old header.
            convertView = View.inflate(context, R.layout.item_sort_brand, null);
        }
        CarModel model = list.get(position);
        TextView letter = convertView.findViewById(R.id.tv_letter);
        // Example: for letters A, A, B, positions 0 and 2 are the first of their section and show
        // the header, while position 1 hides it.
        boolean first = position == getPositionForSection(getSectionForPosition(position));
        letter.setVisibility(first ? View.VISIBLE : View.GONE);
        letter.setText(model.getSortLetters());
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(model.getName());
        Glide.with(context).load(model.getIcon_url()).into((ImageView) convertView.findViewById(R.id.iv_pic));
        return convertView;
    }

    /** The first letter's char of the brand at position. */
    @Override
    public int getSectionForPosition(int position) {
        // The section number is the char's code, so "A" gives 65; an empty sortLetters throws
        // here.
        return list.get(position).getSortLetters().charAt(0);
    }

    /** The first position of the brands under the letter section, or -1. */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            // A linear scan, so each getView costs up to one pass over the list.
            if (list.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // The sections are the sidebar's letters, while the section numbers in the methods above
        // are char codes, not positions in this array.
        return SideBar.LETTERS;
    }
}
