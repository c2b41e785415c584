/*
 * Stand-in for the Tencent COS (cloud object storage) SDK: uploads on a worker thread through
 * CloudUpload once the listeners are set, and reports to them on the main thread.
 */
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.http.CloudUpload;

import java.io.File;

public class COSXMLUploadTask {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final CosXmlService service;
    private final String bucket;
    private final String cosPath;
    private final String srcPath;
    private TransferStateListener stateListener;
    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;

    COSXMLUploadTask(CosXmlService service, String bucket, String cosPath, String srcPath) {
        this.service = service;
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
    }

    /** Runs after the caller's current message, so the listeners it sets next are in place. */
    void start() {
        main.post(() -> new Thread(this::run).start());
    }

    private void run() {
        CosXmlRequest request = new CosXmlRequest(bucket, cosPath);
        File file = new File(srcPath);
        try {
            report(TransferState.IN_PROGRESS);
            String token = service.credentialProvider.getCredentials().getSessionToken();
            String url = CloudUpload.upload(file, cosPath, token);
            main.post(() -> {
                if (progressListener != null) {
                    // Progress comes only once, as the whole file after it is sent, whereas the
                    // COS SDK reports it repeatedly while the upload runs.
                    progressListener.onProgress(file.length(), file.length());
                }
                if (stateListener != null) {
                    stateListener.onStateChanged(TransferState.COMPLETED);
                }
                if (resultListener != null) {
                    resultListener.onSuccess(request, new CosXmlResult(url));
                }
            });
        } catch (Exception e) {
            main.post(() -> {
                if (stateListener != null) {
                    stateListener.onStateChanged(TransferState.FAILED);
                }
                if (resultListener != null) {
                    // Every failure arrives as a client exception with a null service exception,
                    // whereas the COS SDK gives a CosXmlServiceException when the server refuses
                    // the request.
                    resultListener.onFail(request, new CosXmlClientException(e.getMessage()), null);
                }
            });
        }
    }

    private void report(TransferState state) {
        main.post(() -> {
            if (stateListener != null) {
                stateListener.onStateChanged(state);
            }
        });
    }
}
