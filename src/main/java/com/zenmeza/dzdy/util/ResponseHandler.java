package com.zenmeza.dzdy.util;

import java.util.ArrayList;

/**
 * The result of an upload (PictureUploadCloud2): the URLs of the uploaded files, or why it failed.
 */
public abstract class ResponseHandler {

    public abstract void onSuccess(String result);

    /** The URLs of the files, in the order they were given. */
    public void onSuccess(ArrayList<String> results) {
    }

    public abstract void onFailure(String message, String code);
}
