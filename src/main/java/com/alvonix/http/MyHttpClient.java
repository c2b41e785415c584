/*
 * Wraps one shared AsyncHttpClient with a 20-second timeout and sends GET and POST requests that
 * carry the value stored under "token" as a header. Each send method sets that header on the
 * shared client just before dispatching, so the token read at call time is the one sent. Both post
 * overloads send JSON: the entity overload posts the entity with a JSON content type, and the
 * RequestParams overload streams params as JSON.
 */
package com.alvonix.http;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenmeza.dzdy.app.AppApplication;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class MyHttpClient {

  public static final String KEY_HEADER_TOKEN = "X-Access-Auth-Token";
  public static final String KEY_HEADER_TOKEN1 = "X-Access-Auth-Token";
  public static final String KEY_IM_TOKEN = "imToken";
  public static final String KEY_HEADER_VERSIONCODE = "VersionCode";
  public static final String KEY_HEADER_APIVERSION = "ApiVersion";
  public static final String KEY_HEADER_MOBILEOS = "MobileOS";

  private static MyHttpClient instance;
  private AsyncHttpClient httpClient;

  public static MyHttpClient getInstance() {
    if (instance == null) {
      instance = new MyHttpClient();
    }
    return instance;
  }

  private MyHttpClient() {
    if (httpClient == null) {
      httpClient = new AsyncHttpClient();
    }
    httpClient.setTimeout(20 * 1000);
  }

  /**
   * Returns the same shared client, so headers set here also ride on requests made directly
   * through it.
   */
  public static AsyncHttpClient getHttpClient() {
    return getInstance().httpClient;
  }

  /** GET with the stored token. */
  public void sendGet(String url, AsyncHttpResponseHandler handler) {
    httpClient.addHeader(KEY_HEADER_TOKEN, ShareUtils.getInstance(AppApplication.getContext()).getString("token"));
    httpClient.get(url, handler);
  }

  /** POST of the params as a JSON body, with the stored token. */
  public void sendPost(String url, RequestParams params, AsyncHttpResponseHandler handler) {
    post(AppApplication.getContext(), url, params, handler);
  }

  /**
   * A non-null entity's content is read into a log line before sending; a null entity is replaced
   * by "{}" from an empty JSONObject.
   */
  public void post(Context context, String url, StringEntity params, AsyncHttpResponseHandler handler) {
    StringEntity entity = params;
    try {
      if (params != null) {
        try {
          String streamToString = FileUtil.streamToString(params.getContent());
          Log.e("上传图片", "请求参数：" + streamToString);
        }catch (Exception e){
          e.printStackTrace();
        }
      } else {
        entity = new StringEntity(new JSONObject().toString());
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    httpClient.addHeader(KEY_HEADER_TOKEN, ShareUtils.getInstance(context).getString("token"));

    httpClient.post(context, url, entity, RequestParams.APPLICATION_JSON, handler);
  }

  public void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
    if (params == null) {
      params = new RequestParams();
    }
    // Makes the library send params as a JSON body instead of form encoding, so null params go out
    // as an empty object.
    params.setUseJsonStreamer(true);
    httpClient.addHeader(KEY_HEADER_TOKEN, ShareUtils.getInstance(context).getString("token"));
    httpClient.post(context, url, params, handler);
  }


}
