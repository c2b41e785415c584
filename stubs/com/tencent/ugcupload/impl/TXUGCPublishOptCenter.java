/*
 * Stand-in for Tencent's VOD upload pre-connection (see TXUGCPublish): nothing to prepare.
 */
package com.tencent.ugcupload.impl;

public class TXUGCPublishOptCenter {

    private static final TXUGCPublishOptCenter INSTANCE = new TXUGCPublishOptCenter();

    public static TXUGCPublishOptCenter getInstance() {
        return INSTANCE;
    }

    public void prepareUpload(String signature) {
    }
}
