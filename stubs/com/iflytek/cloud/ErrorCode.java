/*
 * Stand-in for the iFlytek cloud speech SDK's result codes (see SpeechRecognizer).
 */
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
}
