/*
 * Replacement for the PictureSelector library (the served versions lack members the app calls):
 * picking hands on to Android's own picker (ACTION_GET_CONTENT, several images allowed) and
 * obtainMultipleResult reads what it returns; the external preview shows the given pictures.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel themeStyle(int style) {
        return new PictureSelectionModel(this).themeStyle(style);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this);
    }

    /**
     * The pictures the picker returned, each copied into the app's cache and, when the request
     * asked for it, compressed there.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> result = new ArrayList<>();
        for (Uri uri : uris) {
            LocalMedia media = PictureSelectionModel.lastRequest.take(uri);
            if (media != null) {
                result.add(media);
            }
        }
        return result;
    }
}
