/*
 * Stand-in for the Tencent cloud SDK's session credentials (see CloudUpload): the session token
 * is what the upload presents.
 */
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials implements QCloudLifecycleCredentials {

    private final String sessionToken;

    public SessionQCloudCredentials(String secretId, String secretKey, String sessionToken,
                                    long startTime, long expiredTime) {
        this.sessionToken = sessionToken;
    }

    @Override
    public String getSessionToken() {
        return sessionToken;
    }
}
