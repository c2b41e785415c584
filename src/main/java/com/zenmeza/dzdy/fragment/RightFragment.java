/*
 * Lists the models of the brand chosen in SelectCarActivity. initData fetches them and fills the
 * list through SearchCarAdapter. A click opens CarDetailWebView with that model's link, name,
 * cover and price range.
 */
package com.zenmeza.dzdy.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvonix.R;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenmeza.dzdy.activity.CarDetailWebView;
import com.zenmeza.dzdy.activity.SelectCarActivity;
import com.zenmeza.dzdy.adapter.SearchCarAdapter;
import com.zenmeza.dzdy.bean.SearchCarBean;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.Constants;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

/**
 * The drawer of SelectCarActivity: the models of the brand chosen there (getInfoid()), from
 * /car/model; a model opens its detail page.
 */
public class RightFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView lv_model;
    private SearchCarAdapter adapter;

    @Override
    public View initView() {
        // Inflated with no parent; the host container adds it when onCreateView returns it.
        View view = View.inflate(mContext, R.layout.fragment_right, null);
        lv_model = (ListView) view.findViewById(R.id.lv_model);
        lv_model.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        // The cast requires the host activity to be SelectCarActivity; the brand id is appended to
        // the URL unencoded.
        String brandid = ((SelectCarActivity) getActivity()).getInfoid();
        MyHttpClient.getInstance().sendGet(Constants.CAR_MODEL_LIST + brandid, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                SearchCarBean bean = GsonUtil.GsonToBean(new String(responseBody), SearchCarBean.class);
                // The answer can arrive after the fragment has been detached, so the list is
                // filled only while isAdded() is true and the parsed data is present.
                if (bean != null && bean.getData() != null && isAdded()) {
                    adapter = new SearchCarAdapter(mContext, bean.getData());
                    lv_model.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the list stays empty and only a toast appears; nothing retries.
                ToastTools.showToast(mContext, "网络请求失败");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows exist only after the adapter is set, so adapter is never null when a click arrives.
        SearchCarBean.Info info = adapter.getItem(position);
        Intent intent = new Intent(mContext, CarDetailWebView.class);
        intent.putExtra("url", info.getWebUrl());
        intent.putExtra("title", info.getName());
        intent.putExtra("picture", info.getCover());
        // Joins the bounds with a dash, e.g. minimum 10 and maximum 15 give "10-15".
        intent.putExtra("price", info.getPriceMin() + "-" + info.getPriceMax());
        startActivity(intent);
    }
}
