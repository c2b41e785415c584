/*
 * Creates, shows and returns a cancelable dialog in the custom dialog style with the caller's
 * layout; the caller keeps the returned dialog in order to dismiss it.
 */
package com.zenmeza.dzdy.tool;

import android.app.Dialog;
import android.content.Context;

import com.alvonix.R;

/**
 * Shows a waiting dialog with the given layout.
 */
public class ProcessDialogTool {

    public static Dialog showRoundProcessDialog(Context context, int layoutId) {
        Dialog dialog = new Dialog(context, R.style.CustomTheme_Dialog);
        dialog.setContentView(layoutId);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }
}
