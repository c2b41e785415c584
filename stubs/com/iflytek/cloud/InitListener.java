/*
 * Stand-in for the iFlytek cloud speech SDK (see SpeechRecognizer).
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
