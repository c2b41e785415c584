package com.zenmeza.dzdy.tool;

import android.os.Environment;

/**
 * The app's folders on the shared storage.
 */
public class FileUtil {

    /** Where the app writes its logs. */
    public static final String APP_LOG_PATH = Environment.getExternalStorageDirectory() + "/dzdy/log";
}
