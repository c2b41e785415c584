package com.zenmeza.dzdy.util.json;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the backend's JSON answers: whole beans through Gson (fields by name), single values of
 * the top-level object through org.json.
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    /** The bean, or null when the text is no JSON of that shape. */
    public static <T> T GsonToBean(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The number under key, or 0 when the text is no JSON object or the key holds no number. */
    public static int resolveJson(String json, String key) {
        try {
            return new JSONObject(json).optInt(key);
        } catch (JSONException | NullPointerException e) {
            return 0;
        }
    }

    /** The value under key as text (an object or array as its JSON), or "" when there is none. */
    public static String resolveJsonStr(String json, String key) {
        try {
            return new JSONObject(json).optString(key);
        } catch (JSONException | NullPointerException e) {
            return "";
        }
    }
}
