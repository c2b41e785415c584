package com.zenmeza.dzdy.util;

/**
 * The same store as com.alvonix.http.ShareUtils, under the name the older screens use.
 */
public class ShareUtils extends com.alvonix.http.ShareUtils {

    private ShareUtils() {
        super(null);
    }
}
