/*
 * Shows live items handed in through the "livelist" argument, in a ListView that is also exposed
 * as the scrollable view. There are no network calls; the list comes only from the arguments.
 * Category 1 opens live details with the item id. Category 2 is accepted silently only for status
 * 2 or 3, and other cases show a status-type error toast.
 */
package com.zenmeza.dzdy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvonix.R;
import com.alvonix.bean.SubDataBean;
import com.zenmeza.dzdy.activity.LiveDetailsActivity;
import com.zenmeza.dzdy.adapter.SubjectLiveAdapter;
import com.zenmeza.dzdy.tool.ToastTools;

import java.util.List;

public class SubjectLiveFragment extends HeaderViewPagerFragment implements AdapterView.OnItemClickListener {
    private ListView lv;

    List<SubDataBean> list;
    SubjectLiveAdapter adapter;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        lv = view.findViewById(R.id.lv);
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

    /**
     * Without arguments or a "livelist" entry, no adapter is set and list stays null.
     */
    private void setData() {
        Bundle args = getArguments();
        if (args != null) {
            list = args.getParcelableArrayList("livelist");

            if (list == null) {
                return;
            }

            adapter = new SubjectLiveAdapter(getActivity(), list);
            lv.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent intent = new Intent();
        // Category 1 opens LiveDetailsActivity with the id as "infoid". Category 2 with status 2
        // or 3 does nothing; any other status or category shows the error toast.
        if (list.get(position).getCategory() == 1) {
            intent.setClass(getActivity(), LiveDetailsActivity.class);
            intent.putExtra("infoid", list.get(position).getId());
            startActivity(intent);
        } else if (list.get(position).getCategory() == 2) {
            if (list.get(position).getStatus() != 2 && list.get(position).getStatus() != 3) {
                ToastTools.showToast(getActivity(), "状态类型错误");
            }
        } else {
            ToastTools.showToast(getActivity(), "状态类型错误");
        }

    }

    /**
     * Returns the ListView as the view the header pager base class scrolls with.
     */
    @Override
    public View getScrollableView() {
        return lv;
    }
}
