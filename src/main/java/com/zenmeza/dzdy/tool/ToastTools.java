/*
 * Shows the given text as a short-duration toast in the given context.
 */
package com.zenmeza.dzdy.tool;

import android.content.Context;
import android.widget.Toast;

public class ToastTools {
	public static void showToast(Context context, String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

}
