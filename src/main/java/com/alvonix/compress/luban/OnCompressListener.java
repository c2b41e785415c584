package com.alvonix.compress.luban;

import java.io.File;

/**
 * Hears Luban's work, on the main thread: once per picture, its compressed (or kept) file.
 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
