/*
 * Full-screen popup that shows a single red packet: the amount, the sender name and a round avatar
 * loaded through the shared ImageLoader. The constructor switches the host Activity window to full
 * screen, inflates the layout and fills it through initView. It then sets the popup to match the
 * parent in both directions, makes it focusable and animated, and gives it a translucent dark
 * background. A tap anywhere on the root layout dismisses it. The constructor never shows the
 * popup, so the caller has to do that.
 */
package com.zenmeza.dzdy.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvonix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.tool.Options;

public class RedPacketPopup extends PopupWindow {

    /**
     * 全局变量
     */
    public Context context;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * 图片显示设置
     */
    DisplayImageOptions options;

    /**
     * Components
     */

    private RelativeLayout rl_all;
    private TextView tv_name;
    private CircleImageView circleImg;
    private TextView tv_money;


    public RedPacketPopup(Activity context, String money, String name, String headStr) {
        this.context = context;
        options = Options.getListOptions();
        final Window window = context.getWindow();
        // The flag is set on the host Activity's window, not on the popup, and nothing in this
        // class clears it again.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with a null parent, so the root's XML layout params are not
        // applied; the size comes from setWidth and setHeight below.
        View view = inflater.inflate(R.layout.popup_select_red_packet, null);

        initView(view, money, name, headStr);

        setContentView(view);

        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.popwin_anim_red_packet);
        // The ARGB value 0xb0000000 is black at alpha 176 of 255, so the Activity stays visible
        // behind the popup, dimmed.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    private void initView(View view, String money, String name, String headStr) {

        rl_all = (RelativeLayout) view.findViewById(R.id.rl_all);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        circleImg = (CircleImageView) view.findViewById(R.id.circle_icon);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_money.setText(money);
        // A null or empty name falls back to a fixed placeholder label.
        if (TextUtils.isEmpty(name)) {
            tv_name.setText("示例应用");
        } else {
            tv_name.setText(name);
        }
        // The avatar loads asynchronously with the shared list options, and headStr is passed to
        // the loader unchanged.
        imageLoader.displayImage(headStr, circleImg, options);

        // rl_all is the inflated root, so a tap anywhere on the popup closes it.
        rl_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


}
