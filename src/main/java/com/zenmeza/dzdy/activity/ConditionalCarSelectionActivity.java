/*
 * Shows a car search screen whose list is filtered by price, level and sort order, chosen from
 * three drop-down menus. onCreate fetches the filter options first; its success handler builds the
 * menus, applies any preselection passed in the Intent, and loads the first page. The price, level
 * and sort ids, the custom price range and the page counter are shared fields. Each filter
 * callback resets the page counter and calls initdata, which posts all current filters. setData
 * then either replaces the list (page 0) or appends to it.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.http.MyHttpClient;
import com.alvonix.view.pullrefresh.ExpertXListView;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.alvonix.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenmeza.dzdy.adapter.ConditionalCarAdapter;
import com.zenmeza.dzdy.adapter.dropdown.ConstellationAdapter;
import com.zenmeza.dzdy.adapter.dropdown.ConstellationAdapter1;
import com.zenmeza.dzdy.adapter.dropdown.ListDropDownAdapter;
import com.zenmeza.dzdy.bean.CarTypeModel;
import com.zenmeza.dzdy.bean.ConditionalCarBean;
import com.zenmeza.dzdy.bean.SelectCarBean;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zenmeza.dzdy.view.GridViewWithHeaderAndFooter;
import com.zenmeza.dzdy.view.dropdown.DropDownMenu;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 条件选车
 */
public class ConditionalCarSelectionActivity extends Activity implements
        AdapterView.OnItemClickListener,SwipyRefreshLayout.OnRefreshListener,
        ExpertXListView.IXListViewListener{

    private ExpertXListView mListView;
    ConditionalCarAdapter adapter;
    private SwipyRefreshLayout swipe_refresh;
    /**
     * Last parsed result list response, overwritten by each initdata success before it is handed
     * to setData.
     */
    private ConditionalCarBean bean;
    /**
     * Tab titles in menu order; each tab falls back to its header text when the first option of
     * its menu is picked.
     */
    private String[] headers = {"价格", "级别", "顺序"};
    /**
     * Filled in initView in the same order as headers (price, level, order), because
     * setDropDownMenu pairs them by index.
     */
    private List<View> popupViews = new ArrayList<>();
    DropDownMenu mDropDownMenu;
    ImageView iv_back;
    TextView title;

    private ConstellationAdapter priceAdapter;
    private ConstellationAdapter1 dataAdapter;
    private ListDropDownAdapter orderAdapter;

    EditText tv_priceMin,tv_priceMax;
    TextView tv_zidingyi;
    /**
     * Stays -1 when the Intent has no "id" extra, and then initView applies no preselection.
     */
    int id = -1;
    String name;
    /**
     * Filter options from the conditionType response, assigned just before initView so the
     * adapters and click handlers can index them by position.
     */
    List<SelectCarBean.PriceBean> price;
    List<SelectCarBean.LevelBean> level;
    List<SelectCarBean.SortBean> sort;

    List<CarTypeModel> channelList;

    protected AsyncHttpClient httpClient;
    /**
     * Two-decimal values from the custom price fields, sent only while custom is true.
     */
    double priceMin,priceMax;
    /**
     * From the Intent "type" extra: 1 preselects a price option by name, 2 a level option; any
     * other value preselects nothing.
     */
    int selecttype = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conditional_car_selection);

        mDropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
        title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText("条件选车");

        channelList = new ArrayList<>();
        // Pairs the name and infoid arrays by index, so infoid must have at least as many entries
        // as name.
        initdatalist();

        // The request is asynchronous, so its handler runs after onCreate returns, by which time
        // name, id and selecttype below have been read.
        initprice();

        name = getIntent().getStringExtra("name");
        id = getIntent().getIntExtra("id", -1);
        selecttype = getIntent().getIntExtra("type", -1);
    }

    public void initdatalist(){
        String[] array = getResources().getStringArray(R.array.name);
        String[] infoid = getResources().getStringArray(R.array.infoid);
        for (int i = 0;i< array.length;i++){
            CarTypeModel carTypeModel = new CarTypeModel(array[i],infoid[i]);
            channelList.add(carTypeModel);
        }
    }

    /**
     * Linear search by exact name that returns the first matching index; with no match, or an
     * empty list, it returns 0, the same as the first entry.
     */
    public static int getlevelid(List<SelectCarBean.LevelBean> list,String name){
        int num = 0;
        for (int i = 0;i<list.size();i++){
            if (list.get(i).getName().equals(name)){
                return i;
            }
        }
        return num;
    }

    /**
     * Same lookup as getlevelid but over price options; a missing name yields index 0.
     */
    public static int getpriceid(List<SelectCarBean.PriceBean> list,String name){
        int num = 0;
        for (int i = 0;i<list.size();i++){
            if (list.get(i).getName().equals(name)){
                return i;
            }
        }
        return num;
    }

    private void initprice() {
        httpClient = MyHttpClient.getHttpClient();
        httpClient.get("http://api.autoselect.example/car/conditionType", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);
                SelectCarBean bean = GsonUtil.GsonToBean(res, SelectCarBean.class);
                // The response is used only when its status code is 10001; otherwise nothing is
                // built and the screen shows no menus.
                if(bean.getStatuses_code()==10001){
                    price = bean.getPrice();
                    level = bean.getLevel();
                    sort = bean.getSort();
                    // Defaults the price and level filters to the first option's id so the initial
                    // query has values; these lists must be non-empty or get(0) throws.
                    priceid = bean.getPrice().get(0).getId();
                    levelid = bean.getLevel().get(0).getId();
                    // Builds the menus only now, because the adapters need the price, level and
                    // sort lists.
                    initView();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastTools.showToast(ConditionalCarSelectionActivity.this, "网络请求失败");
            }
        });
    }

    /**
     * Parses the text and rounds it to two decimals with a dot separator regardless of device
     * locale, e.g. "3.456" gives 3.46 and "5" gives 5.0; non-numeric text makes Double.valueOf
     * throw NumberFormatException.
     */
    public static double stringToDouble(String str) {
        double d = Double.valueOf(str);
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        return Double.valueOf(df.format(d));
    }

    /**
     * Builds the three popup panels and the list content, wires the filter click handlers, applies
     * any Intent preselection, then issues the first query.
     */
    private void initView() {

        /**
         * 价格弹窗
         */
        View priceView = View.inflate(this, R.layout.item_condition_price,null);
        tv_priceMin = (EditText) priceView.findViewById(R.id.tv_priceMin);
        tv_priceMax = (EditText) priceView.findViewById(R.id.tv_priceMax);
        tv_zidingyi = (TextView) priceView.findViewById(R.id.tv_zidingyi);//自定义价格
        tv_zidingyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both bounds must be non-empty before a custom range is applied; whether the text
                // is numeric is not checked here.
                if(tv_priceMin.getText().toString().equals("")){
                    ToastTools.showToast(ConditionalCarSelectionActivity.this, "请输入最小值");
                }else {
                    if(tv_priceMax.getText().toString().equals("")){
                        ToastTools.showToast(ConditionalCarSelectionActivity.this,"请输入最大值");
                    }else {
                        // Switches initdata from the price id to the priceMin/priceMax pair until
                        // a price grid item is tapped again.
                        custom =true;
                        priceMin = stringToDouble(tv_priceMin.getText().toString());
                        priceMax = stringToDouble(tv_priceMax.getText().toString());
                        // A filter change restarts from page 0 so setData replaces the list
                        // instead of appending to it.
                        page = 0;
                        ismore = 0;

                        // The label uses the parsed doubles, e.g. inputs 10.5 and 20 give
                        // "10.5-20.0万".
                        mDropDownMenu.setTabText(priceMin+"-"+priceMax+"万");
                        mDropDownMenu.closeMenu();
                        initdata();
                    }
                }
            }
        });

        GridViewWithHeaderAndFooter constellationGridView = (GridViewWithHeaderAndFooter) priceView.findViewById(R.id.constellation);
        priceAdapter = new ConstellationAdapter(this, price);
        constellationGridView.setAdapter(priceAdapter);

        View levelView = getLayoutInflater().inflate(R.layout.custom_layout1,null);
        GridViewWithHeaderAndFooter gridView1 = (GridViewWithHeaderAndFooter) levelView.findViewById(R.id.constellation1);
        dataAdapter = new ConstellationAdapter1(this, level);
        gridView1.setAdapter(dataAdapter);

        final ListView orderView = new ListView(this);
        orderView.setDividerHeight(0);
        orderAdapter = new ListDropDownAdapter(this, sort);
        orderView.setAdapter(orderAdapter);

        //init popupViews
        popupViews.add(priceView);
        popupViews.add(levelView);
        popupViews.add(orderView);

        constellationGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                priceAdapter.setCheckItem(position);
                // Position 0 restores the header text; any other position shows the option's own
                // name.
                mDropDownMenu.setTabText(position == 0 ? headers[0] : price.get(position).getName());
                mDropDownMenu.closeMenu();
                // Picking a preset price leaves custom mode, and the fields are cleared so no
                // stale range stays on screen.
                custom = false;
                page = 0;
                ismore= 0;
                priceid = price.get(position).getId();

                tv_priceMin.setText("");
                tv_priceMax.setText("");

                initdata();
            }
        });

        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dataAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[1] : level.get(position).getName());
                mDropDownMenu.closeMenu();
                page = 0;
                ismore= 0;
                // Stores the option's id rather than its position, because the id is what the
                // request sends.
                levelid = level.get(position).getId();
                initdata();
            }
        });

        orderView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                orderAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[2] : sort.get(position).getName());
                mDropDownMenu.closeMenu();
                page = 0;
                ismore = 0;
                // sortid stays at the int default 0 until an order option is picked.
                sortid = sort.get(position).getId();
                initdata();
            }
        });


        View contentView = View.inflate(this, R.layout.item_conditiona_carl,null);

        swipe_refresh = (SwipyRefreshLayout) contentView.findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);
        mListView = (ExpertXListView) contentView.findViewById(R.id.listView);
        mListView.setXListViewListener(this);
        // Only pull-up loading is enabled on the list; pull-to-refresh at the top is handled by
        // the surrounding SwipyRefreshLayout.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.removeHeaderView(mListView.getHeaderView());

        // Installs the tabs, the popup panels and the result list together; popupViews must
        // already hold all three panels.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);
        // Preselection needs both an id and a matching type; name picks the option, and an unknown
        // name falls back to index 0.
        if(id != -1){
            if(selecttype==1){
                int postion = getpriceid(price, name);
                mDropDownMenu.setpos(0);
                // An id of 0 keeps the header text; any other id shows the matched option's name.
                mDropDownMenu.setTabText(id == 0 ? headers[0] : price.get(postion).getName());
                priceid = price.get(postion).getId();
                priceAdapter.setCheckItem(postion);
                mDropDownMenu.closeMenu();
            }else if(selecttype==2){
                int postion = getlevelid(level, name);
                mDropDownMenu.setpos(2);
                mDropDownMenu.setTabText(id == 0 ? headers[1] : level.get(postion).getName());
                levelid = level.get(postion).getId();
                dataAdapter.setCheckItem(postion);
                mDropDownMenu.closeMenu();
            }
        }
        // Runs once the filters are settled, so the first page already reflects any preselection.
        initdata();

    }

    @Override
    public void onBackPressed() {
        //退出activity前关闭菜单
        if (mDropDownMenu.isShowing()) {
            // An open drop-down is closed first, so one back press closes the menu and a second
            // leaves the screen.
            mDropDownMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Zero-based page index sent with every query; onLoadMore increments it and a failed request
     * steps it back.
     */
    int page = 0;
    boolean custom = false;


    /**
     * Builds the query from the current page, the price filter (custom range or preset id), the
     * level and the sort, with a fixed page size of 10.
     */
    public void initdata() {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", "10");
        if(custom){
            params.put("priceMin", priceMin);//自定义价格
            params.put("priceMax", priceMax);//自定义价格
        }else {
            params.put("price", priceid);//价格
        }
        params.put("level", levelid);//级别
        params.put("sort", sortid);
        MyHttpClient.getInstance().sendPost("http://api.autoselect.example/car/condition", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);
                bean = GsonUtil.GsonToBean(res, ConditionalCarBean.class);
                setData(bean);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastTools.showToast(getApplicationContext(), "网络请求失败！");
                // Undoes the increment from onLoadMore so the next pull asks for the same page
                // again; page 0 is left as is.
                if (page > 0) {
                    page--;
                }
                onLoad();
            }
        });

    }
    List<ConditionalCarBean.DataBean> list;
    private int type = 1;

    /**
     * Page 0 replaces the adapter contents; later pages append, and an empty or non-10001 later
     * page ends paging with a footer message.
     */
    protected void setData(ConditionalCarBean bean) {
        if (page == 0) {
            if(bean.getStatuses_code()==10001){
                list = bean.getData();
                // The adapter is created on the first successful result and reused afterwards, so
                // the list keeps its adapter across filter changes.
                if (adapter == null) {
                    adapter = new ConditionalCarAdapter(this, list,""+type);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.setResult(list);
                    adapter.notifyDataSetChanged();
                }

                // An empty first page stops loading and shows a no-content footer instead of the
                // normal hint.
                if(list.size()==0){
                    mListView.stopLoadMore();
                    mListView.hintFooterStr("暂无内容");
                } else {
                    mListView.hintFooterStr(getString(R.string.xlistview_footer_hint_normal));
                }
            }
        }else {
            // adapter is only null if no page-0 result succeeded, so appending relies on an
            // earlier successful first page.
            if(bean.getStatuses_code()==10001 && bean.getData().size()>0){
                adapter.add(bean.getData());
                adapter.notifyDataSetChanged();
            }else {
                mListView.stopLoadMore();
                mListView.hintFooterStr("没有更多了");
            }
        }
        // Runs on every result, success or not, so the refresh spinner and load-more footer always
        // stop.
        onLoad();
    }



    /**
     * Clears both loading indicators and makes sure the swipe layout is visible.
     */
    private void onLoad() {
        swipe_refresh.setVisibility(View.VISIBLE);
        swipe_refresh.setRefreshing(false);
        mListView.stopLoadMore();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before querying; a failed request undoes this in initdata's
        // failure handler.
        page++;
        initdata();
    }

    int ismore = 0;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * Filter ids sent by initdata; priceid and levelid are seeded from the first options when the
     * filter options load.
     */
    int levelid,priceid,sortid;

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a swipe from the top reloads, restarting at page 0 with the current filters; other
        // directions are ignored.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            Animation animation = null;
            animation = AnimationUtils.loadAnimation(ConditionalCarSelectionActivity.this, R.anim.up_from_bottom);
            mListView.setAnimation(animation);
            page = 0;
            ismore = 0;
            initdata();
        }
    }
}
