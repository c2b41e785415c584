/*
 * Stand-in for the iFlytek cloud speech SDK (see SpeechRecognizer): one piece of a recognition,
 * as the JSON text the SDK gives ("sn" its number, "ls" whether it is the last, "ws" its words).
 */
package com.iflytek.cloud;

public class RecognizerResult {

    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
