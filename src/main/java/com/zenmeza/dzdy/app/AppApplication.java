package com.zenmeza.dzdy.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.mob.MobSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenmeza.dzdy.tool.Preference;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the open activities, sets up the image loader, and starts the outside
 * services only once the user has agreed to the user agreement and the privacy policy.
 */
public class AppApplication extends Application {

    public static Context context;
    private static AppApplication app;

    private final List<Activity> activities = new ArrayList<>();
    private boolean type;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        context = getApplicationContext();
        if (!Preference.getFirstOpen()) {
            initParams();
        }
    }

    public static AppApplication getApp() {
        return app;
    }

    public static Context getContext() {
        return context;
    }

    /** Called by every screen on creation; only the first call does the work. */
    public void init() {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    /** What may only start after the user has agreed (WelcomeActivity's dialog). */
    public void initParams() {
        MobSDK.init(this);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public boolean isType() {
        return type;
    }

    /** The address a video is played or downloaded from. */
    public static VideoProxy getProxy() {
        return new VideoProxy();
    }

    /** Hands out a video's address; no local cache stands in between, so it is the video's own. */
    public static class VideoProxy {
        public String getProxyUrl(String url) {
            return url;
        }
    }
}
