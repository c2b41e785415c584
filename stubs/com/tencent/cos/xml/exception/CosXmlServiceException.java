/*
 * Stand-in for the Tencent COS (cloud object storage) SDK: see CloudUpload.
 */
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
