package com.alvonix.qcloud.xiaozhibo.login;

import com.alvonix.qcloud.xiaozhibo.common.net.TCHTTPMgr;
import com.zenmeza.dzdy.util.Constants;

/**
 * The anchor's login to the live service: the user's signature for it (/user/get-sign).
 */
public class TCUserMgr {

    private static final TCUserMgr INSTANCE = new TCUserMgr();

    public static TCUserMgr getInstance() {
        return INSTANCE;
    }

    public void login(String userId, TCHTTPMgr.Callback callback) {
        TCHTTPMgr.getInstance().request(Constants.USER_SIGN + userId, callback);
    }
}
