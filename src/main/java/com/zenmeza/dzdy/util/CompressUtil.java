package com.zenmeza.dzdy.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The video compression log (compress_log.txt in the app's files): when each compression started
 * and ended.
 */
public class CompressUtil {

    public static void writeFile(Context context, String text) {
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), "compress_log.txt"), true)) {
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Ends a compression's entry. */
    public static void writeFile(Context context) {
        writeFile(context, "\n");
    }
}
