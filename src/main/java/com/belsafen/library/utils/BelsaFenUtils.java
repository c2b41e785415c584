/*
 * Gives the current display width in pixels from the context's display metrics.
 */
package com.belsafen.library.utils;

import android.content.Context;

/**
 * Sizes for the player.
 */
public class BelsaFenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
