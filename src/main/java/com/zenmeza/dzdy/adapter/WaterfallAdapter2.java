/*
 * Binds Snippet posts into waterfall cards with a like button, keeping liked state in
 * SharedPreferences under the post id as a string with the value "1". isDianZan reads that mark on
 * bind to pick the icon, and on click to decide between a toast and a request. There is no record
 * of requests in flight, so each tap made before the response arrives sends another request. A
 * response with status 10001 raises the bean's count, switches the icon, rebinds the row and
 * stores the mark.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.alvonix.R;
import com.alvonix.bean.BaseBean;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenmeza.dzdy.bean.Snippet;
import com.zenmeza.dzdy.tool.SharedPreferencesUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zenmeza.dzdy.view.CircleImageView;
import com.zenmeza.dzdy.view.ScaleImageFallView;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import cz.msebera.android.httpclient.Header;

public class WaterfallAdapter2 extends BaseRecyclerAdapter<Snippet> {
   private Context context;
   private final RequestOptions mRequestOptions;
   private Drawable praise_default;
   private Drawable praise_praised;

   public WaterfallAdapter2(Context context) {
      this.context = context;
      mRequestOptions = new RequestOptions()
              .placeholder(R.color.white);
      // Shared by every row; setCompoundDrawables uses the bounds as set, so each needs the fixed
      // 35x35 px box before use.
      praise_default = context.getResources().getDrawable(R.drawable.main_dianzan);
      praise_praised = context.getResources().getDrawable(R.drawable.main_dianzan_sele);
      praise_default.setBounds(0, 0, 35, 35);
      praise_praised.setBounds(0, 0, 35, 35);
   }

   @Override
   public int getItemLayoutId(int viewType) {
      return R.layout.item_waterfall;
   }

   @Override
   public void setUpData(final CommonHolder holder, final int position, int viewType, Snippet bean) {
      final TextView tv_content = (TextView) getView(holder, R.id.tv_content);
      TextView tv_name = (TextView) getView(holder, R.id.tv_name);
      final TextView tv_praise = (TextView) getView(holder, R.id.tv_praise);
      ScaleImageFallView iv_pic = (ScaleImageFallView) getView(holder, R.id.iv_pic);
      CircleImageView circle_avatar = (CircleImageView) getView(holder, R.id.circle_avatar);

      tv_content.setText(bean.getTitle());
      tv_name.setText(bean.getNickname());
      // Concatenation turns the int count into text, so setText does not treat it as a resource
      // id.
      tv_praise.setText("" + bean.getLikeCount());

      // The icon is set on both paths so a recycled holder shows this post's state, not the last
      // one's.
      if (isDianZan("" + bean.getId())) {
         tv_praise.setCompoundDrawables(praise_praised, null, null, null);
      } else {
         tv_praise.setCompoundDrawables(praise_default, null, null, null);
      }

      iv_pic.setInitSize(bean.getWidth(), bean.getHeight());

      // get(0) requires a non-empty picture list; a post without pictures loads null instead.
      Glide.with(context)
              .load(bean.getPicture().isEmpty() ? null : bean.getPicture().get(0))
              .apply(mRequestOptions)
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .into(iv_pic);

      Glide.with(context)
              .load(bean.getAvatar())
              .apply(mRequestOptions)
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .into(circle_avatar);

      tv_praise.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The mark is read again at click time for the item at the position captured when the
            // row was bound.
            if (isDianZan("" + getItem(position).getId())) {
               ToastTools.showToast(context, "已经赞过!");
            } else {
               requestDianZan(position, getItem(position), tv_praise);
            }
         }
      });
   }

   /**
    * 请求点赞
    */
   private void requestDianZan(final int position, final Snippet bean, final TextView textView) {
      RequestParams params = new RequestParams();
      // The post id is the only request parameter.
      params.put("id", bean.getId());
      MyHttpClient.getInstance().sendPost("http://api.app.example/post/like", params,
              new AsyncHttpResponseHandler() {

                 @Override
                 public void onSuccess(int statusCode, Header[] headers, byte[] res) {
                    // Decoded with the platform default charset before Gson parses it into
                    // BaseBean.
                    String json = new String(res);
                    BaseBean bean2 = GsonUtil.GsonToBean(json, BaseBean.class);
                    // Only status 10001 updates the count and the mark; any other code and a
                    // failed request both end in the same toast.
                    if (bean2.getStatuses_code() == 10001) {
                       // Example: 7 likes become 8 in the bean; notifyItemChanged rebinds the row,
                       // and setUpData then prints 8.
                       int count = bean.getLikeCount() + 1;
                       bean.setLikeCount(count);
                       textView.setCompoundDrawables(praise_praised, null, null, null);
                       notifyItemChanged(position);
                       SharedPreferencesUtils.putString(context, "" + bean.getId(), "1");
                    } else {
                       ToastTools.showToast(context, "点赞失败！");
                    }

                 }

                 @Override
                 public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                       Throwable error) {
                    ToastTools.showToast(context, "点赞失败！");
                 }

                 // Only defers to the base handler; no state is cleared here.
                 @Override
                 public void onFinish() {
                    super.onFinish();
                 }
              });
   }

   /**
    * True only when the stored value equals "1"; the "" default for an unknown id gives false.
    */
   private boolean isDianZan(String id) {
      boolean isDianZan = false;
      String temp = SharedPreferencesUtils.getString(context, id, "");

      if (temp.equals("1")) {
         isDianZan = true;
      } else {
         isDianZan = false;
      }

      return isDianZan;
   }
}
