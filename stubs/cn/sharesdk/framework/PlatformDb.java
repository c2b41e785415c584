/*
 * Stand-in for ShareSDK's stored platform account (see Platform): empty, as no sign-in completes.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

    private final Map<String, String> values = new HashMap<>();

    public String getUserId() {
        return get("userID");
    }

    public String getUserIcon() {
        return get("icon");
    }

    public String get(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    void clear() {
        values.clear();
    }
}
