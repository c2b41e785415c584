/*
 * Builds a bottom-aligned Dialog holding a vertical list of text rows above a fixed cancel row.
 * addSheetItem appends rows and returns this, so calls chain before show. Each row dismisses the
 * dialog and then calls its listener with the row's 1-based number.
 */
package com.zenmeza.dzdy.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvonix.R;

/**
 * A choice sheet at the bottom of the screen: its items, then "取消". An item's listener hears
 * the item's number, counted from 1.
 */
public class ActionSheetDialog {

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private final Dialog dialog;
    /**
     * Holds only the added rows. Cancel sits after it in root, so this container's child count is
     * the number of items.
     */
    private final LinearLayout items;

    public ActionSheetDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.BottomDialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        root.addView(items);
        TextView cancel = item("取消");
        cancel.setOnClickListener(v -> dialog.dismiss());
        root.addView(cancel);
        dialog.setContentView(root);
        // Pins the sheet to the bottom edge at full width, with a height that wraps its rows.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Makes one 48 dp row (132 px at density 2.75) with centered 16 sp text. It is used for both
     * the items and cancel.
     */
    private TextView item(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setTextColor(context.getResources().getColor(R.color.text_black));
        view.setBackgroundResource(R.drawable.actionsheet_single_selector);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * context.getResources().getDisplayMetrics().density)));
        return view;
    }

    public ActionSheetDialog addSheetItem(String text, final OnSheetItemClickListener listener) {
        // The number is fixed when the item is added, from the current count: the first item gets
        // 1, the third gets 3.
        final int which = items.getChildCount() + 1;
        TextView view = item(text);
        view.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs. With a null listener the row only
            // closes the sheet.
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(which);
            }
        });
        items.addView(view);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
