package com.alvonix.view.pullrefresh;

import android.content.Context;

/**
 * Size conversions for the pull-to-refresh list.
 */
public class Util {

    public static int dip2Px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
