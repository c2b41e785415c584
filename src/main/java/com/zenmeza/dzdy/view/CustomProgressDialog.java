/*
 * Dialog that takes its look from the CustomProgressDialog style. Its content and showing are left
 * to callers.
 */
package com.zenmeza.dzdy.view;

import android.app.Dialog;
import android.content.Context;

import com.alvonix.R;

/**
 * A waiting dialog.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
    }
}
