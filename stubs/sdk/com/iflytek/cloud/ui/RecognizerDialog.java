// Stand-in for iFlytek's dictation dialog (com.iflytek.cloud.ui.RecognizerDialog). The speech
// service is not available here: init reports failure, and show() answers the listener's onError
// on the main thread instead of listening.
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RecognizerDialogListener mListener;

    public RecognizerDialog(Context context, final InitListener initListener) {
        if (initListener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(SpeechError.SERVICE_UNAVAILABLE);
                }
            });
        }
    }

    public void setListener(RecognizerDialogListener listener) {
        mListener = listener;
    }

    public void show() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(new SpeechError(SpeechError.SERVICE_UNAVAILABLE, "语音识别服务不可用"));
                }
            }
        });
    }
}
