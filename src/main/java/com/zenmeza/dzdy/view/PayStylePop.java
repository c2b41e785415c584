/*
 * Shows a full-width payment popup with a pay button and a cancel icon over a translucent dark
 * background. One click listener supplied by the caller handles both controls.
 */
package com.zenmeza.dzdy.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alvonix.R;

public class PayStylePop extends PopupWindow {
	private Button btn_pay;
	private ImageView iv_cancel;
	private View view;
	public Context context;
	private int heightPixels;

	public PayStylePop(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		this.context = context;
		// Integer division of the screen height: for 1920 px, 1920/5 = 384, 384*2 + 384 = 1152,
		// which is three fifths of the screen.
		heightPixels = (context.getResources().getDisplayMetrics().heightPixels) / 5 * 2 + (context.getResources().getDisplayMetrics().heightPixels) / 5;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.pop_pay_style, null);
		init(view,itemsOnClick);
		setContentView(view);//设置弹出窗体的View
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置弹出窗体的宽
		setHeight(heightPixels);//设置弹出窗体的高
		
		setAnimationStyle(R.style.popwin_anim_style);
		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);//设置弹出窗体的背景
	}

	private void init(View view,View.OnClickListener onClickListener) {
		btn_pay = (Button) view.findViewById(R.id.btn_pay);
		iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
		
		// Both controls share one listener, so the caller has to tell them apart by view id.
		btn_pay.setOnClickListener(onClickListener);
		iv_cancel.setOnClickListener(onClickListener);


	}

}
