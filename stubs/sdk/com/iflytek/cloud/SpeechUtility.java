// Stand-in for iFlytek speech (com.iflytek.cloud): a cloud dictation service, not rebuilt.
// Recognition answers through the caller's listeners with an error (see RecognizerDialog).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
