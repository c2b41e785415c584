/*
 * Lists the signed-in user's subscriptions in a pull-to-refresh XListView, using the user id
 * stored in the "loginmsg" preferences. HttpData.mySubs calls run on plain background threads, and
 * results reach the UI by posting to mHandler, which onCreate creates on the main thread.
 * initListview loads page 1 once at start; the listener's refresh replaces the data and its
 * load-more appends the next page, with page as the shared counter. Empty responses send message
 * 404 and non-success load-more responses send message 1; both show a toast and stop the
 * indicators through onLoad.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alvonix.R;
import com.example.pultorefreshlist.view.XListView;
import com.zenmeza.dzdy.bean.Subscription;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.fragment.adapter.ReadAdapter;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.ToastTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyReadActivity extends Activity implements View.OnClickListener{

    private ImageView iv_back;
    private SharedPreferences prefs;
    private XListView lv;
    private Handler mHandler;
    ReadAdapter adapter;
    private List<Subscription> list = new ArrayList<Subscription>();
    /**
     * Empty string when no login id is stored, and it is still sent in the request as it is.
     */
    String userid="";
    String ttkeid;
    /**
     * One-based page number. Refresh sets it to 1 and load-more raises it, both on background
     * threads.
     */
    int page=1;
    /**
     * 创建activity后执行
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_read);
        lv = (XListView) findViewById(R.id.lv_my_read);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        prefs = getSharedPreferences("loginmsg",MODE_PRIVATE);
        userid = prefs.getString("id","");
        // Created on the main thread, so the posted Runnables and the 404 and 1 messages run there
        // and may touch views.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 404:
                        ToastTools.showToast(MyReadActivity.this, "网络连接超时");
                        onLoad();
                        break;
                    case 1:
                        ToastTools.showToast(MyReadActivity.this, "已经没有数据了");
                        onLoad();
                        break;
                }
            }
        };
        initListview();
        lv.setXListViewListener(xListViewListener);
        lv.setPullLoadEnable(true);

    }


    private void initListview() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The call returns the response text directly, so it is made on this worker thread
                // rather than on the UI thread.
                String info = HttpData.mySubs(userid,page+"");
                System.out.println("--------------我的订阅"+info);
                // This first load checks only that the response is not empty, not statuses_code.
                // On an empty response it neither shows a toast nor stops the indicators.
                if (!TextUtils.isEmpty(info)) {
                    final String data = JSONUtil.resolveJson(info,"data");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                               // Skipped when a refresh has already created the adapter, so this
                               // initial load never overwrites newer data.
                               if(adapter==null){
                                   list= JSONUtil.TransformSub(data);
                                   adapter = new ReadAdapter(getApplicationContext(), list);
                                   lv.setAdapter(adapter);
                                   clickItem();
                               }
                            }
                        });
                    }

            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 下拉刷新，加载更多操作
     */
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Reset on the worker thread before the request, so a refresh always asks for
                    // page 1.
                    page=1;
                    String info = HttpData.mySubs(userid, page + "");
                    System.out.println("============="+"订阅"+info);
                    if (TextUtils.isEmpty(info)) {
                        // An empty response is treated as a timeout; the handler shows a toast and
                        // calls onLoad.
                        mHandler.sendEmptyMessage(404);
                    } else {
                        String result = JSONUtil.resolveJson(info, "statuses_code");
                        // Only a statuses_code of 10001 replaces the list; any other code only stops
                        // the indicators.
                        if ("10001".equals(result)) {
                            final String data = JSONUtil.resolveJson(info, "data");
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (adapter == null) {
                                        list = JSONUtil.TransformSub(data);
                                        adapter = new ReadAdapter(getApplicationContext(), list);
                                        lv.setAdapter(adapter);
                                    } else {
                                        // A newly parsed list object is handed to the existing
                                        // adapter instead of changing the old list.
                                        list = JSONUtil.TransformSub(data);
                                        adapter.setResult(list);
                                        adapter.notifyDataSetChanged();
                                    }
                                    onLoad();
                                }
                            });
                            } else {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onLoad();
                                    }
                                });
                            }
                        }
                    }
            }).start();
        }

        @Override
        public void onLoadMore() {
            // Before any list has come there is nothing to add to: the first page is loaded instead.
            if (adapter == null) {
                onRefresh();
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Raised before the request, so the URL carries the next page number, for
                    // example 2 after the first page.
                    page++;
                    String info =HttpData.mySubs(userid, page + "");
                    if (TextUtils.isEmpty(info)) {
                        mHandler.sendEmptyMessage(404);
                    } else {
                        String result = JSONUtil.resolveJson(info, "statuses_code");
                        if ("10001".equals(result)) {
                            final String data = JSONUtil.resolveJson(info, "data");
                            // Parsed on the worker thread; only adapter.add and
                            // notifyDataSetChanged run on the UI thread.
                            final List<Subscription> list2 = JSONUtil.TransformSub(data);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.add(list2);
                                    adapter.notifyDataSetChanged();
                                    onLoad();
                                }
                            });
                        } else {
                            // Any status other than 10001 here is reported to the user as no more
                            // data.
                            mHandler.sendEmptyMessage(1);

                        }
                    }
                }
            }).start();
        }
    };

    /**
     * 刷新时间
     */
    private void onLoad() {
        // Stops both indicators whichever operation was running, then stamps the refresh header
        // with the current local time.
        lv.stopRefresh();
        lv.stopLoadMore();
        lv.setRefreshTime(new Date().toLocaleString());
    }
    private void clickItem(){
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }
}
