/*
 * Builds a full-screen, focusable popup in code, with a translucent dark root and a single 48 dp
 * "取消" row at the bottom; both the row and the dimmed area dismiss it. The popup is created once
 * in the constructor and is only shown through showAtLocation.
 */
package com.zenmeza.dzdy.tool;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvonix.R;

/**
 * The sheet that the settings' "故事" row opens over the screen; it closes on "取消".
 */
public class SelectPicPopup {

    private final PopupWindow window;

    public SelectPicPopup(Activity context) {
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.BOTTOM);
        root.setBackgroundColor(0x66000000);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setBackgroundColor(context.getResources().getColor(R.color.white));
        cancel.setTextColor(context.getResources().getColor(R.color.text_black));
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * context.getResources().getDisplayMetrics().density)));
        window = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The window gets a transparent background drawable, and the dim comes from the root's own
        // colour.
        window.setBackgroundDrawable(new ColorDrawable(0));
        cancel.setOnClickListener(v -> window.dismiss());
        root.setOnClickListener(v -> window.dismiss());
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }
}
