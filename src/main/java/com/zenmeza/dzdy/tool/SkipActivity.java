package com.zenmeza.dzdy.tool;

import android.content.Context;
import android.content.Intent;

import com.zenmeza.dzdy.activity.DetailsWebViewActivity;
import com.zenmeza.dzdy.activity.ISayActivity;
import com.zenmeza.dzdy.activity.LiveDetailsActivity;
import com.zenmeza.dzdy.activity.PlayerActivity;
import com.zenmeza.dzdy.activity.SettingWebView;
import com.zenmeza.dzdy.activity.SubjectDetailActivity;
import com.zenmeza.dzdy.activity.SubjectListListActivity;
import com.zenmeza.dzdy.activity.UserInfoDetailActivity;
import com.zenmeza.dzdy.activity.VoteActivity;

/**
 * Opens the screen of a feed item by its type, and a user's page.
 */
public class SkipActivity {

    public static final int TYPE_ARTICLE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_LIVE = 3;
    public static final int TYPE_TOPIC = 4;
    public static final int TYPE_SAY = 5;
    public static final int TYPE_VOTE = 6;

    /**
     * An ad opens its page (url); otherwise by type: an article, a video, a live, a topic (its
     * list of topics when level), an attitude to talk about or to vote on. position is where the
     * item sits in its list; category and status are the live's, which its screen reads itself.
     */
    public static void skip(Context context, int type, int position, long id, String title, String url,
                            boolean level, boolean ad, int category, int status) {
        Intent intent = new Intent();
        if (ad) {
            intent.setClass(context, SettingWebView.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
        } else if (type == TYPE_ARTICLE) {
            intent.setClass(context, DetailsWebViewActivity.class);
            intent.putExtra("infoid", id);
        } else if (type == TYPE_VIDEO) {
            intent.setClass(context, PlayerActivity.class);
            intent.putExtra("infoid", id);
        } else if (type == TYPE_LIVE) {
            intent.setClass(context, LiveDetailsActivity.class);
            intent.putExtra("infoid", id);
        } else if (type == TYPE_TOPIC) {
            intent.setClass(context, level ? SubjectListListActivity.class : SubjectDetailActivity.class);
            intent.putExtra("zjid", id);
            intent.putExtra("maintitle", title);
        } else if (type == TYPE_SAY || type == TYPE_VOTE) {
            intent.setClass(context, type == TYPE_SAY ? ISayActivity.class : VoteActivity.class);
            intent.putExtra("infoid", id);
            intent.putExtra("position", position);
        } else {
            ToastTools.showToast(context, "暂不支持查看该内容");
            return;
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A user's page. */
    public static void skipUserinfo(Context context, long userId) {
        Intent intent = new Intent(context, UserInfoDetailActivity.class);
        intent.putExtra("mediaid", userId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
