/*
 * Stand-in for ShareSDK (the share and third-party sign-in service): no platform client exists
 * here, so sign-in and sharing never complete. Each request reports an error to the listener the
 * app gives, on the main thread, and opens nothing outside the app.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int SHARE_PARAMS = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public Platform(Context context) {
    }

    public abstract String getName();

    /** No account of this platform is ever authorised here. */
    public boolean isValid() {
        return false;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void removeAccount() {
        db.clear();
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    /** Sign-in: fails, as the platform's client is not available. */
    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

    /** Sharing: fails, as the platform's client is not available. */
    public void share(ShareParams params) {
        fail(SHARE_PARAMS);
    }

    private void fail(final int action) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(Platform.this, action,
                        new IllegalStateException(getName() + " client not installed"));
            }
        });
    }

    /** What a share carries. */
    public static class ShareParams extends HashMap<String, Object> {
        public void setTitle(String title) {
            put("title", title);
        }

        public void setText(String text) {
            put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            put("url", url);
        }
    }
}
