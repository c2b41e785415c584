package com.zenmeza.dzdy.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zenmeza.dzdy.tool.PhotoUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * A photo for the avatar, from the camera or the gallery, delivered as a file in the app's cache.
 * The listener hears it once the activity passes its results on (attachToActivityForResult).
 */
public class LQRPhotoSelectUtils {

    public interface PhotoSelectListener {
        void onFinish(File outputFile, Uri outputUri);
    }

    private static final int REQ_SELECT = 10102;

    private final Activity activity;
    private final PhotoSelectListener listener;
    private File outputFile;

    /** crop: whether the photo is cropped; no crop screen is available, so it is used whole. */
    public LQRPhotoSelectUtils(Activity activity, PhotoSelectListener listener, boolean crop) {
        this.activity = activity;
        this.listener = listener;
    }

    private File newOutputFile() {
        File dir = new File(activity.getCacheDir(), "photo");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }

    public void takePhoto() {
        outputFile = newOutputFile();
        PhotoUtil.takePhoto(activity, outputFile);
    }

    public void selectPhoto() {
        outputFile = newOutputFile();
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE), REQ_SELECT);
    }

    public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || outputFile == null) {
            return;
        }
        if (requestCode == REQ_SELECT && data != null && data.getData() != null) {
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                Files.copy(in, outputFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException | NullPointerException e) {
                return;
            }
        } else if (requestCode != PhotoUtil.REQUEST_CAMERA || !outputFile.isFile()) {
            return;
        }
        listener.onFinish(outputFile, Uri.fromFile(outputFile));
    }
}
