/*
 * Stand-in for Tencent's VOD short-video upload: the video and its cover go to the backend
 * stand-in (see com.tencent.qcloud.core.http.CloudUpload) under the upload signature, on a worker
 * thread; the listener hears the URLs, or the failure (retCode -1), on the main thread.
 */
package com.tencent.ugcupload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.core.http.CloudUpload;

import java.io.File;

public class TXUGCPublish {

    private final Handler main = new Handler(Looper.getMainLooper());
    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;

    public TXUGCPublish(Context context, String customKey) {
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    /** 0: the upload has started. */
    public int publishVideo(final TXUGCPublishTypeDef.TXPublishParam param) {
        new Thread(() -> {
            TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
            File video = new File(param.videoPath);
            try {
                result.videoURL = CloudUpload.upload(video, System.currentTimeMillis() + video.getName(), param.signature);
                main.post(() -> listener.onPublishProgress(video.length(), video.length()));
                if (param.coverPath != null && new File(param.coverPath).isFile()) {
                    File cover = new File(param.coverPath);
                    result.coverURL = CloudUpload.upload(cover, System.currentTimeMillis() + cover.getName(), param.signature);
                }
                result.retCode = 0;
            } catch (Exception e) {
                result.retCode = -1;
                result.descMsg = e.getMessage();
            }
            main.post(() -> listener.onPublishComplete(result));
        }).start();
        return 0;
    }
}
