/*
 * Stand-in for the Tencent cloud SDK's temporary credentials (see CloudUpload).
 */
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
    String getSessionToken();
}
