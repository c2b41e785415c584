/*
 * Shows one RecyclerView row holding an endless banner carousel built from a list of DataBean
 * entries. Each page loads its cover with Glide and, when tapped, opens a target screen through
 * SkipActivity. onBindViewHolder creates one indicator dot per entry, sets the first title,
 * installs the page listener and pager adapter through startV, and starts the auto-advance thread
 * on the first non-empty bind. Every five seconds that thread posts the next page number to
 * mHandler, which moves the pager. The listener then updates the dots, switches between the ad
 * label and the title, and records the page in autoCurrIndex for the next tick. Page and banner
 * sizes come from the screen width at a 16:9 ratio.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.bean.DataBean;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.tool.SkipActivity;

import java.util.List;

public class ItemSlideAdapter extends RecyclerView.Adapter<ItemSlideAdapter.MyViewHolder> implements View.OnClickListener {
    private Context context;
    private onRecyclerViewListener onRecyclerViewListener;

    /*轮播翻页消息*/
    private static final int UPDATE_VIEWPAGER = 0;
    /*轮播图数据*/
    private List<DataBean> list;

    private ViewPager mViewPager;
    private FrameLayout mfl_vp;
    private ImageView tips[];
    /*true表示可以自动并继续播放下a一条，false停止播放*/
    private boolean isResume = true;
    private int autoCurrIndex;//当前下标
    /**
     * Screen width in pixels and the matching 16:9 height. Both are fixed once in the constructor
     * and applied to every page, to the frame and to the pager.
     */
    int screenWidth = 0;
    int imgHeight = 0;
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // The size check keeps the modulo below from dividing by zero when the list is empty.
            // A target that is a multiple of list.size() is set without animation: with three
            // entries, arg1 4 scrolls smoothly and arg1 6 does not.
            if (msg.what == UPDATE_VIEWPAGER && list.size() > 0) {
                if (msg.arg1 % list.size() != 0) {
                    mViewPager.setCurrentItem(msg.arg1);
                } else {
                    mViewPager.setCurrentItem(msg.arg1, false);//false:不显示跳转过程的动画
                }
            }
        }
    };
    /**
     * Same auto-advance loop with a five-second period. It exits for good the first time isResume
     * is false after a sleep; otherwise it posts autoCurrIndex + 1.
     */
    private Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(5000);
                    if (!isResume()) {
                        break;
                    } else {
                        //发送消息
                        Message msg = new Message();
                        msg.what = UPDATE_VIEWPAGER;
                        msg.arg1 = autoCurrIndex + 1;
                        mHandler.sendMessage(msg);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    });

    public ItemSlideAdapter(Context context, List<DataBean> list) {
        this.context = context;
        this.list = list;
        screenWidth = ScreenSizeUtil.getScreenWidth(context);
        // Integer maths truncates: a screen 1080 px wide gives 1080 * 9 / 16 = 607 px.
        imgHeight = screenWidth * 9 / 16;
    }

    /**
     * Only swaps the list reference. The handler, the page listener and the pager adapter read the
     * new list from then on.
     */
    public void setResult(List<DataBean> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View headerView = LayoutInflater.from(context).inflate(R.layout.recy_item, viewGroup, false);
        return new MyViewHolder(headerView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        // With no entries, nothing is built and the thread is not started. This also keeps the
        // listener and the pager adapter from taking a modulo by zero.
        if (list.size() == 0) {
            return;
        }
            /*
             *
             * 开始轮播图
             *
             * */

        myViewHolder.group.removeAllViews();
        // One dot per entry, so the length of the dot row follows list.size() at bind time.
        tips = new ImageView[list.size()];
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(context);
            tips[i] = imageView;
            if (i == 0) {
                imageView.setBackgroundResource(R.mipmap.black_circle);
            } else {
                imageView.setBackgroundResource(R.mipmap.grey_circle);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(10, 10));
            layoutParams.setMargins(5, 0, 5, 10);
            myViewHolder.group.addView(imageView, layoutParams);
        }
        // onPageSelected fires only when the page changes, so the first entry's title is set here
        // for the initial page.
        myViewHolder.tv_image_title.setText(list.get(0).getTitle());

        startV(myViewHolder.viewPager, myViewHolder.tv_ad_label, myViewHolder.tv_image_title);
        mViewPager = myViewHolder.viewPager;
        mfl_vp = myViewHolder.fl_vp;
        // Starts the thread on the first non-empty bind only, because a Java thread cannot be
        // started twice.
        if (thread.getState() == Thread.State.NEW) {
            thread.start();
        }
    }

    private void startV(ViewPager viewPager, final TextView tv_ad_label, final TextView tv_image_title) {
        // The listener is registered before setAdapter. It reads tips and list, so both must
        // already be set by onBindViewHolder.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            // Folds the raw page number onto a list index for the dots and the entry lookup (page
            // 7 with three entries gives index 1), while autoCurrIndex keeps the raw page. Ad
            // entries show the ad label and hide the title; other entries do the reverse.
            @Override
            public void onPageSelected(int i) {
                //重新设置小圆点背景
                setImageBackground(i % list.size());
                //当前位置更新
                autoCurrIndex = i;
                i = i % list.size();
                DataBean dataBean = list.get(i);
                String title = dataBean.getTitle();
                boolean ad = dataBean.isAd();
                if (ad) {
                    tv_ad_label.setVisibility(View.VISIBLE);
                    tv_image_title.setVisibility(View.GONE);
                } else {
                    tv_ad_label.setVisibility(View.GONE);
                    tv_image_title.setVisibility(View.VISIBLE);
                }
                // The title text is updated even for ad entries, where the title view is hidden.
                tv_image_title.setText(title);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        viewPager.setAdapter(new MyAdapter());
    }

    /**
     * 重新设置圆点的背景
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.mipmap.black_circle);
            } else {
                tips[i].setBackgroundResource(R.mipmap.grey_circle);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Exactly one row, holding the whole banner.
        return 1;
    }

    @Override
    public void onClick(View v) {

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ViewPager viewPager;
        ViewGroup group;
        TextView tv_image_title;
        FrameLayout fl_vp;
        TextView tv_ad_label;

        public MyViewHolder(View itemView) {
            super(itemView);
            group = itemView.findViewById(R.id.viewGroup);
            viewPager = itemView.findViewById(R.id.viewPager);
            tv_image_title = itemView.findViewById(R.id.tv_image_title);
            tv_ad_label = itemView.findViewById(R.id.tv_ad_label);
            fl_vp = itemView.findViewById(R.id.fl_vp);
        }
    }

    interface onRecyclerViewListener {
        void editHeadIcon(int position);

        void deleteInfo(int position);
    }

    public void setOnRecyclerViewListener(onRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public boolean isResume() {
        return isResume;
    }

    public void setResume(boolean resume) {
        isResume = resume;
    }

    public class MyAdapter extends PagerAdapter {

        /**
         * Removes the view that instantiateItem returned for this position, since each position
         * gets its own inflated page.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * Inflates a fresh page for each position and binds the entry at position modulo
         * list.size(). With three entries, positions 1 and 4 show the same entry in separate
         * views.
         */
        @Override
        public Object instantiateItem(View container, final int position) {
            DataBean dataBean = list.get(position % list.size());
            View inflate = View.inflate(context, R.layout.item_pager_image, null);
            ImageView image = inflate.findViewById(R.id.image);
            //得到控件的布局属性
            RelativeLayout.LayoutParams para;
            // These casts require particular parents: the image's parent in item_pager_image must
            // be a RelativeLayout, fl_vp's parent a LinearLayout and the pager's parent a
            // FrameLayout. Any other parent type throws ClassCastException.
            para = (RelativeLayout.LayoutParams) image.getLayoutParams();
            para.width = screenWidth;
            para.height = imgHeight;
            image.setLayoutParams(para);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            //得到控件的布局属性frameLayout
            LinearLayout.LayoutParams para1;
            // The frame and the pager are resized on every page instantiation through mfl_vp and
            // mViewPager, which onBindViewHolder assigns. This forces both into the same 16:9 box
            // as the image.
            para1 = (LinearLayout.LayoutParams) mfl_vp.getLayoutParams();
            para1.width = screenWidth;
            para1.height = imgHeight;
            mfl_vp.setLayoutParams(para1);

            //得到控件的布局属性ViewPager
            FrameLayout.LayoutParams para2;
            para2 = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
            para2.width = screenWidth;
            para2.height = imgHeight;
            mViewPager.setLayoutParams(para2);

            String cover = dataBean.getCover();
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At click time the entry is looked up again from the current list. The raw
                    // pager position, not the folded index, is passed to SkipActivity.skip.
                    DataBean dataBean = list.get(position % list.size());
                    SkipActivity.skip(context, dataBean.getType(), position, dataBean.getId(), dataBean.getTitle(), dataBean.getAdUrl(),
                            dataBean.isLevel(), dataBean.isAd(), dataBean.getCategory(), dataBean.getStatus());
                }
            });
            // Glide loads the cover into the sized image. The page is then added at index 0 of the
            // pager and returned as its key object.
            Glide.with(context).load(cover).into(image);
            ((ViewPager) container).addView(inflate, 0);
            return inflate;
        }

        @Override
        public int getCount() {
            // A near-unbounded count keeps the banner scrolling forward; the entries repeat every
            // list.size() pages.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
