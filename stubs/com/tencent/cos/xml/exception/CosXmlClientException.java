/*
 * Stand-in for the Tencent COS (cloud object storage) SDK: see CloudUpload.
 */
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message) {
        super(message);
    }
}
