/*
 * Binds User rows with avatar, nickname, introduction, a published count and a follow button whose
 * image follows isAttention. The type given at construction picks the count: 1 shows videos and
 * any other value shows articles. When logged in, tapping the button calls request with the follow
 * state captured at bind time. On a 10001 response the user object's state is flipped and the row
 * is redrawn. Unlike AttentionAdapter, this adapter does not change follower counts.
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

public class DailyAdapter extends BaseAdapter {

    private Context context;
    private List<User> list;
    private Handler handler;
    int type; // 1 是视频

    public DailyAdapter(Context context, List<User> list, int type) {
        super();
        this.context = context;
        this.list = list;
        this.type = type;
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

    public void setResult(List<User> list) {
        this.list = list;
    }

    /**
     * Appends into the current list; as with setResult, callers must notify the adapter
     * themselves.
     */
    public void add(List<User> list) {
        this.list.addAll(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_dailyhao, null);
            holder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
            holder.tv_fb = (TextView) convertView.findViewById(R.id.tv_fb);
            holder.iv_add_gz = (ImageView) convertView.findViewById(R.id.iv_add_gz);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final User bean = getItem(position);

        holder.tv_name.setText(bean.getNickname());
        holder.tv_introduce.setText(bean.getIntroduction());
        // For example, a videoCount of 5 shows "已发布5视频", while an articleCount of 5 with any other
        // type shows "已发布5篇".
        if (type == 1) {
            holder.tv_fb.setText("已发布" + bean.getVideoCount() + "视频");
        } else {
            holder.tv_fb.setText("已发布" + bean.getArticleCount() + "篇");
        }
        Glide.with(context).load(bean.getAvatar()).into(holder.iv_icon);
        if (bean.isAttention()) {
            holder.iv_add_gz.setImageResource(R.drawable.img_already_gz);
        } else {
            holder.iv_add_gz.setImageResource(R.drawable.img_add_gz);
        }
        final int position1 = position;
        final long mediaId = bean.getId();
        // The state at bind time decides the request: true sends a cancel and false sends an add.
        final boolean flag = bean.isAttention();
        final ViewHolder finalHolder = holder;
        finalHolder.iv_add_gz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a stored user id only a login prompt appears, and nothing is posted.
                if (TextUtils.isEmpty(Preference.getUserid())) {
                    ToastTools.showToast(context, "请先登录!");
                } else {
                    request(flag, mediaId, finalHolder.iv_add_gz, position1);
                }
            }
        });

        return convertView;
    }


    /**
     * isFlag 为 true 时取消关注，否则添加关注
     */
    protected void request(final boolean isFlag, long attentionId, final ImageView iv, final int position) {
        final String url;
        if (!isFlag) {
            url = "http://api.carnews.example/attention";
        } else {
            url = "http://api.carnews.example/attention/cancel";
        }
        RequestParams params = new RequestParams();
        params.put("attentionId", attentionId);
        // The User is taken from the list when the click happens, so the later callback updates
        // that object even if the list changes in the meantime.
        final User target = list.get(position);
        MyHttpClient.getInstance().sendPost(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                BaseBean user = GsonUtil.GsonToBean(result, BaseBean.class);
                if (user.getStatuses_code() == 10001) {
                    if (isFlag) {
                        // The icon is set directly for immediate feedback. notifyDataSetChanged
                        // then rebinds the rows from the updated isAttention value, so the next
                        // click sends the opposite request.
                        iv.setImageResource(R.drawable.img_add_gz);
                        target.setAttention(false);
                    } else {
                        iv.setImageResource(R.drawable.img_already_gz);
                        target.setAttention(true);
                    }
                    notifyDataSetChanged();

                } else {
                    // Any other statuses_code leaves the user unchanged and shows a failure toast;
                    // a network failure shows a separate toast.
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


    class ViewHolder {
        CircleImageView iv_icon;
        TextView tv_name;
        TextView tv_introduce;
        TextView tv_fb;
        ImageView iv_add_gz;
    }
}
