/*
 * Downloads a URL to a file on a background thread and reports back on the UI thread. The
 * triggering view is disabled first, and the stream is copied in 8 KB chunks into the app's
 * external downloads folder. Whatever happens, the view is enabled again with a success or failure
 * toast.
 */
package com.zenmeza.dzdy.tool;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads.
 */
public class HttpTool {

    /**
     * Saves the file at url into the app's download folder on a worker thread; the download
     * control is off meanwhile, and a toast tells the outcome.
     */
    public static void httpDownTest(final View download, final Activity activity, final String url) {
        download.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                    // The file is named after the URL's last path segment; a URL with no path
                    // falls back to "video", and a file of the same name is overwritten.
                    String name = Uri.parse(url).getLastPathSegment();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(new File(dir, name == null ? "video" : name))) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                        saved = true;
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // saved is reassigned, so it is copied into a final local for the UI runnable; it
                // is true only if the whole stream was copied.
                final boolean ok = saved;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        download.setEnabled(true);
                        ToastTools.showToast(activity, ok ? "下载完成" : "下载失败");
                    }
                });
            }
        }).start();
    }
}
