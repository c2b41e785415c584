/*
 * Writes bitmaps as PNG files to external storage and reads one back from a file path. saveBitmap
 * and saveFile write into directories taken from Constants, while saveImageToGallery writes into
 * its own folder, then registers the file with the media store and broadcasts a scan request. Only
 * saveFile lets IO errors reach the caller; the other writers print them and return normally.
 */
package com.zenmeza.dzdy.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * @param bitName 图片名称
     * @param mBitmap 图片
     */
    public void saveBitmap(String bitName, Bitmap mBitmap) {
        // Declared outside the try so the finally block can close it whatever step failed.
        FileOutputStream fOut = null;
        try {
            // The directory is created only when storage is mounted, but the write is attempted
            // either way, and any later failure is printed and swallowed.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File fp = new File(Constants.SDCARD_ROOT);
                fp.mkdirs();
            }
            File cacheFile = new File(Constants.SDCARD_ROOT, bitName);
            try {
                // An existing file of the same name is deleted first, so each call replaces it.
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
                if (!cacheFile.exists()) {
                    cacheFile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            fOut = new FileOutputStream(cacheFile);
            // PNG is lossless, so the quality value (100 here, 80 in saveFile) does not change the
            // output.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 加载本地图片
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            try {
                // decodeStream returns null for data it cannot decode, so callers get null both
                // for a missing file and for unreadable content.
                return BitmapFactory.decodeStream(fis);
            } finally {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 写图片文件在SD卡中
     *
     * @throws IOException
     */
    public static void saveFile(Bitmap bm, String fileName) throws IOException {

        String path = Constants.CACHE_PICTURE;
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File myCaptureFile = new File(path, fileName);
        // An existing file is kept, but opening the FileOutputStream truncates it, so the new
        // image replaces the old bytes.
        if (!myCaptureFile.exists()) {
            myCaptureFile.createNewFile();
        }
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        bm.compress(Bitmap.CompressFormat.PNG, 80, bos);
        bos.flush();
        bos.close();
    }


    /**
     * 保存图片
     */
    public static void saveImageToGallery(Context context, Bitmap bmp, String desc) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(),
                "ttqc-picture");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Each save is named from the current time in milliseconds plus .png.
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Returning here skips the media store insert, the scan broadcast and the final call
            // with the success text.
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // 最后通知图库更新
        try {
            // A failed insert is only printed; the scan broadcast and success call still run.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        T.showMsgL(context,"保存图片成功");
    }
}
