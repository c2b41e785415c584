/*
 * Stand-in for ShareSDK's one-key share panel: no platform client exists here, so show() only
 * says that sharing is not available, and opens nothing outside the app.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class OnekeyShare {

    private final Map<String, String> params = new HashMap<>();

    public void setTheme(OnekeyShareTheme theme) {
    }

    public void setDialogMode() {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setVenueName(String venueName) {
        params.put("venueName", venueName);
    }

    /**
     * Unlike ShareSDK's panel, which lets the user pick a platform and shares these values, this
     * only shows a short toast; the stored parameters are never read.
     */
    public void show(Context context) {
        Toast.makeText(context, "分享失败：未安装客户端", Toast.LENGTH_SHORT).show();
    }
}
