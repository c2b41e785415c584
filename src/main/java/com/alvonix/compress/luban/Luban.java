/*
 * Compresses a batch of pictures through a builder: with gives a fresh instance, load and the
 * setters fill its fields, and launch runs the work. launch gives each file its own thread that
 * runs compress. Each start and each outcome is posted to the main looper, so the listener runs
 * there. compress decides whether to skip a file, picks a power-of-two sample size, decodes the
 * picture and writes the result to a named file. Results can arrive in any order, since the
 * threads run side by side.
 */
package com.alvonix.compress.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Compresses pictures before upload: each is scaled down to at most MAX_SIDE pixels and saved as
 * a JPEG in the target folder. Pictures smaller than ignoreBy KB, or that the filter refuses, are
 * kept as they are. The work runs off the main thread.
 */
public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;
    /**
     * This counter is static and shared by every instance, so each generated name takes a distinct
     * counter value, even across threads.
     */
    private static final AtomicInteger NAME_COUNTER = new AtomicInteger();

    private final Context context;
    private final List<File> files = new ArrayList<>();
    private int ignoreKb = 100;
    private String targetDir;
    private boolean focusAlpha;
    private CompressionPredicate filter;
    private OnRenameListener renameListener;
    private OnCompressListener compressListener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    /** The pictures, as paths or files. */
    public <T> Luban load(List<T> pictures) {
        for (T picture : pictures) {
            // Items that aren't Files are turned into paths with String.valueOf. Each call
            // appends, so two load calls queue both lists.
            files.add(picture instanceof File ? (File) picture : new File(String.valueOf(picture)));
        }
        return this;
    }

    public Luban ignoreBy(int kb) {
        ignoreKb = kb;
        return this;
    }

    public Luban setTargetDir(String dir) {
        targetDir = dir;
        return this;
    }

    /** Keep transparency (PNG) rather than JPEG. */
    public Luban setFocusAlpha(boolean focusAlpha) {
        this.focusAlpha = focusAlpha;
        return this;
    }

    public Luban filter(CompressionPredicate filter) {
        this.filter = filter;
        return this;
    }

    public Luban setRenameListener(OnRenameListener listener) {
        renameListener = listener;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        compressListener = listener;
        return this;
    }

    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        for (final File file : files) {
            // onStart is posted once per file, so with three files the listener sees three starts.
            main.post(compressListener::onStart);
            new Thread(() -> {
                try {
                    File result = compress(file);
                    main.post(() -> compressListener.onSuccess(result));
                } catch (IOException e) {
                    // A failed file goes to onError without stopping the other threads.
                    main.post(() -> compressListener.onError(e));
                }
            }).start();
        }
    }

    private File compress(File source) throws IOException {
        // Returns the source unchanged when the filter refuses it or when it is at or below the
        // limit. With ignoreKb at 100, a file of exactly 102400 bytes is kept as it is. The
        // product is computed in long, so a large kb value does not overflow.
        if ((filter != null && !filter.apply(source.getPath())) || source.length() <= ignoreKb * 1024L) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height, not the pixels, so the sample size is
        // chosen before memory is spent.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        int sample = 1;
        // Doubles the sample until the longer side fits. For 4000 by 3000, 4000/2 is 2000, still
        // over 1280, and 4000/4 is 1000, so sample is 4. An unreadable file leaves the bounds at
        // -1, so sample stays 1 and the second decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + source);
        }
        File dir = new File(targetDir != null ? targetDir : context.getCacheDir().getPath());
        // The result is ignored; if the folder can't be made, opening the stream below throws an
        // IOException that goes to onError.
        dir.mkdirs();
        String name = renameListener != null ? renameListener.rename(source.getPath()) : uniqueName();
        // An empty name from the rename listener falls back to a generated one.
        File out = new File(dir, name.isEmpty() ? uniqueName() : name);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so QUALITY only affects JPEG output.
            bitmap.compress(focusAlpha ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, QUALITY, stream);
        }
        return out;
    }

    private static String uniqueName() {
        // Builds the current time in milliseconds, an underscore, the counter and .jpg; the
        // counter keeps two names made in the same millisecond apart.
        return System.currentTimeMillis() + "_" + NAME_COUNTER.incrementAndGet() + ".jpg";
    }
}
