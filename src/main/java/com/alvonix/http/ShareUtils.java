package com.alvonix.http;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store (one SharedPreferences file). The login token is kept under "token";
 * Preference writes it and every request reads it from here.
 */
public class ShareUtils {

    public static final String FILE_NAME = "dzdy_share";

    private static ShareUtils instance;
    private final Context context;
    private final SharedPreferences sp;

    protected ShareUtils(Context context) {
        this.context = context.getApplicationContext();
        sp = this.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** One instance per application. */
    public static ShareUtils getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ShareUtils(context);
        }
        return instance;
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
