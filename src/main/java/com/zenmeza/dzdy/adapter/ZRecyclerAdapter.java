/*
 * Picks a row layout for each NewsBean and binds it. getItemViewType maps isAd and getType to a
 * view-type constant, getItemLayoutId turns that constant into a layout, and setUpData switches on
 * the same constant to fill that layout's views. The title is set on every row after the switch.
 * Ads and types 2 and 3 use the video layout, types 5 and 6 the attitude layout, and type 4 the
 * gallery layout with a horizontal scroller of specials. Type 1 and any other type use
 * item_list_2.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.bean.DataBean;
import com.alvonix.bean.NewsBean;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.tool.SkipActivity;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.util.TimeFormater;
import com.zenmeza.dzdy.view.MyHorizontalScrollViewRecommend;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.List;

public class ZRecyclerAdapter extends BaseRecyclerAdapter<NewsBean> {
   /**
    * View-type values returned by getItemViewType; the value, not the name, selects both the
    * layout and the binding branch.
    */
   private static final int NO_PIC = 0;
   private static final int HAVE_ADPIC = 1;
   private static final int HAVE_ONE_PIC = 2;
   private static final int HAVE_TWO_PIC = 3;
   private static final int HAVE_GALLERY = 4;
   private static final int HAVE_VIDEO = 5;
   private static final int HAVE_ATTITUDE = 6;
   List<NewsBean> list;
   private Context context;
   private LiveHorizontalScrollViewAdapter liveAdapter;
   /**
    * Replaced by a new RecommendSubjectAdapter each time a gallery row binds, so it holds only the
    * latest one.
    */
   private RecommendSubjectAdapter mAdapter;

   public ZRecyclerAdapter(Context context) {
      this.context = context;
   }


   @Override
   public int getItemLayoutId(int viewType) {
      // Any type without its own branch falls to item_list_2, the layout HAVE_ONE_PIC also uses.
      if (viewType == HAVE_VIDEO)
         return R.layout.item_recommend_video_vr;
      else if (viewType == HAVE_GALLERY) {
         return R.layout.item_list_5;
      } else if (viewType == HAVE_ONE_PIC){
         return R.layout.item_list_2;
      } else if (viewType == HAVE_ATTITUDE) {
         return R.layout.item_recommend_attitude;
      } else
         return R.layout.item_list_2;
   }

   @Override
   public void setUpData(CommonHolder holder, final int position, int viewType, final NewsBean bean) {
      // Every lookup runs for every row whatever its layout; the switch uses only the views that
      // belong to the current layout, and tv_title is used for all.
      final TextView tv_title = (TextView) getView(holder, R.id.tv_title);
      TextView tv_label = (TextView) getView(holder, R.id.tv_label);
      TextView tv_time = (TextView) getView(holder, R.id.tv_time);
      TextView tv_comments_count = (TextView) getView(holder, R.id.tv_comments_count);
      final ImageView iv_image = (ImageView) getView(holder, R.id.iv_image);
      ImageView iv_ad_pic = (ImageView) getView(holder, R.id.iv_ad_pic);
      final ImageView iv_image2 = (ImageView) getView(holder, R.id.iv_image2);
      final MyHorizontalScrollViewRecommend horizontalScrollView = (MyHorizontalScrollViewRecommend) getView(holder, R.id.id_horizontalScrollView);
      RelativeLayout rl_subject = (RelativeLayout) getView(holder, R.id.rl_subject);
      final TextView tv_total_time = (TextView) getView(holder, R.id.tv_total_time);
      final TextView tv_canyu = (TextView) getView(holder, R.id.tv_canyu);
      final TextView tv_type = (TextView) getView(holder, R.id.tv_type);
      final ImageView iv_pic = (ImageView) getView(holder, R.id.iv_pic);
      final TextView tv_description = (TextView) getView(holder, R.id.tv_description);
      final TextView tv_num = (TextView) getView(holder, R.id.tv_num);


      switch (viewType) {
         case HAVE_GALLERY:
            //专题订阅
            ImageView iv_subject_icon = (ImageView) getView(holder, R.id.iv_subject_icon);
            final ImageView iv_zt_pic = (ImageView) getView(holder, R.id.iv_zt_pic);

            // A new adapter is built on each bind and the scroller is filled with as many entries
            // as bean.getSpecial() holds.
            mAdapter = new RecommendSubjectAdapter(context, bean);
            horizontalScrollView.initDatas(mAdapter, bean.getSpecial().size());
            horizontalScrollView.setOnItemClickListener(new MyHorizontalScrollViewRecommend.OnItemClickListener() {
               @Override
               public void onClick(View v, int pos) {
                  // Opens the special at the tapped index; each element is cast to DataBean, so
                  // getSpecial must hold DataBean objects or this throws ClassCastException.
                  SkipActivity.skip(context, ((DataBean) bean.getSpecial().get(pos)).getType(), -1,
                          ((DataBean) bean.getSpecial().get(pos)).getId(), ((DataBean) bean.getSpecial().get(pos)).getTitle(),
                          "", false, false,bean.getCategory(), bean.getStatus());

               }
            });

            iv_zt_pic.setVisibility(View.GONE);
            break;
         case HAVE_ONE_PIC:
            //新闻
            final LinearLayout ll_iv = (LinearLayout) getView(holder, R.id.ll_iv);
            tv_label.setText(bean.getSource());
            tv_time.setText(TimeFormater.when(bean.getAddTime()));
            tv_comments_count.setText(bean.getPv() + "");
            Glide.with(context).load(bean.getCover()).into(iv_image);

            // The existing params object is changed in place; height is screen width / 32 * 9,
            // e.g. 1080 / 32 = 33, then 33 * 9 = 297 px.
            ViewGroup.LayoutParams params = ll_iv.getLayoutParams();
            params.height = ScreenSizeUtil.getScreenWidth(context) / 32 * 9;
            params.width = ScreenSizeUtil.getScreenWidth(context);

            break;
         case HAVE_VIDEO:
            RelativeLayout rl_pic = (RelativeLayout) getView(holder, R.id.rl_pic);
            ImageView iv_play_icon = (ImageView) getView(holder, R.id.iv_play_icon);
            // The cast needs rl_pic's parent to be a RelativeLayout; the 16:9 size is applied with
            // setLayoutParams, e.g. 1080 px wide gives 67 * 9 = 603 px high.
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) rl_pic.getLayoutParams();
            params2.width = ScreenSizeUtil.getScreenWidth(context);
            params2.height = ScreenSizeUtil.getScreenWidth(context) / 16 * 9;
            rl_pic.setLayoutParams(params2);

            // isAd is tested before the type, as in getItemViewType, so an ad of any type lands
            // here; ads hide both the duration and the play icon.
            if (bean.isAd()) {
               tv_type.setText("推广");
               tv_total_time.setVisibility(View.GONE);
               iv_play_icon.setVisibility(View.GONE);
               tv_canyu.setText(bean.getPv() + "浏览");
               Glide.with(context).load(bean.getCover()).into(iv_pic);
            } else if (bean.getType() == 3) {
               tv_type.setText("直播");
               tv_total_time.setVisibility(View.GONE);
               tv_canyu.setText(bean.getPv() + "浏览");
               iv_play_icon.setVisibility(View.VISIBLE);
               Glide.with(context).load(bean.getCover()).into(iv_pic);
            } else if (bean.getType() == 2) {
               tv_type.setText("视频");
               // The duration is shown only when the play time is non-empty, and hidden otherwise
               // so a recycled row does not keep the old value.
               tv_total_time.setVisibility(!StringUtils.isEmpty(bean.getPlaytime()) ? View.VISIBLE : View.GONE);
               tv_total_time.setText(bean.getPlaytime());
               tv_canyu.setText(bean.getPv() + "浏览");
               iv_play_icon.setVisibility(View.VISIBLE);
               Glide.with(context).load(bean.getCover()).into(iv_pic);
            }
            break;
         case HAVE_ATTITUDE:
            // HAVE_ATTITUDE is chosen only for types 5 and 6, so one of these branches always
            // runs; they differ only in the label text.
            if (bean.getType() == 5) {
               Glide.with(context).load(bean.getCover()).into(iv_pic);
               tv_type.setText("我说");
               tv_description.setText(bean.getSummary());
               tv_num.setText(bean.getPv() + "人参加");
            }
            else if (bean.getType() == 6) {
               Glide.with(context).load(bean.getCover()).into(iv_pic);
               tv_type.setText("投票");
               tv_description.setText(bean.getSummary());
               tv_num.setText(bean.getPv() + "人参加");
            }
            break;
         default:
            break;
      }

      // Set after the switch for every view type, including gallery rows.
      tv_title.setText(bean.getTitle());
   }

   @Override
   public int getItemViewType(int position) {
      int viewType;
      // The ad flag wins over the type: an ad with type 1 gets HAVE_VIDEO, not HAVE_ONE_PIC.
      if (getItem(position).isAd()) {
         viewType = HAVE_VIDEO;
      } else if (getItem(position).getType() == 4) {
         viewType = HAVE_GALLERY;
      } else if (getItem(position).getType() == 1) {
         viewType = HAVE_ONE_PIC;
      } else if (getItem(position).getType() == 2) {
         viewType = HAVE_VIDEO;
      } else if (getItem(position).getType() == 3) {
         viewType = HAVE_VIDEO;
      } else if (getItem(position).getType() == 5) {
         viewType = HAVE_ATTITUDE;
      } else if (getItem(position).getType() == 6) {
         viewType = HAVE_ATTITUDE;
      } else {
         viewType = HAVE_ONE_PIC;
      }

      return viewType;
   }
}
