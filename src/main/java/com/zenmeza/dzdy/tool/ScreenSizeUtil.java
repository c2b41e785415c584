/*
 * Static helpers that read the current display metrics and configuration; the three dp conversions
 * all go through dp2px, so they round the same way.
 */
package com.zenmeza.dzdy.tool;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen sizes in pixels and dp conversions.
 */
public class ScreenSizeUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The width of the activity's window. */
    public static int getWindowsWidth(Activity activity) {
        // Reads the metrics from the activity's display through its window manager instead of from
        // the resources' metrics.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 11 dp at density 1.5 is 16.5,
        // plus 0.5 casts to 17.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int Dp2Px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int fromDipToPx(Context context, int dp) {
        return dp2px(context, dp);
    }
}
