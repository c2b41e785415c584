/*
 * Stand-in for ShareSDK's entry point (see Platform): hands out the platforms by name.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        Context context = MobSDK.getContext();
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(context);
        } else if (QZone.NAME.equals(name)) {
            return new QZone(context);
        } else if (QQ.NAME.equals(name)) {
            return new QQ(context);
        }
        // Unknown names give Wechat here; ShareSDK itself returns null for them.
        return new Wechat(context);
    }

    public static void stopSDK(Context context) {
    }
}
