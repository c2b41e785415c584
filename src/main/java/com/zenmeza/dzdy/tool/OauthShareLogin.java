package com.zenmeza.dzdy.tool;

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
        oks.setTitleUrl(entity.getUrl());
        oks.setText(entity.getText());
        oks.setImageUrl(entity.getImageUrl());
        oks.setUrl(entity.getUrl());
        oks.show(MobSDK.getContext());
    }
}
