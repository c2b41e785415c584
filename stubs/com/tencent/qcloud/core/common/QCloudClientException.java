/*
 * Stand-in for the Tencent cloud SDK's client error (see CloudUpload).
 */
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {
    public QCloudClientException(String message) {
        super(message);
    }
}
