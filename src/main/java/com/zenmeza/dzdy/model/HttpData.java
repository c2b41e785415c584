package com.zenmeza.dzdy.model;

import com.alvonix.http.ShareUtils;
import com.zenmeza.dzdy.app.AppApplication;
import com.zenmeza.dzdy.tool.Preference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * The older screens' model: blocking calls (run them off the main thread) on the same backend
 * paths the current screens use. Each returns the answer as those screens read it: a JSON object
 * whose top-level values are text ({"statuses_code":"10001", ...}), with the older field names;
 * "" when the call fails.
 */
public class HttpData {

    private static final String HOST = "https://api.vehicle-feed.example";

    // ---- login and users

    /** Logs in with phone and password; keeps the token and gives the user's id as "userid". */
    public static String requestLogin(String phone, String pwd) {
        return login(post("/user/login", "username", phone, "password", pwd));
    }

    /** Logs in with a third-party account (type "1" QQ or Weibo, "2" WeChat with its ids). */
    public static String oauthLogin(String type, String token, String oname, String nickname, String headpic,
                                    String sex, String unionid, String openid) {
        return login(post("/user/oauth", "oauthId", token, "oauthName", oname, "nickname", nickname,
                "avatar", headpic, "gender", sex, "unionid", unionid, "openid", openid));
    }

    private static String login(JSONObject answer) {
        JSONObject data = answer.optJSONObject("data");
        if (data != null) {
            Preference.setAccessToken(data.optString("accessToken"));
            put(answer, "userid", data.optString("id"));
        }
        return text(answer);
    }

    /** A user's page: nick_name, headpic, sign, fxurl, fans and, for oneself, paypwd and amount. */
    public static String getUserInfo(String userid) {
        JSONObject answer = get("/user/info?userId=" + encode(userid));
        JSONObject data = answer.optJSONObject("data");
        if (data != null) {
            put(answer, "userid", data.optString("id"));
            put(answer, "nick_name", data.optString("nickname"));
            put(answer, "headpic", data.optString("avatar"));
            put(answer, "sign", data.optString("introduction"));
            put(answer, "fxurl", data.optString("shareUrl"));
            put(answer, "fans", data.optString("fansCount"));
            put(answer, "type", data.optString("identity"));
            put(answer, "paypwd", data.optBoolean("payPwd") ? "1" : "0");
            put(answer, "amount", data.optString("money"));
        }
        return text(answer);
    }

    /** The logged-in user's page (type and phone name are not needed by the server). */
    public static String getUserInfo(String userid, String type, String phoneName) {
        return getUserInfo(userid);
    }

    /** "10001" when the logged-in user follows mediaid, "10000" when not. */
    public static String isFollow(String userid, String mediaid) {
        JSONObject data = get("/user/info?userId=" + encode(mediaid)).optJSONObject("data");
        return "{\"statuses_code\":\"" + (data != null && data.optBoolean("attention") ? "10001" : "10000") + "\"}";
    }

    /** Follows mediaid, or stops following it: result_code "1" followed, "0" not any more. */
    public static String follow(String userid, String mediaid) {
        boolean following = "10001".equals(code(isFollow(userid, mediaid)));
        JSONObject answer = post(following ? "/attention/cancel" : "/attention", "attentionId", mediaid);
        put(answer, "result_code", following ? "0" : "1");
        put(answer, "msg", following ? "已取消关注" : "关注成功");
        return text(answer);
    }

    /** The people the logged-in user follows, a page of them. */
    public static String returngzlist(String userid, String page) {
        return text(get("/attention/list?page=" + page(page)));
    }

    /** The followed columns as subscriptions: nickname, headpic, sign. */
    public static String mySubs(String userid, String page) {
        JSONObject answer = get("/attention/list?page=" + page(page));
        map(answer, "nickname", "nickname", "headpic", "avatar", "sign", "introduction", "zjid", "id");
        return text(answer);
    }

    /** Subscribes to a column: "result" "1" when done. */
    public static String addRead(String userid, String zjid) {
        JSONObject answer = post("/attention", "attentionId", zjid);
        put(answer, "result", "10001".equals(answer.optString("statuses_code")) ? "1" : "0");
        return text(answer);
    }

    // ---- content

    /**
     * A page of a news channel for the older channel list: infoid, title, cornermark ("3" a
     * topic), label and title_pic [{pic_url}]. The other arguments are not needed by the server.
     */
    public static String getcolumnlist(String type, String channel, String keyword, String since,
                                       String width, String page) {
        JSONObject answer = get("/home/classify?type=" + encode(channel) + "&page=" + page(page));
        JSONArray list = answer.optJSONArray("data");
        JSONArray old = new JSONArray();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            JSONObject info = new JSONObject();
            put(info, "infoid", item.optString("id"));
            put(info, "title", item.optString("title"));
            put(info, "cornermark", item.optInt("type") == 4 ? "3" : "0");
            put(info, "label", item.optString("source"));
            JSONObject pic = new JSONObject();
            put(pic, "pic_url", item.optString("cover"));
            put(info, "title_pic", new JSONArray().put(pic));
            old.put(info);
        }
        put(answer, "data", old);
        return text(answer);
    }

    /** A topic with its articles, lives and videos, in the older topic page's names. */
    public static String getSpecialDetail(String zjid) {
        JSONObject answer = get("/special/oneLevelDetail?id=" + encode(zjid));
        JSONObject data = answer.optJSONObject("data");
        JSONObject old = new JSONObject();
        put(old, "statuses_code", answer.optString("statuses_code"));
        if (data != null) {
            put(old, "sc_pic", data.optString("cover"));
            put(old, "sc_text", data.optString("summary"));
            put(old, "sc_share_url", data.optString("shareUrl"));
            put(old, "label", "专题");
            put(old, "viewpoint_title", data.optString("title"));
            put(old, "data", items(data.optJSONArray("article"), "infoid", "id", "title", "title",
                    "pic_url", "cover", "comments_count", "commentCount", "create_time", "addTime"));
            JSONArray lives = items(data.optJSONArray("live"), "infoid", "id", "title", "title",
                    "pic_url", "cover", "views", "pv", "status", "status");
            for (int i = 0; i < lives.length(); i++) {
                JSONObject live = lives.optJSONObject(i);
                put(live, "status", "2" + live.optString("status"));
            }
            put(old, "livevideolist", lives);
            put(old, "livevideolist_title", "直播");
            put(old, "interviewvideolist", items(data.optJSONArray("video"), "infoid", "id", "title", "title",
                    "img_url", "cover"));
            put(old, "interviewvideolist_title", "视频");
        }
        return old.toString();
    }

    /** Snapshots (随手拍): the video list as infoid, title, pic_url, duration. */
    public static String getSuishouPai(String page) {
        JSONObject answer = get("/video/list?page=" + page(page));
        map(answer, "infoid", "id", "title", "title", "pic_url", "cover", "duration", "playTime");
        return text(answer);
    }

    /** The attitudes: a vote (category "150") or a say (category "42"), with their counts. */
    public static String getVoteList(String page) {
        JSONObject answer = get("/attitude/list?page=" + page(page));
        JSONArray list = answer.optJSONArray("data");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            put(item, "infoid", item.optString("id"));
            put(item, "category_id", item.optInt("type") == 2 ? "150" : "42");
            put(item, "ztid", "0");
            put(item, "attitudecount", item.optString("pv"));
            put(item, "comments_count", item.optString("commentCount"));
        }
        return text(answer);
    }

    /** Tells the server an attitude was opened (its detail counts the view). */
    public static String analyData(String infoid) {
        return text(get("/attitude/detail?id=" + encode(infoid)));
    }

    /** A page of a live's comments. */
    public static String getcommentlist(String page, String id) {
        return text(get("/live/commentList?page=" + page(page) + "&id=" + encode(id)));
    }

    /** Comments on an article: "result" "1" when done. */
    public static String publishComment(String id, String userid, String comment) {
        JSONObject answer = post("/article/comment", "id", id, "content", comment);
        put(answer, "result", "10001".equals(answer.optString("statuses_code")) ? "1" : "0");
        return text(answer);
    }

    /** The popular search words, each as key_name. */
    public static String returnkey() {
        JSONObject answer = get("/search/popular");
        JSONArray words = answer.optJSONArray("data");
        JSONArray keys = new JSONArray();
        for (int i = 0; words != null && i < words.length(); i++) {
            JSONObject key = new JSONObject();
            put(key, "key_name", words.optString(i));
            keys.put(key);
        }
        put(answer, "data", keys);
        return text(answer);
    }

    /** A page of the search for keyword. */
    public static String searchKey(String page, String keyword, String type) {
        return text(get("/home/search?keyword=" + encode(keyword) + "&page=" + page(page)));
    }

    /** A page of the photo posts. */
    public static String snippetList2(String page, String userid) {
        return text(get("/post/list?page=" + page(page)));
    }

    /** The answer to a car question: the article that best matches it (title, img_url, web_url); "" for none. */
    public static String getanswer(String problem) {
        JSONObject answer = get("/home/search?keyword=" + encode(problem) + "&page=0");
        JSONArray hits = answer.optJSONArray("data");
        JSONObject hit = hits == null ? null : hits.optJSONObject(0);
        if (hit == null) {
            // No answer: the screen shows its own "not found" row.
            return "";
        }
        JSONObject old = new JSONObject();
        put(old, "statuses_code", answer.optString("statuses_code"));
        put(old, "type", "2");
        put(old, "title", hit.optString("title"));
        put(old, "img_url", hit.optString("cover"));
        put(old, "web_url", hit.optString("webUrl"));
        return old.toString();
    }

    // ---- wallet

    /** Sets the pay password, with the SMS code sent to the phone. */
    public static String setPayPwd(String userid, String pwd, String phone, String code) {
        return text(post("/user/setPayPwd", "password", pwd, "phone", phone, "code", code));
    }

    /** Withdraws amount to the WeChat account, with the pay password. */
    public static String withdrawal(String userid, String wxNum, String unionid, String openid, String amount,
                                    String type, String payPwd) {
        return text(post("/user/cash", "type", type, "account", wxNum, "unionid", unionid, "openid", openid,
                "money", amount, "payPwd", payPwd));
    }

    /** Asks the server for a one-use ticket ("code") to have an SMS code sent for resetting the pay password. */
    public static String getsmscode() {
        return text(get("/sms/code"));
    }

    /** Has a new SMS code for resetting the pay password sent to the phone (with the ticket from getsmscode, or ""). */
    public static String requestSmsSend(String phone, String smscode) {
        return text(post("/sms/send", "phone", phone, "type", "PAY_PWD", "code", smscode));
    }

    /** Sets a new pay password with the SMS code sent to the phone. */
    public static String findPayPwd(String phone, String pwd, String code) {
        return text(post("/user/findPayPwd", "phone", phone, "password", pwd, "code", code));
    }

    // ---- transport

    /** POSTs the name-value pairs as JSON, with the login token. */
    private static JSONObject post(String path, String... nameValues) {
        JSONObject body = new JSONObject();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            put(body, nameValues[i], nameValues[i + 1]);
        }
        return call(path, body.toString());
    }

    private static JSONObject get(String pathAndQuery) {
        return call(pathAndQuery, null);
    }

    /** The answer as JSON; an empty object when there is none. */
    private static JSONObject call(String path, String jsonBody) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(HOST + path).openConnection();
            connection.setRequestProperty("X-Access-Auth-Token",
                    ShareUtils.getInstance(AppApplication.getContext()).getString("token"));
            if (jsonBody != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                if (in == null) {
                    return new JSONObject();
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                return new JSONObject(bytes.toString(StandardCharsets.UTF_8.name()));
            }
        } catch (IOException | JSONException e) {
            return new JSONObject();
        }
    }

    /** The object with each top-level value as text (objects and arrays as their JSON); "" if empty. */
    private static String text(JSONObject in) {
        if (in.length() == 0) {
            return "";
        }
        JSONObject out = new JSONObject();
        for (Iterator<String> keys = in.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(out, key, String.valueOf(in.opt(key)));
        }
        return out.toString();
    }

    /** Each item of the answer's "data" list given the older names: pairs of (older, current). */
    private static void map(JSONObject answer, String... pairs) {
        JSONArray list = answer.optJSONArray("data");
        if (list != null) {
            put(answer, "data", items(list, pairs));
        }
    }

    private static JSONArray items(JSONArray list, String... pairs) {
        JSONArray out = new JSONArray();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            JSONObject old = new JSONObject();
            for (int k = 0; item != null && k + 1 < pairs.length; k += 2) {
                put(old, pairs[k], item.optString(pairs[k + 1]));
            }
            out.put(old);
        }
        return out;
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String code(String json) {
        try {
            return new JSONObject(json).optString("statuses_code");
        } catch (JSONException e) {
            return "";
        }
    }

    /** The older screens count pages from 1, the server from 0. */
    private static String page(String page) {
        try {
            return String.valueOf(Math.max(0, Integer.parseInt(page) - 1));
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
