/*
 * Lists news items taken from the "newslist" argument and opens the tapped one in
 * DetailsWebViewActivity, passing its id as "infoid". The list is read from arguments in initData,
 * with no network request.
 */
package com.zenmeza.dzdy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvonix.R;
import com.alvonix.bean.SubDataBean;
import com.zenmeza.dzdy.activity.DetailsWebViewActivity;
import com.zenmeza.dzdy.adapter.SubjectNewsAdapter;

import java.util.List;

public class SubjectNewsFragment extends HeaderViewPagerFragment implements AdapterView.OnItemClickListener {

    private ListView lv;
    List<SubDataBean> list;
    SubjectNewsAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.listview;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        lv = (ListView) view.findViewById(R.id.lv);
    }

    @Override
    protected void initData() {

        setData();
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void setData() {

        // The click listener is registered before the arguments are checked, so it is attached
        // even when no list arrives.
        lv.setOnItemClickListener(this);

        Bundle args = getArguments();
        if (args != null) {
            list = args.getParcelableArrayList("newslist");

            // A missing "newslist" leaves the ListView without an adapter.
            if (list == null) {
                return;
            }

            adapter = new SubjectNewsAdapter(getActivity(), list);
            lv.setAdapter(adapter);

        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The position maps straight into list, the same list handed to the adapter.
        Intent intent = new Intent(getActivity(), DetailsWebViewActivity.class);
        intent.putExtra("infoid", list.get(position).getId());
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
