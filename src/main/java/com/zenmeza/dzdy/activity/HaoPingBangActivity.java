/*
 * Shows a ranking screen as a horizontally scrolling strip of text tabs above a ViewPager with one
 * GoodCarFragment per tab. Tabs and pages both come from the same name and infoid string arrays
 * and match by index. Tapping a tab moves the pager, and the pager's page listener then scrolls
 * the strip, selects the tab and moves the red underline. initView must run before initColumnData,
 * because the tab and fragment setup uses views found there.
 */
package com.zenmeza.dzdy.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alvonix.R;
import com.loopj.android.http.AsyncHttpClient;
import com.zenmeza.dzdy.adapter.NewsFragmentPagerAdapter;
import com.zenmeza.dzdy.bean.CarTypeModel;
import com.zenmeza.dzdy.fragment.GoodCarFragment;
import com.zenmeza.dzdy.tool.ParentViewPager;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.view.ColumnHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class HaoPingBangActivity extends FragmentActivity implements View.OnClickListener {
    /** 自定义HorizontalScrollView */
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    RelativeLayout rl_column;
    /**
     * Holds the tab TextViews; its child index equals the pager page index.
     */
    LinearLayout mRadioGroup_content;
    /** 左箭头 */
    public ImageView shade_left;
    /** 右箭头 */
    public ImageView shade_right;
    private ParentViewPager mViewPager;
    /** 当前选中的栏目 */
    private int columnSelectIndex = 0;
    /** 屏幕宽度 */
    private int mScreenWidth = 0;
    /** Item宽度 */
    private int mItemWidth = 0;
    protected AsyncHttpClient httpClient;
    private TextView tv_date, tv_title;
    // 装载Fragment的集合
    private ArrayList<Fragment> fragments = new ArrayList<>();


    private List<CarTypeModel> channelList;
    /**
     * Records the last page reported by the pager's page listener.
     */
    private int positionTag = 0;

    private ImageView iv_back;
    private ImageView mark;
    private int beforePosition = 0;

    /**
     * Same TextViews as mRadioGroup_content's children, in the same order, used by toSetText to
     * move the underline.
     */
    private List<TextView> listTv;

    /** 初始化 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // 获取屏幕分辨率
        mScreenWidth = ScreenSizeUtil.getWindowsWidth(this);
        channelList = new ArrayList<>();
        listTv = new ArrayList<>();
        // Fixes each tab's width at one sixth of the screen, e.g. 1080 px wide gives 180 px; the
        // mark indicator is sized to this.
        mItemWidth = mScreenWidth / 6;// 一个Item宽度为屏幕的1/6
        initView();
        initColumnData();
    }

    /** 初始化控件 */
    private void initView() {
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        rl_column = (RelativeLayout) findViewById(R.id.rl_column);
        mViewPager = (ParentViewPager) findViewById(R.id.mViewPager);
        shade_left = (ImageView) findViewById(R.id.shade_left);
        shade_right = (ImageView) findViewById(R.id.shade_right);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("好评榜");
        tv_date.setVisibility(View.GONE);

        mark = (ImageView) findViewById(R.id.mark);
        ViewGroup.LayoutParams layoutParams = mark.getLayoutParams();
        // Sizes the mark to one tab width, which is why mItemWidth is computed before initView.
        layoutParams.width = mItemWidth;
        mark.setLayoutParams(layoutParams);

        iv_back.setOnClickListener(this);
    }

    /** 获取Column栏目 数据 */
    private void initColumnData() {

        // Both arrays are read by index, so infoid needs at least as many entries as name.
        String[] array = getResources().getStringArray(R.array.name);
        String[] infoid = getResources().getStringArray(R.array.infoid);

        for (int i = 0;i< array.length;i++){
            CarTypeModel carTypeModel = new CarTypeModel(array[i],infoid[i]);
            channelList.add(carTypeModel);
        }

        // Tabs are built before fragments, but both loop over the same channelList, so tab i and
        // page i describe the same entry.
        initTabColumn();
        initFragment();
    }

    /** 初始化Column栏目项 */
    private void initTabColumn() {
        // Clearing first means a repeated call rebuilds the strip instead of adding duplicate
        // tabs.
        mRadioGroup_content.removeAllViews();
        int count = channelList.size();
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            TextView columnTextView = new TextView(this);
            columnTextView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setPadding(5, 5, 5, 5);
            // The view id is the tab's index, so the strip order can be read back from the view.
            columnTextView.setId(i);
            columnTextView.setText(channelList.get(i).getName());
            columnTextView.setTextColor(getResources().getColorStateList(
                    R.color.top_category_scroll_text_color_day));
            // Only the tab at columnSelectIndex, 0 on first build, starts selected.
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks only the tapped view as selected and sends the pager to its index; the
                    // pager then fires onPageSelected, which also scrolls the strip and moves the
                    // underline.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v)
                            localView.setSelected(false);
                        else {
                            localView.setSelected(true);
                            mViewPager.setCurrentItem(i);
                        }
                    }
                }
            });



            mRadioGroup_content.addView(columnTextView, i, params);
            listTv.add(columnTextView);
        }
        // Puts the underline on the first tab to match the pager's initial page.
        toSetText(0);

    }

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        // Scrolls the strip so the chosen tab sits centred, then marks only that tab selected.
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int k = checkView.getMeasuredWidth();
            int l = checkView.getLeft();
            // Centres the tab, e.g. left 600, width 120 and screen 1080 give 600 + 60 - 540 = 120
            // px of scroll.
            int i2 = l + k / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
        }
        // 判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            // Selecting by index comparison leaves exactly one tab selected.
            mRadioGroup_content.getChildAt(j).setSelected(j == tab_postion);
        }
    }

    /** 初始化Fragment */
    private void initFragment() {
        // Clearing avoids keeping fragments from an earlier build in the adapter.
        fragments.clear();// 每次调用先清空之前的
        int count = channelList.size();
        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            // Each page learns its category only through this "infoid" argument.
            data.putString("infoid", channelList.get(i).getInfoid());
            GoodCarFragment newfragment = new GoodCarFragment();
            newfragment.setArguments(data);
            fragments.add(newfragment);
        }

        NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        // With the limit equal to the page count, every fragment stays alive once the pager has
        // created it, so switching tabs does not rebuild pages.
        mViewPager.setOffscreenPageLimit(count);
        mViewPager.setAdapter(mAdapetr);
        mViewPager.setOnPageChangeListener(pageListener);
    }

    /** ViewPager切换监听方法 */


    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Reached both by swiping the pager and by tapping a tab, so both paths update the
            // strip the same way.
            positionTag = position;

            mViewPager.setCurrentItem(position);
            selectTab(position);
            toSetText(position);
        }
    };

    /**
     * Gives the tab at position the red underline background and removes it from every other tab.
     */
    private void toSetText(int position) {
        for (int i = 0; i < listTv.size(); i++) {
            if (position == i) {
                listTv.get(i).setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.bottom_red_line));

            } else {
                listTv.get(i).setBackgroundDrawable(null);
            }

        }

    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled here; tab clicks use their own listeners.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }





}
