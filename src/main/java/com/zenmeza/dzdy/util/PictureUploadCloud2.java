/*
 * Uploads a list of local files to an object-storage bucket through the COS SDK and hands their
 * access URLs to a ResponseHandler. initUpload first fetches a temporary signature over HTTP. It
 * then builds a CosXmlService whose credential provider serves that signature and starts upload at
 * index 0. upload sends one file at a time and moves to the next index from each success callback,
 * so the files go strictly in sequence and the URL list keeps their order. The first failure ends
 * the chain through onFailure, and no later file is sent.
 */
package com.zenmeza.dzdy.util;

import android.content.Context;

import com.alvonix.bean.UploadSign;
import com.alvonix.http.MyHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.zenmeza.dzdy.util.json.GsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * Uploads pictures to the picture cloud: asks the backend for temporary credentials
 * (/upload/pictureSignature), then uploads the files one after the other and reports their URLs.
 */
public class PictureUploadCloud2 {

    /**
     * Bucket for every upload task. Each object key is the current time in ms, an underscore and
     * the file's name, so a.jpg uploaded at millisecond 5000 becomes 5000_a.jpg.
     */
    private static final String BUCKET = "picture";
    /**
     * upload reads this list's size and elements by index at every step of the chain.
     */
    private final List<File> files;

    public PictureUploadCloud2(List<File> files) {
        this.files = files;
    }

    public void initUpload(final Context context, final ResponseHandler handler) {
        MyHttpClient.getInstance().sendGet("https://api.liveapp.example/upload/pictureSignature",
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // GsonToBean gives null for text that is not JSON of this shape. Any
                        // status code other than 10001 is also treated as a refused signature.
                        UploadSign sign = GsonUtil.GsonToBean(new String(responseBody), UploadSign.class);
                        if (sign == null || sign.getStatuses_code() != 10001) {
                            // The reported code is the status as text, or an empty string when
                            // parsing failed.
                            handler.onFailure("获取上传凭证失败！", sign == null ? "" : String.valueOf(sign.getStatuses_code()));
                            return;
                        }
                        // The service is built only after a good signature, because its provider
                        // hands out the temporary keys from sign.getData().
                        CosXmlService service = new CosXmlService(context,
                                new CosXmlServiceConfig.Builder().setRegion("ap-beijing").builder(),
                                new SignCredentialProvider(sign.getData()));
                        // Starts the chain at file 0 with a fresh, empty URL list that every later
                        // step appends to.
                        upload(new TransferManager(service, new TransferConfig.Builder().build()), 0,
                                new ArrayList<>(), handler);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A failed signature request reports the HTTP status, and no file is sent.
                        handler.onFailure("上传图片失败！", String.valueOf(statusCode));
                    }
                });
    }

    /**
     * Uploads files[index] and, on success, calls itself with index + 1, so each step starts only
     * from the previous step's callback. With three files it uploads 0, 1 and 2 and calls
     * onSuccess at index 3. With an empty list it calls onSuccess at once with no URLs.
     */
    private void upload(final TransferManager manager, final int index, final ArrayList<String> urls,
                        final ResponseHandler handler) {
        if (index == files.size()) {
            handler.onSuccess(urls);
            return;
        }
        File file = files.get(index);
        COSXMLUploadTask task = manager.upload(BUCKET, System.currentTimeMillis() + "_" + file.getName(),
                file.getAbsolutePath(), null);
        task.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // The URL is appended before the next step, so urls.get(i) belongs to
                // files.get(i).
                urls.add(result.accessUrl);
                upload(manager, index + 1, urls, handler);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception,
                               CosXmlServiceException serviceException) {
                // Reports the client exception's message when there is one, otherwise the service
                // exception as text. URLs gathered so far are not passed on, and the remaining
                // files are not started.
                handler.onFailure("上传图片失败！", String.valueOf(exception != null ? exception.getMessage() : serviceException));
            }
        });
    }

    /** The credentials of one signature. */
    private static class SignCredentialProvider extends BasicLifecycleCredentialProvider {
        /**
         * Signature data from the backend. fetchNewCredentials builds credentials from these same
         * stored values on every call.
         */
        private final UploadSign.Data sign;

        SignCredentialProvider(UploadSign.Data sign) {
            this.sign = sign;
        }

        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() {
            return new SessionQCloudCredentials(sign.getTmpSecretId(), sign.getTmpSecretKey(),
                    sign.getSessionToken(), sign.getStartTime(), sign.getExpiredTime());
        }
    }
}
