/*
 * Shows a toast with the given text on the given context: short with showMsgS, long with showMsgL.
 */
package com.zenmeza.dzdy.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts.
 */
public class T {

    public static void showMsgS(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showMsgL(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
