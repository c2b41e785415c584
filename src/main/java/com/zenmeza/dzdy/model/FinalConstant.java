package com.zenmeza.dzdy.model;

import com.zenmeza.dzdy.util.Constants;

/**
 * Constants of the older screens.
 */
public class FinalConstant {
    /** The app's folder on the device storage. */
    public static final String BASE_CACHE = Constants.BASE_CACHE;
}
