/*
 * Stand-in for the Tencent COS (cloud object storage) SDK: see CloudUpload.
 */
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
