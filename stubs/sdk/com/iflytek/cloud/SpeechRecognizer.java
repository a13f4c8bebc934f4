// Stand-in for iFlytek's recognizer (com.iflytek.cloud.SpeechRecognizer): accepts the parameters;
// the dictation itself runs in RecognizerDialog.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public void cancel() {
    }

    public void destroy() {
    }
}
