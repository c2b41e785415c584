/*
 * Stand-in for the Tencent COS (cloud object storage) SDK: see CloudUpload.
 */
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public String accessUrl;

    public CosXmlResult(String accessUrl) {
        this.accessUrl = accessUrl;
    }
}
