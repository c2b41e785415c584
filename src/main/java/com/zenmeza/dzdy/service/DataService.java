package com.zenmeza.dzdy.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.zenmeza.dzdy.bean.Snippet;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Readies a page of posts for the waterfall off the main thread: a post whose first picture's size
 * is not known gets it from the picture itself. The page then goes out on EventBus as a
 * List<Snippet>.
 */
public class DataService extends IntentService {

    private static final String EXTRA_POSTS = "posts";

    public DataService() {
        super("DataService");
    }

    public static void startService(Context context, List<Snippet> posts) {
        context.startService(new Intent(context, DataService.class)
                .putParcelableArrayListExtra(EXTRA_POSTS, new ArrayList<>(posts)));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ArrayList<Snippet> posts = intent.getParcelableArrayListExtra(EXTRA_POSTS);
        if (posts == null) {
            return;
        }
        for (Snippet post : posts) {
            if ((post.getWidth() == 0 || post.getHeight() == 0) && post.getPicture() != null && !post.getPicture().isEmpty()) {
                measure(post);
            }
        }
        EventBus.getDefault().post(posts);
    }

    /** Reads only the size of the post's first picture. */
    private static void measure(Snippet post) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = new URL(post.getPicture().get(0)).openStream()) {
            BitmapFactory.decodeStream(in, null, options);
            post.setWidth(options.outWidth);
            post.setHeight(options.outHeight);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
