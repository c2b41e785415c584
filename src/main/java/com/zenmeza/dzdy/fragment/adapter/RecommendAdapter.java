/*
 * Feeds a ListView with NewsBean items and draws each one in a row layout chosen by its ad flag
 * and numeric type. getItemViewType turns a bean into one of the view-type constants. getView
 * inflates the matching layout only when no recycled view is given, caches its subviews in a
 * ViewHolder stored as the view's tag, then fills them by type and sets click handlers that open
 * other activities. The adapter keeps the caller's list by reference: setResult swaps it and add
 * appends to it, and neither calls notifyDataSetChanged.
 */
package com.zenmeza.dzdy.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.bean.DataBean;
import com.alvonix.bean.NewsBean;
import com.alvonix.bean.User;
import com.zenmeza.dzdy.activity.DailyHaoListActivity;
import com.zenmeza.dzdy.activity.SubjectDetailActivity;
import com.zenmeza.dzdy.activity.SubjectListListActivity;
import com.zenmeza.dzdy.adapter.LiveHorizontalScrollViewAdapter;
import com.zenmeza.dzdy.adapter.RecommendSubjectAdapter;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.tool.SkipActivity;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.util.TimeFormater;
import com.zenmeza.dzdy.view.LiveMyHorizontalScrollView;
import com.zenmeza.dzdy.view.MyHorizontalScrollViewRecommend;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseAdapter {
    LayoutInflater inflater = null;
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear at the next
     * refresh; it may be null, which getCount reports as zero rows.
     */
    List<NewsBean> list;
    Context context;
    /**
     * Replaced by a new adapter each time a type 4 row is bound, so it only refers to the gallery
     * bound most recently; liveAdapter below works the same way for type 101 rows.
     */
    private RecommendSubjectAdapter mAdapter;
    private LiveHorizontalScrollViewAdapter liveAdapter;

    /**
     * Row layout kinds returned by getItemViewType; ListView recycles a view only into rows of the
     * same kind, so each value must stay below the count from getViewTypeCount.
     */
    private static final int NO_PIC = 0;
    private static final int HAVE_ADPIC = 1;
    private static final int HAVE_ONE_PIC = 2;
    private static final int HAVE_TWO_PIC = 3;
    private static final int HAVE_GALLERY = 4;
    private static final int HAVE_VIDEO = 5;
    private static final int HAVE_ATTITUDE = 6;
    private static final int HAVE_GALLERY_ZBK = 7;
    public RecommendAdapter(Context context, List<NewsBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public void setResult(List<NewsBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public NewsBean getItem(int position) {

        // Returns null only for a null or empty list; an out-of-range position on a non-empty list
        // goes to List.get and throws. getView and getItemViewType use the result without a null
        // check, so they rely on the ListView asking only for positions below getCount.
        if (list != null && list.size() != 0) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    /**
     * Appends into the shared list in place, so it needs a non-null list and changes the caller's
     * list too.
     */
    public void add(List<NewsBean> bean) {
        list.addAll(bean);
    }

    @Override
    public int getViewTypeCount() {
        // Android requires view types from 0 to this count minus one, so 8 covers every constant
        // from NO_PIC to HAVE_GALLERY_ZBK.
        return 8;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled convertView comes from a row of the same type, so the holder in its tag was
        // built for the same layout that is chosen here.
        int type = getItemViewType(position);
        if (convertView == null) {
            // Only the type-specific views are looked up inside the switch; the shared lookups
            // below return null for ids a layout lacks, so each holder field is usable only with
            // the layouts that contain it.
            holder = new ViewHolder();
            switch (type) {
                case NO_PIC:
                    convertView = View.inflate(context, R.layout.item_list_1, null);
                    break;
                case HAVE_ADPIC:
                    convertView = View.inflate(context, R.layout.item_list_4, null);
                    break;
                case HAVE_ONE_PIC:
                    convertView = View.inflate(context, R.layout.item_list_2, null);
                    holder.ll_iv = convertView.findViewById(R.id.ll_iv);
                    break;
                case HAVE_GALLERY:
                    convertView = View.inflate(context, R.layout.item_list_5, null);
                    holder.iv_subject_icon = (ImageView) convertView.findViewById(R.id.iv_subject_icon);
                    holder.iv_zt_pic = (ImageView) convertView.findViewById(R.id.iv_zt_pic);
                    break;
                case HAVE_ATTITUDE:
                    convertView = View.inflate(context, R.layout.item_recommend_attitude, null);
                    break;
                case HAVE_GALLERY_ZBK:
                    convertView = View.inflate(context, R.layout.item_zbk, null);
                    holder.zbkHorizontalScrollView = (LiveMyHorizontalScrollView) convertView.findViewById(R.id.zbk_horizontalScrollView);
                    break;
                case HAVE_VIDEO:
                    convertView = View.inflate(context, R.layout.item_recommend_video_vr, null);
                    holder.rl_pic = (RelativeLayout) convertView.findViewById(R.id.rl_pic);
                    holder.iv_play_icon = (ImageView) convertView.findViewById(R.id.iv_play_icon);
                    // Sizes the picture area to the full screen width at a 16:9 height. The
                    // integer division runs first, so a 1080-pixel width gives 1080 / 16 = 67,
                    // times 9 = 603 rather than 607.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.rl_pic.getLayoutParams();
                    params.width = ScreenSizeUtil.getScreenWidth(context);
                    params.height = ScreenSizeUtil.getScreenWidth(context) / 16 * 9;
                    holder.rl_pic.setLayoutParams(params);
                    break;
            }
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_comments_count = (TextView) convertView.findViewById(R.id.tv_comments_count);
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.iv_ad_pic = (ImageView) convertView.findViewById(R.id.iv_ad_pic);
            holder.iv_image2 = (ImageView) convertView.findViewById(R.id.iv_image2);
            holder.mHorizontalScrollView = (MyHorizontalScrollViewRecommend) convertView.findViewById(R.id.id_horizontalScrollView);
            holder.rl_subject = (RelativeLayout) convertView.findViewById(R.id.rl_subject);
            holder.tv_total_time = (TextView) convertView.findViewById(R.id.tv_total_time);
            holder.tv_canyu = (TextView) convertView.findViewById(R.id.tv_canyu);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            // Storing the holder as the tag lets the else branch skip every findViewById when a
            // row is recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final NewsBean bean = getItem(position);
        // Type 101 rows show only the horizontal strip of users, so their title view is left
        // untouched.
        if(bean.getType()!=101) {
            holder.tv_title.setText(bean.getTitle());
        }
        // The ad flag is checked before the type, as in getItemViewType, which sends every ad to
        // the video layout whatever its type. Because views are recycled, each video branch sets
        // the play icon and duration visibility again instead of relying on the layout's defaults.
        if (bean.isAd()) {
            holder.tv_type.setText("推广");
            holder.tv_total_time.setVisibility(View.GONE);
            holder.iv_play_icon.setVisibility(View.GONE);
            holder.tv_canyu.setText(bean.getPv() + "浏览");
            Glide.with(context).load(bean.getCover()).into(holder.iv_pic);
        } else if (bean.getType() == 3) {
            holder.tv_type.setText("直播");
            holder.tv_total_time.setVisibility(View.GONE);
            holder.iv_play_icon.setVisibility(View.VISIBLE);
            holder.tv_canyu.setText(bean.getPv() + "浏览");
            Glide.with(context).load(bean.getCover()).into(holder.iv_pic);
        } else if (bean.getType() == 2) {
            holder.tv_type.setText("视频");
            holder.iv_play_icon.setVisibility(View.VISIBLE);
            // A video with no play time hides the duration label rather than showing it empty.
            holder.tv_total_time.setVisibility(StringUtils.isEmpty(bean.getPlaytime()) ? View.GONE : View.VISIBLE);
            holder.tv_total_time.setText(bean.getPlaytime());
            holder.tv_canyu.setText(bean.getPv() + "浏览");
            Glide.with(context).load(bean.getCover()).into(holder.iv_pic);
        } else if (bean.getType() == 5) {
            // Types 5 and 6 share the attitude layout and differ only in the label text; the
            // page-view count is shown as the number of people taking part.
            Glide.with(context).load(bean.getCover()).into(holder.iv_pic);
            holder.tv_type.setText("我说");
            holder.tv_description.setText(bean.getSummary());
            holder.tv_num.setText(bean.getPv() + "人参加");
        } else if (bean.getType() == 6) {
            Glide.with(context).load(bean.getCover()).into(holder.iv_pic);
            holder.tv_type.setText("投票");
            holder.tv_description.setText(bean.getSummary());
            holder.tv_num.setText(bean.getPv() + "人参加");
        } else if (bean.getType() == 1) {
            holder.tv_label.setText(bean.getSource());
            holder.tv_time.setText(TimeFormater.when(bean.getAddTime()));
            holder.tv_comments_count.setText("评论  " + bean.getCommentCount());
            Glide.with(context).load(bean.getCover()).into(holder.iv_image);
            ViewGroup.LayoutParams params = holder.ll_iv.getLayoutParams();
            // The banner height is a 32:9 share of the screen width, again divided first: a
            // 1080-pixel width gives 1080 / 32 = 33, times 9 = 297.
            params.height = ScreenSizeUtil.getScreenWidth(context) / 32 * 9;
            params.width = ScreenSizeUtil.getScreenWidth(context);
        } else if (bean.getType() == 4) {//画廊模式
            // A new adapter is built on every bind, so a recycled gallery row shows the current
            // bean's special items, and the count given to initDatas is the size of that same
            // list.
            mAdapter = new RecommendSubjectAdapter(context, bean);
            holder.mHorizontalScrollView.initDatas(mAdapter, bean.getSpecial().size());
            holder.mHorizontalScrollView.setOnItemClickListener(new MyHorizontalScrollViewRecommend.OnItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // The clicked position indexes the bean's special list. Each item's own type,
                    // id and title decide where SkipActivity goes, while category and status come
                    // from the parent bean.
                    SkipActivity.skip(context, bean.getSpecial().get(position).getType(), -1, bean.getSpecial().get(position).getId(), bean.getSpecial().get(position).getTitle(), "", false, false, bean.getCategory(), bean.getStatus());
                }
            });
            holder.iv_zt_pic.setVisibility(View.GONE);
            holder.iv_zt_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.isLevel()) {
                        Intent intent = new Intent(context, SubjectListListActivity.class);
                        intent.putExtra("zjid", bean.getId());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, SubjectDetailActivity.class);
                        intent.putExtra("zjid", bean.getId());
                        context.startActivity(intent);
                    }

                }
            });
            holder.rl_subject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A bean marked as level opens the subject list screen, otherwise the subject
                    // detail screen; both receive the bean's id under the extra key zjid.
                    if (bean.isLevel()) {
                        Intent intent = new Intent(context, SubjectListListActivity.class);
                        intent.putExtra("zjid", bean.getId());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, SubjectDetailActivity.class);
                        intent.putExtra("zjid", bean.getId());
                        context.startActivity(intent);
                    }
                }
            });
        } else if (bean.getType() == 101) {
            List<User> userList = new ArrayList<>();
            // Each special DataBean becomes a User built from its id, title and cover, the form
            // LiveHorizontalScrollViewAdapter takes; an empty special list gives an adapter with
            // no users.
            for (DataBean data:bean.getSpecial()){
                userList.add(new User(data.getId(),data.getTitle(),data.getCover()));
            }
            liveAdapter = new LiveHorizontalScrollViewAdapter(context, userList);
            holder.zbkHorizontalScrollView.initDatas(liveAdapter, userList.size());
            holder.rl_subject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the list screen with no extras, so the result is the same whichever
                    // row was tapped.
                    Intent intent = new Intent(context, DailyHaoListActivity.class);
                    context.startActivity(intent);
                }
            });
        }

        // A row whose type matches none of the branches gets only its title set, although
        // getItemViewType still gives it the one-picture layout.
        return convertView;
    }

    /**
     * Holds the views looked up once per inflated row; fields whose ids are absent from that row's
     * layout stay null.
     */
    class ViewHolder {
        TextView tv_title, tv_label, tv_time;
        TextView tv_comments_count;
        ImageView iv_image, iv_ad_pic, iv_image2;
        ImageView iv_pic;
        MyHorizontalScrollViewRecommend mHorizontalScrollView;
        LiveMyHorizontalScrollView zbkHorizontalScrollView;
        RelativeLayout rl_subject;
        TextView tv_total_time;
        TextView tv_canyu;
        RelativeLayout rl_pic;
        ImageView iv_play_icon;
        ImageView iv_subject_icon, iv_zt_pic;
        TextView tv_type;
        TextView tv_description;
        TextView tv_num;
        LinearLayout ll_iv;
    }

    @Override
    public int getItemViewType(int position) {
        // Tests run in order, ad flag first: ads and types 2 and 3 share the video layout, 5 and 6
        // share the attitude layout, and type 1 and any unknown type use the one-picture layout.
        // For example, an ad whose type is 4 gets HAVE_VIDEO, not HAVE_GALLERY.
        if (getItem(position).isAd()) {
            return HAVE_VIDEO;
        } else if (getItem(position).getType() == 4) {
            return HAVE_GALLERY;
        } else if (getItem(position).getType() == 1) {
            return HAVE_ONE_PIC;
        } else if (getItem(position).getType() == 2) {
            return HAVE_VIDEO;
        } else if (getItem(position).getType() == 3) {
            return HAVE_VIDEO;
        } else if (getItem(position).getType() == 5) {
            return HAVE_ATTITUDE;
        } else if (getItem(position).getType() == 6) {
            return HAVE_ATTITUDE;
        } else if
                (getItem(position).getType() == 101) {
            return HAVE_GALLERY_ZBK;
        } else {
            return HAVE_ONE_PIC;
        }
    }
}
