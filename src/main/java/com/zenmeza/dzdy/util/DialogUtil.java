/*
 * Builds a progress dialog from a layout resource, optionally replacing its message, and sets
 * whether back or an outside touch can dismiss it. The dialog is returned unshown.
 */
package com.zenmeza.dzdy.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvonix.R;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.view.ProgressBarLayout;

public class DialogUtil {

    public static Dialog createProgressDiaolg(Context context, String msg, boolean cancelAble) {
        Dialog dialog = new Dialog(context, R.style.CustomTheme_Dialog);
        ProgressBarLayout layout = (ProgressBarLayout) View.inflate(context,
                R.layout.progressbar_dialog, null);
        // When StringUtils.isEmpty reports msg as empty, the label keeps the text set in the
        // layout file.
        if (!StringUtils.isEmpty(msg)) {
            TextView tvMessage = (TextView) layout.findViewById(R.id.tvProgress);
            tvMessage.setText(msg);
        }
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // cancelAble为true时点返回键或点击外部能取消
        dialog.setCanceledOnTouchOutside(cancelAble);
        dialog.setCancelable(cancelAble);
        return dialog;
    }

}
