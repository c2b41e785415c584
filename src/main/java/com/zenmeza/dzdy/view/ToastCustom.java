/*
 * Shows a custom-styled notice by adding a view directly to the WindowManager, so its screen time
 * is set in seconds rather than by Toast durations. The constructor inflates the layout, fills it
 * according to showType, and prepares top-centred, non-touchable window params. show adds the view
 * and posts a delayed timeout message; WorkerHandler answers that message by calling cancel, which
 * removes the view. makeTextTip is separate: it returns an ordinary centred Toast for the caller
 * to show.
 */
package com.zenmeza.dzdy.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvonix.R;
import com.zenmeza.dzdy.app.AppApplication;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;

/**
 * 
 * ClassName: ToastCustom
 * Function: 自定义的Toast
 */
@SuppressWarnings("deprecation")
public class ToastCustom {

    /**
     * The message code that show posts with a delay and that WorkerHandler treats as the signal to
     * remove the view.
     */
    private static final int MESSAGE_TIMEOUT = 2;

    private WindowManager wdm;
    private android.view.WindowManager.LayoutParams params;
    private View mView;
    /**
     * Display time in seconds; makeText passes 1.0, so the view is removed after 1000 ms.
     */
    private double time = 1;
    /**
     * Created with the no-argument Handler constructor, which binds to the constructing thread's
     * Looper. The constructor must therefore run on a thread that has one, such as the main
     * thread.
     */
    private WorkerHandler mHandler;

    private ToastCustom(Context context, String strTitle, String strMsg, double time, int showType) {

        // Any exception here is printed and swallowed, leaving later fields unset; the catch
        // blocks in show and cancel then absorb the follow-on failure.
        try {
            wdm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            mHandler = new WorkerHandler();
            params = new android.view.WindowManager.LayoutParams();

            // This Toast is never shown; it only holds the inflated view, which mView reads back.
            Toast toast = Toast.makeText(context, strMsg, Toast.LENGTH_SHORT);
            View v = LayoutInflater.from(context).inflate(R.layout.view_custom_tost, null);

            RelativeLayout rlToast = (RelativeLayout) v.findViewById(R.id.rl_toast);
            ImageView ivIcon = (ImageView) v.findViewById(R.id.iv_icon);
            TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
            TextView tvMsg = (TextView) v.findViewById(R.id.tv_msg);
            TextView tvContent = (TextView) v.findViewById(R.id.tv_content);

            // params.y is the offset from the top: 50 dp for plain text and 10 dp for the icon
            // variants. Any other showType matches no case, so the layout keeps its defaults and y
            // stays 0.
            switch (showType) {
                case 2:// 普通的toast
                    params.y = ScreenSizeUtil.Dp2Px(context, 50);
                    rlToast.setVisibility(View.GONE);
                    tvContent.setVisibility(View.VISIBLE);
                    tvContent.setText(strMsg);
                    break;
                case 1:// 失败的提示toast
                    params.y = ScreenSizeUtil.Dp2Px(context, 10);
                    ivIcon.setImageResource(R.drawable.toast_fail);
                    tvTitle.setText(strTitle);
                    tvMsg.setText(strMsg);
                    rlToast.setVisibility(View.VISIBLE);
                    tvContent.setVisibility(View.GONE);
                    break;
                case 0://成功的提示toast
                    params.y = ScreenSizeUtil.Dp2Px(context, 10);
                    ivIcon.setImageResource(R.drawable.toast_success);
                    tvTitle.setText(strTitle);
                    tvMsg.setText(strMsg);
                    rlToast.setVisibility(View.VISIBLE);
                    tvContent.setVisibility(View.GONE);
                    break;
            }

            toast.setView(v);
            mView = toast.getView();

            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.format = PixelFormat.TRANSLUCENT;
            // On API 26 and above with an Activity context, the view becomes an application window
            // tied to that activity; otherwise it uses TYPE_TOAST.
            params.type = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context instanceof Activity)
                    ? WindowManager.LayoutParams.TYPE_APPLICATION : WindowManager.LayoutParams.TYPE_TOAST;
            params.setTitle("Toast");
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            // The window is neither touchable nor focusable, so taps and key input reach the
            // window below; the screen stays on while it shows.
            params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            this.time = time;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>
     * showType: 0 成功的提示toast 1 失败的提示toast 2 普通的toast
     *
     * @param context
     * @param showType
     * @param strTitle
     * @param strMsg
     * @return
     */
    public static ToastCustom makeText(Context context, int showType, String strTitle, String strMsg) {

        return new ToastCustom(context, strTitle, strMsg, 1.0, showType);
    }

    /**
     * A null or empty value gives an empty message. Type 0 and 1 pick the icons and -1 hides the
     * icon; other values keep the layout's default. The caller must call show on the result.
     */
    public static Toast makeTextTip(Context context, String value, int type) {
        String strTip = "";
        if (!TextUtils.isEmpty(value))
            strTip = value;
        Toast toast = new Toast(context);

        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = View.inflate(context, R.layout.view_toast_middle, null);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg);

        tvMsg.setText(strTip);
        if (type == 0) {// 成功时的icon
            ivIcon.setImageResource(R.drawable.toast_success);
        } else if (type == 1) {// 失败时的icon
            ivIcon.setImageResource(R.drawable.toast_fail);
        } else if (type == -1) {// 不显示icon
            ivIcon.setVisibility(View.GONE);
        }
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }


    public void show() {
        try {
            wdm.addView(mView, params);
            // time is converted to milliseconds and truncated: 1.5 seconds schedules removal after
            // 1500 ms.
            mHandler.sendEmptyMessageDelayed(MESSAGE_TIMEOUT, (long) (time * 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancel() {
        try {
            if (wdm == null) {
                // This fallback takes the application's WindowManager when the constructor failed
                // before wdm was set.
                wdm = (WindowManager) AppApplication.context.getSystemService(Context.WINDOW_SERVICE);
            }
            // If mView is not attached, for example after an earlier removal, the resulting
            // exception is printed and ignored.
            wdm.removeView(mView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class WorkerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only MESSAGE_TIMEOUT is acted on; any other message is ignored.
            switch (msg.what) {
                case MESSAGE_TIMEOUT:
                    // 消息延迟时间到
                    ToastCustom.this.cancel();
                    break;
            }
        }
    }
}
