package com.zenmeza.dzdy.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvonix.http.ShareUtils;
import com.zenmeza.dzdy.app.AppApplication;

/**
 * The logged-in user and the app's flags, kept in the store of ShareUtils. An empty user id means
 * nobody is logged in; the access token is the "token" that every request sends.
 */
public class Preference {

    private static SharedPreferences sp() {
        return AppApplication.getContext().getSharedPreferences(ShareUtils.FILE_NAME, Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        return sp().getString(key, "");
    }

    private static void put(String key, String value) {
        sp().edit().putString(key, value).commit();
    }

    public static String getUserid() {
        return get("userid");
    }

    public static void setUserid(String userid) {
        put("userid", userid);
    }

    public static void setAccessToken(String token) {
        put("token", token);
    }

    /** The user's identity: "2" an anchor, "4" full rights. */
    public static String getUserType() {
        return get("usertype");
    }

    public static void setUserType(String type) {
        put("usertype", type);
    }

    public static void setUserName(String name) {
        put("username", name);
    }

    public static void setUserPic(String pic) {
        put("userpic", pic);
    }

    public static String getPhoneNum() {
        return get("phonenum");
    }

    public static void setPhoneNum(String phone) {
        put("phonenum", phone);
    }

    /** The third-party platform the user logged in with ("qq", "wechat", ...), or "". */
    public static String getOname() {
        return get("oname");
    }

    public static void setOname(String oname) {
        put("oname", oname);
    }

    /** "1" when the user has set a pay password. */
    public static String getPaypwd() {
        return get("paypwd");
    }

    public static void setPaypwd(String paypwd) {
        put("paypwd", paypwd);
    }

    public static String getOpenid() {
        return get("openid");
    }

    public static void setOpenid(String openid) {
        put("openid", openid);
    }

    public static String getUnionid() {
        return get("unionid");
    }

    public static void setUnionid(String unionid) {
        put("unionid", unionid);
    }

    public static void setWx_nickname(String nickname) {
        put("wx_nickname", nickname);
    }

    /** True until the user has agreed to the agreement on the first start. */
    public static boolean getFirstOpen() {
        return sp().getBoolean("first_open", true);
    }

    public static void setFirstOpen(boolean firstOpen) {
        sp().edit().putBoolean("first_open", firstOpen).commit();
    }
}
