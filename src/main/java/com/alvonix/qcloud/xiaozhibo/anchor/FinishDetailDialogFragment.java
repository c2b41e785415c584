/*
 * Shows a summary dialog when a live broadcast ends, with the host's avatar, the session time, and
 * like and viewer counts. The time and avatar URL come from the fragment arguments. The two counts
 * come from an asynchronous GET request keyed by the "infoid" argument. If the request fails, the
 * counts fall back to the "heartCount" and "totalMemberCount" arguments instead.
 */
package com.alvonix.qcloud.xiaozhibo.anchor;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvonix.R;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zenmeza.dzdy.view.CircleImageView;

import cz.msebera.android.httpclient.Header;

public class FinishDetailDialogFragment extends DialogFragment {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    /**
     * 直播结束时展示详情
     *
     * @param savedInstanceState
     * @return
     */

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog mDetailDialog = new Dialog(getActivity(), R.style.dialog);
        mDetailDialog.setContentView(R.layout.dialog_publish_detail);
        TextView btnCancel = (TextView) mDetailDialog.findViewById(R.id.anchor_btn_cancel);
        // The back key and outside taps cannot close the dialog, so the cancel button is the only
        // way out, and it also finishes the host activity.
        mDetailDialog.setCancelable(false);
        CircleImageView ivPic = (CircleImageView) mDetailDialog.findViewById(R.id.iv_pic);
        // The options must be set before the avatar load below, which uses them.
        options = Options.getListOptions();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDetailDialog.dismiss();
                getActivity().finish();
            }
        });
        TextView tvTime = (TextView) mDetailDialog.findViewById(R.id.tv_time);

        final TextView tvDetailAdmires = (TextView) mDetailDialog.findViewById(R.id.tv_admires);

        final TextView tvDetailWatchCount = (TextView) mDetailDialog.findViewById(R.id.tv_members);


        tvTime.setText(getArguments().getString("time"));

       // A missing "infoid" defaults to 0, and the request is still sent with id=0.
       final long infoid = getArguments().getLong("infoid",0);

        String url = getArguments().getString("headpic");
        imageLoader.displayImage(url, ivPic, options);

        //获取并显示数据
        MyHttpClient.getInstance().sendGet("http://api.livecars.example/live/current-flow?id=" + infoid, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String r = new String(bytes);
                // Counts are filled only when the status field equals 10001. Any other status
                // leaves both views unchanged, with no fallback to the arguments.
                if (10001 == GsonUtil.resolveJson(r, "statuses_code")) {
                    // Appending "" turns the resolved value into text for setText.
                    tvDetailAdmires.setText(GsonUtil.resolveJson(r, "likes") + "");
                    tvDetailWatchCount.setText(GsonUtil.resolveJson(r, "pv") + "");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // If a fallback argument is absent, getString returns null and the view shows
                // empty text.
                tvDetailAdmires.setText(getArguments().getString("heartCount"));
                tvDetailWatchCount.setText(getArguments().getString("totalMemberCount"));

            }
        });


        return mDetailDialog;

    }

}
