/*
 * Shows one RecyclerView row holding an endless image carousel, where a ViewPager cycles through
 * four local drawables and a row of small dot ImageViews marks the current image. onBindViewHolder
 * builds the dots and the image views, installs the inner pager adapter and page listener through
 * startV, and starts a background thread on the first bind. Every three seconds that thread posts
 * the next page number to mHandler, which moves the pager. The page listener then recolours the
 * dots and records the page in autoCurrIndex, which the thread uses for its next message. The
 * thread, handler, listener and pager adapter all share mImageViews, tips, mViewPager and
 * autoCurrIndex.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvonix.R;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.MyViewHolder> implements View.OnClickListener {
    private static final String TAG = "MyAdapter";
    private Context context;
    private onRecyclerViewListener onRecyclerViewListener;

    /*轮播翻页消息*/
    private static final int UPDATE_VIEWPAGER = 0;
    /*轮播图资源*/
    private int[] imgIdArray;
    private ViewPager mViewPager;
    private ImageView tips[];
    private ImageView[] mImageViews;
    /*true表示可以自动并继续播放下a一条，false停止播放*/
    private boolean isResume = true;
    private int autoCurrIndex;//当前下标
    /**
     * Runs setCurrentItem for each UPDATE_VIEWPAGER message. arg1 is the raw pager position, which
     * keeps growing because the pager adapter reports Integer.MAX_VALUE pages.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == UPDATE_VIEWPAGER) {
                // When the target is a multiple of the image count, the move is made without
                // animation. With four images, arg1 5 gives 5 % 4 = 1 and scrolls smoothly, while
                // arg1 8 gives 0 and goes straight to page 8.
                if (msg.arg1 % mImageViews.length != 0) {
                    mViewPager.setCurrentItem(msg.arg1);
                } else {
                    mViewPager.setCurrentItem(msg.arg1, false);//false:不显示跳转过程的动画
                }
            }
        }
    };
    /**
     * Auto-advance loop: it sleeps 3000 ms, then either stops for good if isResume is false or
     * posts the page after autoCurrIndex. The check comes after the sleep, so a pause can take up
     * to three seconds to take effect. An interrupt during the sleep is printed and the loop
     * carries on.
     */
    private Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(3000);
                    if (!isResume()) {
                        break;
                    } else {
                        //发送消息
                        Message msg = new Message();
                        msg.what = UPDATE_VIEWPAGER;
                        // The target is one past the page last reported by onPageSelected, so a
                        // manual swipe changes where auto-advance continues from.
                        msg.arg1 = autoCurrIndex + 1;
                        mHandler.sendMessage(msg);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    });

    public ItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View headerView = LayoutInflater.from(context).inflate(R.layout.recy_item, viewGroup, false);
        return new MyViewHolder(headerView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        //设置tag
        myViewHolder.group.setTag(position);
        myViewHolder.viewPager.setTag(position);

        /*
         *
         * 开始轮播图
         *
         * */
        /*本地轮播图资源*/
        imgIdArray = new int[]{
                R.mipmap.nijian,
                R.mipmap.fffff,
                R.mipmap.scbanner,
                R.mipmap.minngzhu
        };

        // Clears the dots from any earlier bind, so rebinding does not add a second row of dots.
        myViewHolder.group.removeAllViews();
        // tips and mImageViews are fields, so each bind replaces the arrays that the page listener
        // and the pager adapter read.
        tips = new ImageView[imgIdArray.length];
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(context);
            tips[i] = imageView;
            if (i == 0) {
                imageView.setBackgroundResource(R.mipmap.black_circle);
            } else {
                imageView.setBackgroundResource(R.mipmap.grey_circle);
            }

            // Each dot is 10 by 10 pixels, with 5 px side margins and a 10 px bottom margin. Only
            // the first dot starts dark.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(10, 10));
            layoutParams.setMargins(5, 0, 5, 10);
            myViewHolder.group.addView(imageView, layoutParams);
        }

        //将图片装载到数组中
        mImageViews = new ImageView[imgIdArray.length];
        for (int i = 0; i < mImageViews.length; i++) {
            ImageView imageView = new ImageView(context);
            mImageViews[i] = imageView;
            imageView.setBackgroundResource(imgIdArray[i]);
        }
        startV(myViewHolder.viewPager);
        mViewPager = myViewHolder.viewPager;
        // A Java thread can be started only once, so it is started on the first bind only. After
        // the loop exits on a false isResume, the thread's state is TERMINATED and later binds do
        // not restart it.
        if (thread.getState() == Thread.State.NEW) {
            thread.start();
        }
    }

    private void startV(ViewPager viewPager) {
        viewPager.setAdapter(new ItemAdapter.MyAdapter());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            // Folds the unbounded page number back onto an image index for the dots (page 6 with
            // four images lights dot 2) and stores the raw page for the next auto-advance.
            @Override
            public void onPageSelected(int i) {
                //重新设置小圆点背景
                setImageBackground(i % mImageViews.length);

                //当前位置更新
                autoCurrIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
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
        // Exactly one row, holding the whole carousel.
        return 1;
    }

    @Override
    public void onClick(View v) {

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ViewPager viewPager;
        ViewGroup group;

        public MyViewHolder(View itemView) {
            super(itemView);
            group = itemView.findViewById(R.id.viewGroup);
            viewPager = itemView.findViewById(R.id.viewPager);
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

    /**
     * Setting false makes the auto-advance thread exit after its current sleep. Setting true
     * afterwards does not start it again.
     */
    public void setResume(boolean resume) {
        isResume = resume;
    }

    public class MyAdapter extends PagerAdapter {

        /**
         * Positions are folded onto the four shared ImageViews with modulo, so many pager
         * positions map to the same view instance.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mImageViews[position % mImageViews.length]);
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            ((ViewPager) container).addView(mImageViews[position % mImageViews.length], 0);
            // Tapping an image shows its image index, the position modulo the image count, as a
            // long toast.
            mImageViews[position % mImageViews.length].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, (position % mImageViews.length) + "", Toast.LENGTH_LONG).show();
                }
            });
            return mImageViews[position % mImageViews.length];
        }

        @Override
        public int getCount() {
            // A near-unbounded count lets the carousel keep scrolling forward; the content repeats
            // every mImageViews.length pages.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
