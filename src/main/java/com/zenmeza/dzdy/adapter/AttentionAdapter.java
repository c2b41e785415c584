/*
 * Binds User rows (avatar, nickname, introduction, follower count) and sends follow or unfollow
 * requests from each row's button. The flag chosen at construction sets the button's role. With 1
 * the button shows as already followed and a successful cancel removes the row. With 2 the button
 * is hidden. With 3 the button shows each user's own follow state, and a success flips that state
 * and moves the follower count by one. request looks the user up by id in the current list before
 * changing it, then calls notifyDataSetChanged to rebind.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.bean.BaseBean;
import com.alvonix.bean.User;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zenmeza.dzdy.view.CircleImageView;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class AttentionAdapter extends BaseAdapter {

    private Context context;
    private List<User> list;
    private Handler handler;
    /**
     * Fixed for the adapter's lifetime; both getView and the request callback branch on it.
     */
    private int flag; //1表示已关注 2表示粉丝关注 3 表示 关注

    public AttentionAdapter(Context context, List<User> list, int flag) {
        super();
        this.context = context;
        this.list = list;
        this.flag = flag;
        handler = new Handler();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public User getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged afterwards, as
     * ZBKListActivity does.
     */
    public void setResult(List<User> list) {
        this.list = list;
    }

    /**
     * Appends into whichever list is current, so a caller holding that same list object sees it
     * grow as well.
     */
    public void add(List<User> list) {
        this.list.addAll(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Row recycling: a new row inflates item_dailyhao and caches its views in a ViewHolder
        // tag, and a recycled row reuses them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_dailyhao, null);
            holder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_username = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
            holder.iv_add_gz = (ImageView) convertView.findViewById(R.id.iv_add_gz);
            holder.tv_fb = (TextView) convertView.findViewById(R.id.tv_fb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //按 flag 设置关注按钮
        if (flag == 1) {
            holder.iv_add_gz.setVisibility(View.VISIBLE);
            holder.iv_add_gz.setImageResource(R.drawable.img_already_gz);

        } else if (flag == 2) {
            holder.iv_add_gz.setVisibility(View.GONE);
        } else if (flag == 3) {
            holder.iv_add_gz.setVisibility(View.VISIBLE);
            holder.iv_add_gz.setImageResource(R.drawable.img_add_gz);

        }
        final User bean = getItem(position);
        // In mode 3 the per-user state overrides the image set just above, so a recycled row does
        // not keep the previous user's icon.
        if (flag == 3) {
            if (bean.isAttention()) {
                holder.iv_add_gz.setImageResource(R.drawable.img_already_gz);
            } else {
                holder.iv_add_gz.setImageResource(R.drawable.img_add_gz);
            }
        }

        // For example, a fansCount of 12 shows "12人关注".
        holder.tv_fb.setText(bean.getFansCount() + "人关注");

        Glide.with(context).load(bean.getAvatar()).into(holder.iv_icon);
        holder.tv_username.setText(bean.getNickname());
        holder.tv_introduce.setText(bean.getIntroduction());
        // These values are captured now and used by the click, including the follower count as it
        // was at bind time.
        final int position1 = position;
        final long mediaId = bean.getId();
        final ViewHolder finalHolder = holder;
        holder.iv_add_gz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String userId = "" + Preference.getUserid();
                if (TextUtils.isEmpty(userId)) {
                    ToastTools.showToast(context, "请先登录!");
                } else {
                    // Mode 1 always cancels. Mode 3 cancels when the user is followed and adds
                    // otherwise. Mode 2 has no visible button, and a click there sends nothing.
                    if (flag == 1) {//默认是关注的
                        request(true, mediaId, finalHolder.iv_add_gz, bean.getFansCount(), position1);
                    } else if (flag == 3) {
                        request(bean.isAttention(), mediaId, finalHolder.iv_add_gz, bean.getFansCount(), position1);
                    }
                }
            }
        });
        return convertView;
    }


    /**
     * isFlag 为 true 时取消关注，否则添加关注
     */
    protected void request(final boolean isFlag, final long attentionId, final ImageView iv, final int fansCount, final int position) {
        // isFlag true posts to the cancel endpoint and false posts to the add endpoint; either way
        // only attentionId is sent.
        final String url;
        if (!isFlag) {
            url = "http://api.carnews.example/attention";
        } else {
            url = "http://api.carnews.example/attention/cancel";
        }
        RequestParams params = new RequestParams();
        params.put("attentionId", attentionId);
        MyHttpClient.getInstance().sendPost(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                BaseBean user = GsonUtil.GsonToBean(result, BaseBean.class);
                if (user.getStatuses_code() == 10001) {
                    // The user is looked up by id rather than by the clicked position, because the
                    // list may have been replaced or grown before the response arrives.
                    int index = indexOfUser(attentionId);
                    if (index < 0) {
                        // The user is no longer in the list.
                    } else if (flag == 3) {
                        // Worked case: fansCount 12 is captured at bind. A successful cancel
                        // stores attention false and 11, and a successful add stores true and 13.
                        // notifyDataSetChanged then redraws the icon and the "人关注" text.
                        if (isFlag) {
                            list.get(index).setAttention(false);
                            list.get(index).setFansCount(fansCount - 1);

                        } else {
                            list.get(index).setAttention(true);
                            list.get(index).setFansCount(fansCount + 1);

                        }
                    } else if (flag == 1) {
                        // In mode 1 a cancelled user drops out of the list entirely.
                        list.remove(index);
                    }
                    notifyDataSetChanged();


                } else {
                    ToastTools.showToast(context, "请求失败！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastTools.showToast(context, "添加关注失败！");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });
    }


    /**
     * Linear scan that returns the first index whose id matches, or -1 when none matches or the
     * list is empty.
     */
    private int indexOfUser(long id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    class ViewHolder {
        CircleImageView iv_icon;
        TextView tv_username;
        TextView tv_introduce;
        TextView tv_fb;
        ImageView iv_add_gz;
    }
}
