/*
 * Replacement for the PictureSelector library (see PictureSelector): the settings of one picking
 * or preview request.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {

    /** The settings of the last picking request, which its result is read with. */
    static PictureSelectionModel lastRequest;
    /** The engine the last request gave, which the preview loads pictures with. */
    static ImageEngine imageEngine;

    private final Activity activity;
    private int maxSelectNum = 9;
    private boolean compress;
    private int compressQuality = 90;

    PictureSelectionModel(PictureSelector selector) {
        activity = selector.activity;
    }

    public PictureSelectionModel themeStyle(int style) {
        return this;
    }

    public PictureSelectionModel setRequestedOrientation(int orientation) {
        return this;
    }

    public PictureSelectionModel isNotPreviewDownload(boolean notDownload) {
        return this;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        maxSelectNum = max;
        return this;
    }

    public PictureSelectionModel minSelectNum(int min) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int count) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean camera) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel compressQuality(int quality) {
        compressQuality = quality;
        return this;
    }

    /** The pictures already chosen: Android's picker starts without them, they are not kept. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        return this;
    }

    /** Opens Android's picker for images; the result comes to onActivityResult with requestCode. */
    public void forResult(int requestCode) {
        lastRequest = this;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Shows the pictures from position on, in the preview screen. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        ArrayList<String> paths = new ArrayList<>();
        for (LocalMedia media : medias) {
            paths.add(media.getPath());
        }
        activity.startActivity(new Intent(activity, PictureExternalPreviewActivity.class)
                .putStringArrayListExtra(PictureExternalPreviewActivity.EXTRA_PATHS, paths)
                .putExtra(PictureExternalPreviewActivity.EXTRA_POSITION, position));
    }

    /** Copies the picked picture into the app's cache, compressed if the request asked so. */
    LocalMedia take(Uri uri) {
        Context context = activity.getApplicationContext();
        File dir = new File(context.getCacheDir(), "picture_selector");
        dir.mkdirs();
        File copy = new File(dir, System.nanoTime() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | NullPointerException e) {
            return null;
        }
        LocalMedia media = new LocalMedia(copy.getAbsolutePath());
        if (compress) {
            Bitmap bitmap = BitmapFactory.decodeFile(copy.getAbsolutePath());
            File compressed = new File(dir, System.nanoTime() + "_c.jpg");
            if (bitmap != null) {
                try (FileOutputStream out = new FileOutputStream(compressed)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, out);
                    media.setCompressPath(compressed.getAbsolutePath());
                } catch (IOException e) {
                    media.setCompressPath(copy.getAbsolutePath());
                }
            } else {
                media.setCompressPath(copy.getAbsolutePath());
            }
        }
        return media;
    }
}
