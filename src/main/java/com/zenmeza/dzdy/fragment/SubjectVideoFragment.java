/*
 * Lists video items taken from the "videolist" argument and opens the tapped one in PlayerActivity
 * with its id as "infoid". The list is set only from the arguments, when initData runs.
 */
package com.zenmeza.dzdy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvonix.R;
import com.alvonix.bean.SubDataBean;
import com.zenmeza.dzdy.activity.PlayerActivity;
import com.zenmeza.dzdy.adapter.SubjectVideoAdapter;

import java.util.List;

public class SubjectVideoFragment extends HeaderViewPagerFragment implements AdapterView.OnItemClickListener {
    private ListView lv;
    List<SubDataBean> list;
    SubjectVideoAdapter adapter;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        lv = (ListView) view.findViewById(R.id.lv);
        lv.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        setData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview;
    }

    private void setData() {
        Bundle args = getArguments();
        if (args != null) {
            // With no arguments or no "videolist" entry, the ListView gets no adapter and list
            // stays null.
            list = args.getParcelableArrayList("videolist");

            if (list == null) {
                return;
            }

            adapter = new SubjectVideoAdapter(getActivity(), list);
            lv.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The extra is added before the target class is set; the order does not matter, since both
        // only fill the same intent before startActivity.
        Intent intent = new Intent();
        intent.putExtra("infoid", list.get(position).getId());
        intent.setClass(getActivity(), PlayerActivity.class);
        startActivity(intent);
    }

    /**
     * Returns the ListView as the base class's scrollable view.
     */
    @Override
    public View getScrollableView() {
        return lv;
    }
}
