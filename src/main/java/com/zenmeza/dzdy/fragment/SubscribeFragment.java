/*
 * Shows a bottom dialog that lets the user book the item named in its arguments by giving a phone
 * number and a name. initView sizes the cover image, initData fills the title and cover from the
 * arguments, and setListener sends clicks on the two active views to onViewClick. The subscribe
 * button checks the phone number, then request posts phone, id and name. The request's start and
 * finish callbacks show and hide a progress dialog, and finishing in any outcome also closes the
 * bottom dialog.
 */
package com.zenmeza.dzdy.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.bean.BaseBean;
import com.alvonix.http.MyHttpClient;
import com.alvonix.widget.BottomDialogFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenmeza.dzdy.tool.DeviceUtil;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.DialogUtil;
import com.zenmeza.dzdy.util.json.GsonUtil;

import cz.msebera.android.httpclient.Header;

public class SubscribeFragment extends BottomDialogFragment {
    private String title;
    private String cover;
    /**
     * Stays 0 when no arguments bundle is given, and is sent as the "id" parameter of the booking
     * request.
     */
    private long infoId;
    private TextView tv_title;
    private ImageView iv_pic;
    private EditText et_phone_num, et_name;
    private Button btn_subscribe;
    private TextView tv_shouquan;
    /**
     * Created on first use by showLoadingDialog or hideLoadingDialog and reused for every later
     * request.
     */
    private Dialog mProgressDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.view_subscribe_dialog;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_title = (TextView) findView(R.id.tv_title);
        iv_pic = (ImageView) findView(R.id.iv_pic);
        et_phone_num = (EditText) findView(R.id.et_phone_num);
        btn_subscribe = (Button) findView(R.id.btn_subscribe);
        tv_shouquan = (TextView) findView(R.id.tv_shouquan);
        et_name = (EditText) findView(R.id.et_name);
        // The cast requires iv_pic's parent in the layout to be a LinearLayout; any other parent
        // throws ClassCastException here.
        LinearLayout.LayoutParams ivParams =
                (LinearLayout.LayoutParams) iv_pic.getLayoutParams();
        ivParams.width = ScreenSizeUtil.getScreenWidth(getActivity());
        // Integer division happens before the multiply, so the width is rounded down to a multiple
        // of 16 first: a 1080-pixel screen gives 1080 / 16 = 67, times 9 = 603 pixels high rather
        // than 607.
        ivParams.height = ScreenSizeUtil.getScreenWidth(getActivity()) / 16 * 9;
        iv_pic.setLayoutParams(ivParams);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Bundle arguments) {
        // Without arguments, title and cover stay null, so the title view gets null text and Glide
        // is given a null source.
        if (arguments != null) {
            title = arguments.getString("title");
            cover = arguments.getString("cover");
            infoId = arguments.getLong("id");
        }
        tv_title.setText(title);
        Glide.with(getActivity())
                .load(cover)
                .into(iv_pic);
    }

    @Override
    protected void setListener() {
        btn_subscribe.setOnClickListener(this);
        tv_shouquan.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_subscribe: {
                // Surrounding spaces are stripped before the number reaches isMobileNO and the
                // request.
                String mobile = et_phone_num.getText().toString()
                        .trim();
                if (!DeviceUtil.isMobileNO(mobile)) {
                    ToastTools.showToast(getActivity(), "手机号码不合法！");
                    // An invalid number stops here with a toast; no request is sent and the dialog
                    // stays open.
                    return;
                }
                request(mobile, et_name.getText().toString()
                        .trim());
            }
            break;
            case R.id.tv_shouquan: {
                // Fills the phone field from the number stored in Preference, or shows a toast
                // when none is stored.
                if (StringUtils.isEmpty(Preference.getPhoneNum())) {
                    ToastTools.showToast(getActivity(), "未获取到当前授权手机号！");
                } else {
                    et_phone_num.setText(Preference.getPhoneNum());
                }
            }
            break;
        }
    }

    /**
     * Sends the phone, the stored infoId and the name as form parameters; the name is not checked
     * and may be empty.
     */
    private void request(String phone, String name) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("id", infoId);
        params.put("name", name);
        MyHttpClient.getInstance()
                .sendPost("http://api.carnews.example/video/modelSubscribe", params, new
                        AsyncHttpResponseHandler() {

                            @Override
                            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                                // The body is decoded with the platform default charset and parsed
                                // by Gson; status code 10001 gives the success toast, and any
                                // other code gives the failure toast.
                                BaseBean baseBean = (BaseBean) GsonUtil.GsonToBean(new String(arg2),
                                        BaseBean.class);
                                if (baseBean.getStatuses_code() == 10001) {
                                    ToastTools.showToast(getActivity(), "预约成功！");
                                } else {
                                    ToastTools.showToast(getActivity(), "预约失败！");
                                }
                            }

                            @Override
                            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable
                                    arg3) {
                                ToastTools.showToast(getActivity(), "预约失败！");
                            }

                            // Runs after either onSuccess or onFailure, so the progress dialog is
                            // hidden and the bottom dialog is dismissed whatever the outcome; a
                            // failed booking must be retried by opening the dialog again.
                            @Override
                            public void onFinish() {
                                super.onFinish();
                                hideLoadingDialog(true);
                                dismiss();
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                showLoadingDialog(true);
                            }
                        });
    }

    /**
     * The cancelable flag only takes effect when the dialog is first created, because later calls
     * reuse it; show is skipped when it is already visible.
     */
    protected void showLoadingDialog(boolean cancelable) {
        if (mProgressDialog == null) {
            mProgressDialog = DialogUtil.createProgressDiaolg(getActivity(), "加载中",
                    cancelable);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Also creates the dialog if none exists yet, then dismisses it only if it is showing.
     */
    protected void hideLoadingDialog(boolean cancelable) {
        if (mProgressDialog == null) {
            mProgressDialog = DialogUtil.createProgressDiaolg(getActivity(), "加载中",
                    cancelable);
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
