/*
 * Fills ShareSDK's one-key share panel in its classic theme and shows it on MobSDK's context; the
 * DataBean overload first maps an item onto a ShareEntity.
 */
package com.zenmeza.dzdy.tool;

import android.text.TextUtils;

import com.alvonix.bean.DataBean;
import com.mob.MobSDK;
import com.zenmeza.dzdy.bean.ShareEntity;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

/**
 * The older screens' sharing, through ShareSDK's one-key share panel.
 */
public class OauthShareLogin {

    public static void share(ShareEntity entity) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setTitle(entity.getTitle());
        // The entity's URL serves both as the title link and as the shared link.
        oks.setTitleUrl(entity.getUrl());
        oks.setText(entity.getText());
        oks.setImageUrl(entity.getImageUrl());
        oks.setUrl(entity.getUrl());
        oks.show(MobSDK.getContext());
    }

    /** Shares an attitude item: its share URL, title, summary and cover. */
    public static void share(DataBean data) {
        // A fixed fallback picture, kept only when the item's cover is null or empty.
        String imageUrl = "http://img.carapp.example/2019-09-12/d3d33ed4-0b06-4031-8753-62660cef6493.jpg";
        if (!TextUtils.isEmpty(data.getCover())) {
            imageUrl = data.getCover();
        }
        share(new ShareEntity(data.getTitle(), data.getSummary(), imageUrl, data.getShareUrl()));
    }
}
