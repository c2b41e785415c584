/*
 * Wraps one private preference file. The static string helpers open it from the given context on
 * every call. Instances from getInstance are also new on every call, and they store and read the
 * label list as JSON through Gson.
 */
package com.zenmeza.dzdy.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmeza.dzdy.app.AppApplication;
import com.zenmeza.dzdy.bean.LabelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Small flags kept on the device (what the user has liked) and the user's channel order.
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "dzdy_flags";

    private final SharedPreferences sp;

    private SharedPreferencesUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtils getInstance() {
        return new SharedPreferencesUtils(AppApplication.getContext());
    }

    public static String getString(Context context, String key, String def) {
        return new SharedPreferencesUtils(context).sp.getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        new SharedPreferencesUtils(context).sp.edit().putString(key, value).apply();
    }

    /** The saved channels in the user's order; empty when none are saved. */
    public List<LabelBean> getDataList(String key) {
        // A missing key reads as "[]", so Gson yields an empty list; the null check covers a
        // stored JSON null.
        List<LabelBean> list = new Gson().fromJson(sp.getString(key, "[]"), new TypeToken<ArrayList<LabelBean>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public void setDataList(String key, List<LabelBean> list) {
        // Unlike putString's apply, commit writes synchronously, so the list is on disk when this
        // returns.
        sp.edit().putString(key, new Gson().toJson(list)).commit();
    }
}
