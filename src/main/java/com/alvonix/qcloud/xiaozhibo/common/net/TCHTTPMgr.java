/*
 * Sends a GET through the shared MyHttpClient, which adds the stored token, and turns the answer
 * into Callback calls. A body that parses as JSON with statuses_code 10001 counts as success. Any
 * other code, a body that is not JSON, or a transport failure goes to onFailure.
 */
package com.alvonix.qcloud.xiaozhibo.common.net;

import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * The live module's requests: the answer's "data" reaches the callback, or its code and message
 * when it fails.
 */
public class TCHTTPMgr {

    public interface Callback {
        void onSuccess(JSONObject data);

        void onFailure(int code, String msg);
    }

    private static final TCHTTPMgr INSTANCE = new TCHTTPMgr();

    public static TCHTTPMgr getInstance() {
        return INSTANCE;
    }

    public void request(String url, final Callback callback) {
        MyHttpClient.getInstance().sendGet(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject answer = new JSONObject(new String(responseBody));
                    // optInt gives 0 when the field is missing or not a number, which falls into
                    // the failure branch.
                    int code = answer.optInt("statuses_code");
                    if (code == 10001) {
                        JSONObject data = answer.optJSONObject("data");
                        // When "data" is not an object, it is wrapped as {"data": value} so the
                        // callback still gets an object. If it is absent, put with a null value
                        // adds nothing, so the callback gets an empty object.
                        callback.onSuccess(data != null ? data : new JSONObject().put("data", answer.opt("data")));
                    } else {
                        callback.onFailure(code, answer.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON reports the HTTP status code, not a server code.
                    callback.onFailure(statusCode, e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // String.valueOf turns a null error into the text "null".
                callback.onFailure(statusCode, String.valueOf(error));
            }
        });
    }
}
