/*
 * Stand-in for the iFlytek cloud speech SDK (see SpeechRecognizer): no voice is made; speaking a
 * text reports its start and its end to the listener, on the main thread.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {

    private final Handler main = new Handler(Looper.getMainLooper());
    private SynthesizerListener speaking;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.main.post(() -> listener.onInit(ErrorCode.SUCCESS));
        }
        return synthesizer;
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        speaking = listener;
        main.post(() -> {
            if (speaking == listener) {
                listener.onSpeakBegin();
                listener.onSpeakProgress(100, 0, text.length());
                listener.onCompleted(null);
                speaking = null;
            }
        });
        return ErrorCode.SUCCESS;
    }

    public void stopSpeaking() {
        speaking = null;
    }

    public void destroy() {
        speaking = null;
    }
}
